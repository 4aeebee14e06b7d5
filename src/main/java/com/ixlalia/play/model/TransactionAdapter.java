/*
 * RecyclerView adapter that inflates an item_history row for each Offer in the given list and
 * binds the Offer's values into it. The adapter keeps the list reference it is given, so later
 * changes to that list show once the adapter is notified.
 */
package com.ixlalia.play.model;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalia.play.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * History rows (user_rewads_point, user_refer_list): title, user, points, date and time, and the
 * image when the row has one.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.HistoryHolder> {

    /**
     * Used as the context for the layout inflater and for Picasso.
     */
    private Activity activity;
    private List<Offer> items;

    public TransactionAdapter(Activity activity, List<Offer> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so it gets layout params, but not attached (false), because the
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        Offer item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.subTitleView.setText(item.getSubTitle());
        holder.amountView.setText(item.getPoint());
        // The hint and screen slots hold the date and time. They are joined with one space, and a
        // null value appears as the text "null".
        holder.dateView.setText(item.getHint() + " " + item.getScreen());
        // Picasso refuses an empty path, so a row without an image hides the view.
        if (item.getImage() == null || item.getImage().isEmpty()) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            // Visibility is reset because a recycled holder may have been hidden by an earlier row
            // that had no image.
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(item.getImage()).placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree again.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView titleView, subTitleView, amountView, dateView;
        private ImageView imageView;

        public HistoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.sub_title);
            amountView = itemView.findViewById(R.id.amount);
            dateView = itemView.findViewById(R.id.date);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
