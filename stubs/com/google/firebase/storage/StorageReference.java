// Stand-in for Firebase Storage's reference (see FirebaseStorage): a file of this machine.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String name) {
        return new StorageReference(new File(file, name));
    }

    /** Writes the bytes to the reference's file; its download URL is that file's file: Uri. */
    public UploadTask putBytes(byte[] bytes) {
        // The write finishes before this returns, so the task is already complete, whereas a real
        // upload runs in the background.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(file)));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }
}
