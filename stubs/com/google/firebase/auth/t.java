// Stand-in for Firebase Authentication's GoogleAuthProvider: a(idToken, accessToken) makes a Google credential.
package com.google.firebase.auth;

public final class t {

    private t() {
    }

    public static b_2 a(String idToken, String accessToken) {
        return new b_2(idToken);
    }
}
