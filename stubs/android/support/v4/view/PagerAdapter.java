// Stands in for the Android support library (v4 PagerAdapter): supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** Adds the page's view to container and returns the key object for that page. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page whose key is object from container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);
}
