// Stand-in for Google Play services' ApiException (a failed sign-in).
package com.google.android.gms.common.api;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
