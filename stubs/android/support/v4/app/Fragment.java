// Stands in for the Android support library (v4 Fragment).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity activity;
    View view;
    String tag;
    boolean hasOptionsMenu;

    public Fragment() {
    }

    /** Runs onAttach(Activity) for its activity, as the library does. */
    public void onAttach(Context context) {
        if (activity != null) {
            onAttach((Activity) activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** The view this fragment shows, or null for none. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        // Before attach this fails with NullPointerException; the library throws
        // IllegalStateException.
        return activity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        // Only stores the flag; nothing reads it to build an options menu.
        hasOptionsMenu = hasMenu;
    }
}
