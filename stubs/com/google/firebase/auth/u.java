// Stand-in for Firebase Authentication's PhoneAuthCredential: c() the SMS code.
package com.google.firebase.auth;

public class u {

    private final String smsCode;

    public u(String smsCode) {
        this.smsCode = smsCode;
    }

    public String c() {
        return smsCode;
    }
}
