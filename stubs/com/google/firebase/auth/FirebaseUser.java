// Stand-in for Firebase Authentication's FirebaseUser: a() uid, g() name, h() photo, i() email, j() phone.
// The uid is derived from the Google account id, so the same account always gets the same uid.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {

    private final String uid;
    private final GoogleSignInAccount account;

    FirebaseUser(GoogleSignInAccount account) {
        this.account = account;
        this.uid = UUID.nameUUIDFromBytes(("google:" + account.a()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    public String a() {
        return uid;
    }

    public String g() {
        return account.getDisplayName();
    }

    public Uri h() {
        return account.getPhotoUrl() == null ? null : Uri.parse(account.getPhotoUrl());
    }

    public String i() {
        return account.getEmail();
    }

    // A Google sign-in carries no phone number.
    public String j() {
        return null;
    }
}
