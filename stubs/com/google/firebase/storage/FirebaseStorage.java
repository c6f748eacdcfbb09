// Stand-in for Firebase Storage (a server that can't be reached here): files are kept under the
// folder that the system property hbs.storage.dir names, by default firebase-storage in the
// temporary folder, at the reference's path.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private final File root = new File(System.getProperty("hbs.storage.dir",
            new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(new File(root, path));
    }
}
