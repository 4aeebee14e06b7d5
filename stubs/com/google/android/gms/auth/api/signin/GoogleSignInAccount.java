// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in Google account.
package com.google.android.gms.auth.api.signin;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInAccount {

    // Accounts by the id token they were issued with, so a credential made from the token finds its account.
    private static final Map<String, GoogleSignInAccount> issued = new HashMap<>();

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String displayName, String photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        if (idToken != null) {
            synchronized (issued) {
                issued.put(idToken, this);
            }
        }
    }

    public static GoogleSignInAccount forIdToken(String idToken) {
        synchronized (issued) {
            return idToken == null ? null : issued.get(idToken);
        }
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gives a String, where the library's GoogleSignInAccount gives a Uri.
     */
    public String getPhotoUrl() {
        return photoUrl;
    }
}
