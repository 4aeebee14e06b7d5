// Stands in for the Android support library (v4 Fragment), with the member names the app's fragments use.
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

    /** The lifecycle as the manager (and Glide's own fragment) calls it; each runs the app's hook. */
    public void onAttach(Activity activity) {
        a((Context) activity);
    }

    public void onStart() {
        d();
    }

    public void onResume() {
        v();
    }

    public void onStop() {
        f();
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    /** onAttach */
    public void a(Context context) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView: the view this fragment shows, or null for none. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onStart */
    public void d() {
    }

    /** onResume */
    public void v() {
    }

    /** onStop */
    public void f() {
    }

    /** getActivity */
    public final FragmentActivity l() {
        return activity;
    }

    /** getContext */
    public Context j() {
        return activity;
    }

    /** getResources */
    public final Resources m() {
        return activity.getResources();
    }

    /** getString */
    public final String a(int resId) {
        return m().getString(resId);
    }

    /** startActivity */
    public void a(Intent intent) {
        activity.startActivity(intent);
    }

    /** setHasOptionsMenu */
    public void d(boolean hasMenu) {
        hasOptionsMenu = hasMenu;
    }
}
