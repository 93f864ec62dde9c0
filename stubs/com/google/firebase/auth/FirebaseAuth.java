// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase, not on Maven Central). A plain sign-in
// stand-in: a non-empty custom token (issued by the app's backend) signs in; signOut keeps nothing to clear.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
    }
}
