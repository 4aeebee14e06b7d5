// Stand-in for Firebase Authentication's FirebaseUser.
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
        this.uid = UUID.nameUUIDFromBytes(("google:" + account.getId()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public Uri getPhotoUrl() {
        return account.getPhotoUrl() == null ? null : Uri.parse(account.getPhotoUrl());
    }

    public String getEmail() {
        return account.getEmail();
    }

    // A Google sign-in carries no phone number.
    public String getPhoneNumber() {
        return null;
    }
}
