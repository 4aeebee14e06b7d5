// Stands in for the Android support library (v4 FragmentPagerAdapter): one fragment per page.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** The fragment shown on the given page. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem is called on every instantiation here; the library calls it only for pages that
        // have no fragment yet.
        Fragment fragment = getItem(position);
        if (fragment.activity == null) {
            fragmentManager.attach(fragment, container);
        } else if (fragment.view != null) {
            container.addView(fragment.view);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((Fragment) object).view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).view == view;
    }
}
