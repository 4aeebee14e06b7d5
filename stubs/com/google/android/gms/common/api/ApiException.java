// Stand-in for Google Play services' ApiException (a failed sign-in).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    /**
     * The library's ApiException is built from a Status, not a message.
     */
    public ApiException(String message) {
        super(message);
    }
}
