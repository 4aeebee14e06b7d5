// Stand-in for Firebase Authentication's AuthResult (the outcome of a sign-in; the user is FirebaseAuth.getCurrentUser()).
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
