/*
 * Requests both external-storage permissions through the Dexter library as soon as the activity is
 * created. The results listener ignores both the rationale callback and the report, so the only
 * visible effect is the system prompt. Request errors are only written to the log.
 */
package com.ixlalia.play.Activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import java.util.List;

public class PermissionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStoragePermissions(this);
    }

    public void requestStoragePermissions(final Activity context) {
        // Both callbacks are empty. Granted or denied results cause no change here, and no
        // rationale is shown.
        com.karumi.dexter.listener.multi.MultiplePermissionsListener multiplePermissionsListener = new com.karumi.dexter.listener.multi.MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }
        };

        Dexter.withActivity(context).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(multiplePermissionsListener)
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(com.karumi.dexter.listener.DexterError error) {
                        Log.e("Dexter", "There was an error: " + error.toString());
                    }
                })
                .onSameThread()
                .check();


    }
}
