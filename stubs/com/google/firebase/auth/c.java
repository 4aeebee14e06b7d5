// Stand-in for Firebase Authentication's AuthResult (the outcome of a sign-in; the user is FirebaseAuth.a()).
package com.google.firebase.auth;

public class c {

    c() {
    }
}
