// Stands in for the Android support library (recyclerview): shows every row of its adapter, arranged by its layout manager.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rows are measured as they come; the hint changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Rows change without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        showRows();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && this.adapter.recyclerView == this) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) {
            // Only the last list set with this adapter refreshes on notify; the library refreshes
            // all.
            adapter.recyclerView = this;
        }
        showRows();
    }

    /** Makes one holder per item (kept across notifies), binds every item and lays the rows out. */
    @SuppressWarnings("unchecked")
    void showRows() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        while (holders.size() < count) {
            // viewType is always 0 here; the library passes getItemViewType(position).
            holders.add(adapter.onCreateViewHolder(this, 0));
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            adapter.onBindViewHolder(holders.get(i), i);
            View row = holders.get(i).itemView;
            if (row.getParent() != null) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            rows.add(row);
        }
        addView(layoutManager.arrange(getContext(), rows));
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** The list shows the adapter's current items again. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showRows();
            }
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {

        /** Returns a scrolling view holding the rows in this manager's arrangement. */
        abstract View arrange(Context context, List<View> rows);
    }

    public static abstract class ItemAnimator {
    }
}
