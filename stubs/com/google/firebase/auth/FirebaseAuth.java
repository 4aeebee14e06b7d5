// Stand-in for Firebase Authentication's FirebaseAuth; no Firebase service is contacted.
// It keeps the signed-in user for the whole process. signInWithCredential signs in the Google account that was
// issued the credential's id token (see GoogleSignIn's header comment) and fails with FirebaseException
// for an unknown token; signOut() signs out. Both call the auth-state listeners on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser user;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return user;
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        // Firebase calls a new listener at once with the current state; here it first hears the
        // next sign-in or sign-out.
        listeners.add(listener);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignInAccount.forIdToken(credential.idToken);
        if (account == null) {
            return new Task<>(null, new FirebaseException("the credential's id token was not issued by Google sign-in"));
        }
        setUser(new FirebaseUser(account));
        return new Task<>(new AuthResult(), null);
    }

    public void signOut() {
        setUser(null);
    }

    private void setUser(FirebaseUser newUser) {
        final List<AuthStateListener> toCall;
        synchronized (this) {
            user = newUser;
            toCall = new ArrayList<>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener listener : toCall) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
