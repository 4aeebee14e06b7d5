// Stand-in for Firebase Authentication's AuthCredential (a Google id token).
package com.google.firebase.auth;

public class b_2 {

    final String idToken;

    b_2(String idToken) {
        this.idToken = idToken;
    }
}
