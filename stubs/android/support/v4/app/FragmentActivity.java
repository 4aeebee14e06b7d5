// Stands in for the Android support library (v4 FragmentActivity): an Activity whose fragments follow its lifecycle.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.moveTo(FragmentManager.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.moveTo(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fragments get no pause callback here, unlike the library.
        fragmentManager.moveTo(FragmentManager.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.moveTo(FragmentManager.CREATED);
    }
}
