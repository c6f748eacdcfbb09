// Stand-in for Firebase Authentication (a sign-in service that can't be had here): accounts live in
// memory for the life of the process, with only the members this app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** A new email gets a new account with a new uid, which becomes the current user. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Neither the password nor the form of the email is checked here; the real service rejects
        // malformed emails and passwords under six characters.
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        accounts.put(email, currentUser);
        return Tasks.forResult(new AuthResult());
    }

    /** Null until an account is created. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
