package com.ixlalia.play.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup shared by the screens, and the storage permission state onBoarding records.
 */
public class AdHelper {

    /**
     * The value is static, so it lasts only as long as the process and starts as false.
     */
    public static boolean storagePermissionGranted;

    public AdHelper(Activity activity) {
    }

    /**
     * No title (only possible before the content is set) and a transparent status bar.
     */
    public static void setupWindow(Window window, Activity activity) {
        // requestFeature throws once the decor view exists, so the title is removed only when this
        // runs before setContentView.
        if (window.peekDecorView() == null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Without this flag the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
