// Stand-in for Firebase Authentication's GoogleAuthProvider: getCredential(idToken, accessToken) makes a Google credential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped.
        return new AuthCredential(idToken);
    }
}
