// Stands in for the Android support library (recyclerview): a vertical or horizontal scrolling list.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Collections;
import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Orientation is unchecked here; the library rejects any other value with
        // IllegalArgumentException.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    View arrange(Context context, List<View> rows) {
        if (reverseLayout) {
            // Only reorders the rows; the library also lays them out from the far end.
            Collections.reverse(rows);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation);
        for (View row : rows) {
            list.addView(row);
        }
        return scroller(context, orientation, list);
    }

    static View scroller(Context context, int orientation, View content) {
        FrameLayout scroller = orientation == HORIZONTAL
                ? new HorizontalScrollView(context) : new ScrollView(context);
        scroller.addView(content);
        return scroller;
    }
}
