// Stand-in for Google Play services' OnCompleteListener (a(task) = onComplete).
package com.google.android.gms.d;

public interface c<T> {

    void a(g<T> task);
}
