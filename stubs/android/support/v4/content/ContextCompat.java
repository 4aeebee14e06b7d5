// Stands in for the Android support library (v4 ContextCompat): permission checks.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /** PERMISSION_GRANTED or PERMISSION_DENIED for the given permission. */
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23; the library's check works on older levels.
        return context.checkSelfPermission(permission);
    }
}
