// Stand-in for Firebase Authentication's PhoneAuthProvider; no SMS is sent. a(number, ...) reports the code
// as sent (b_2.a(verificationId, token)) through the given executor; nothing else is reported.
package com.google.firebase.auth;

import com.google.firebase.d_2;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class v {

    private static final v instance = new v();

    // ForceResendingToken
    public static class a_2 {
    }

    // OnVerificationStateChangedCallbacks: a(u) completed, a(d_2) failed, a(String, a_2) code sent
    public abstract static class b_2 {

        public abstract void a(u credential);

        public abstract void a(d_2 e);

        public void a(String verificationId, a_2 token) {
        }
    }

    public static v a() {
        return instance;
    }

    // verifyPhoneNumber
    public void a(String phoneNumber, long timeout, TimeUnit unit, Executor executor, final b_2 callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.a(verificationId, new a_2());
            }
        });
    }
}
