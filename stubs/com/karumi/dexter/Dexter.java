// Stand-in for the Dexter runtime-permission library: asks the activity for the missing permissions and reports.
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.karumi.dexter.a.a.b_2;
import com.karumi.dexter.a.a_2;
import com.karumi.dexter.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * b() (check) requests the permissions not yet granted with Activity.requestPermissions, then reports
 * on the calling thread.
 * No permissions given: the error listener hears a_2.NO_PERMISSIONS_REQUESTED.
 */
public class Dexter {
    private final Activity activity;
    private List<String> permissions = new ArrayList<>();
    private b_2 listener;
    private f errorListener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    public Dexter withListener(b_2 listener) {
        this.listener = listener;
        return this;
    }

    public Dexter withErrorListener(f errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /** onSameThread: the listeners are called on the thread that calls b(). */
    public Dexter a() {
        return this;
    }

    /** check */
    public void b() {
        if (permissions.isEmpty()) {
            if (errorListener != null) {
                errorListener.a(a_2.NO_PERMISSIONS_REQUESTED);
            }
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 42);
        }
        if (listener != null) {
            listener.a(new MultiplePermissionsReport());
        }
    }
}
