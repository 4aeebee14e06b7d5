// Stands in for the Android support library (v4 FragmentManager): attaches fragments to its activity and runs their lifecycle.
package android.support.v4.app;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    static final int CREATED = 0, STARTED = 1, RESUMED = 2;

    private final FragmentActivity activity;
    private final List<Fragment> added = new ArrayList<>();
    private int state = CREATED;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : added) {
            // A null tag throws NullPointerException here; the library returns null.
            if (tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Attaches the fragment, adds its view to container (if any) and brings it up to the activity's state. */
    void attach(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        fragment.onAttach((Context) activity);
        fragment.onCreate(null);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null && container != null) {
            container.addView(fragment.view);
        }
        fragment.onActivityCreated(null);
        added.add(fragment);
        if (state >= STARTED) {
            fragment.onStart();
        }
        if (state >= RESUMED) {
            fragment.onResume();
        }
    }

    /** Moves every attached fragment to the activity's new state. */
    void moveTo(int newState) {
        for (Fragment fragment : new ArrayList<>(added)) {
            if (state < STARTED && newState >= STARTED) {
                fragment.onStart();
            }
            if (state < RESUMED && newState >= RESUMED) {
                fragment.onResume();
            }
            if (state >= STARTED && newState < STARTED) {
                fragment.onStop();
            }
        }
        state = newState;
    }
}
