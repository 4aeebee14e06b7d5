// Stand-in for Google Play services' Task: an already finished task with a result or an exception.
package com.google.android.gms.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class g<T> {

    private final T result;
    private final Exception exception;

    public g(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    // getResult(Class): throws the failure when it is of the given type
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            throw new IllegalStateException(exception);
        }
        return result;
    }

    // isSuccessful
    public boolean b() {
        return exception == null;
    }

    // getException
    public Exception e() {
        return exception;
    }

    // addOnCompleteListener: called on the main looper
    public g<T> a(Activity activity, final c<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g.this);
            }
        });
        return this;
    }
}
