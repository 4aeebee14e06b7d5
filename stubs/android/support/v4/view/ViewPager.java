// Stands in for the Android support library (v4 ViewPager): shows its adapter's current page, keeping the pages near it made.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final Map<Integer, Object> pages = new HashMap<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (Map.Entry<Integer, Object> page : pages.entrySet()) {
                this.adapter.destroyItem(this, page.getKey(), page.getValue());
            }
        }
        pages.clear();
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the given page and tells the listeners when it is a different page. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        // Only onPageSelected is ever called here; the library also reports scroll offsets and
        // scroll state changes as pages move.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    /** Makes the pages within the offscreen limit of the current one, drops the others, shows the current. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            boolean keep = Math.abs(i - currentItem) <= offscreenPageLimit;
            Object page = pages.get(i);
            if (keep && page == null) {
                pages.put(i, adapter.instantiateItem(this, i));
            } else if (!keep && page != null) {
                adapter.destroyItem(this, i, page);
                pages.remove(i);
            }
        }
        Object current = pages.get(currentItem);
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            // Pages other than the current one are hidden rather than placed beside it, and there
            // is no swiping, unlike the library.
            boolean shown = current != null && adapter.isViewFromObject(child, current);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
