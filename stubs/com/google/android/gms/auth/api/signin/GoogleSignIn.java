// Stand-in for Google Sign-In's GoogleSignIn (Google Play services auth); no Google service is contacted.
// The signed-in account comes from the sign-in result Intent, which a test or try supplies (for example
// through the activity result of GoogleSignInClient.getSignInIntent()). Its String extras:
//   "id" (the Google account id, required), "idToken", "email", "displayName", "photoUrl".
// A result without "id" (or no Intent at all) fails with ApiException.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored; the client is the same whatever was requested.
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException("sign-in result holds no account"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken"),
                data.getStringExtra("email"), data.getStringExtra("displayName"),
                data.getStringExtra("photoUrl")), null);
    }
}
