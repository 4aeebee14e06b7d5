// Stands in for the Android support library (recyclerview): the default item animator (rows change without animation).
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
