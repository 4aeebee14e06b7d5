// Stands in for the Android support library (recyclerview): a vertical scrolling grid with a fixed number of columns.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A span count below 1 is not checked here, and zero fails later with ArithmeticException;
        // the library throws IllegalArgumentException.
        this.spanCount = spanCount;
    }

    @Override
    View arrange(Context context, List<View> cells) {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            if (i % spanCount == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(spanCount);
                grid.addView(row);
            }
            View cell = cells.get(i);
            ViewGroup.LayoutParams old = cell.getLayoutParams();
            int height = old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            row.addView(cell, new LinearLayout.LayoutParams(0, height, 1));
        }
        return scroller(context, VERTICAL, grid);
    }
}
