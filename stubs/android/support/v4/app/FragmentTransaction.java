// Stands in for the Android support library (v4 FragmentTransaction): adds a view-less fragment, as Glide does.
package android.support.v4.app;

public class FragmentTransaction {

    private final FragmentManager manager;
    private Fragment fragment;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        fragment.tag = tag;
        this.fragment = fragment;
        return this;
    }

    public int commitAllowingStateLoss() {
        // Immediate; the library defers commits.
        manager.attach(fragment, null);
        return 0;
    }
}
