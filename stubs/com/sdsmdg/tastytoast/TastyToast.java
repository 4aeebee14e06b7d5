// Stand-in for the TastyToast library: shows a plain Toast with the text (the type only names the mood).
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int DEFAULT = 5;

    public static Toast makeText(Context context, String msg, int length, int type) {
        // Ignores type, while TastyToast shows a styled toast with an icon for each type.
        Toast toast = Toast.makeText(context, msg, length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
