// Stand-in for Firebase Authentication's FirebaseAuth; no Firebase service is contacted.
// It keeps the signed-in user for the whole process. a(credential) signs in the Google account that was
// issued the credential's id token (see GoogleSignIn's header comment) and fails with com.google.firebase.d_2
// for an unknown token; d() signs out. Both call the auth-state listeners on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.d.g;
import com.google.firebase.d_2;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<a_2> listeners = new ArrayList<>();
    private FirebaseUser user;

    public interface a_2 {
        void a(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    // getCurrentUser
    public synchronized FirebaseUser a() {
        return user;
    }

    // addAuthStateListener
    public synchronized void a(a_2 listener) {
        listeners.add(listener);
    }

    // signInWithCredential
    public g<c> a(b_2 credential) {
        GoogleSignInAccount account = GoogleSignInAccount.forIdToken(credential.idToken);
        if (account == null) {
            return new g<>(null, new d_2("the credential's id token was not issued by Google sign-in"));
        }
        setUser(new FirebaseUser(account));
        return new g<>(new c(), null);
    }

    // signOut
    public void d() {
        setUser(null);
    }

    private void setUser(FirebaseUser newUser) {
        final List<a_2> toCall;
        synchronized (this) {
            user = newUser;
            toCall = new ArrayList<>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (a_2 listener : toCall) {
                    listener.a(FirebaseAuth.this);
                }
            }
        });
    }
}
