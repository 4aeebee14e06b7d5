// Stands in for the Android support library (ContextCompat, under the name the app calls).
package android.support.v4.content;

import android.content.Context;

public class b_2 {

    /** checkSelfPermission: PERMISSION_GRANTED or PERMISSION_DENIED for the given permission. */
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
