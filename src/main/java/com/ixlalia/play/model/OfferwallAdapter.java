/*
 * Fills a grid of Offer tiles, each with a Picasso image and a title, and turns a tap into an
 * action chosen by the tile's url string. Three keywords (daily, spin, visit) call methods on
 * Home, so the constructor's Context must be a Home instance for them. Five others start a fixed
 * activity from the tapped view's context. A url matching none of them does nothing. RecyclerView
 * drives the usual create, bind and count calls over the list, which is held by reference from the
 * caller.
 */
package com.ixlalia.play.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixlalia.play.Activity.AdMantum;
import com.ixlalia.play.Activity.Home;
import com.ixlalia.play.Activity.Invite;
import com.ixlalia.play.Activity.Payment;
import com.ixlalia.play.Activity.PaytmHistory;
import com.ixlalia.play.Activity.info;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.AdHelper;

import java.util.List;

public class OfferwallAdapter extends RecyclerView.Adapter<OfferwallAdapter.OfferwallViewHolder> {
    private List<Offer> items;
    private Activity activity;
    Context context;
    AdHelper utils;

    /**
     * Takes a FragmentActivity, used to inflate tiles, and a separate Context, used by Picasso and
     * the Home casts. The two may be the same object, but the Context must be a Home for the first
     * three tap actions.
     */
    public OfferwallAdapter(android.support.v4.app.FragmentActivity activity, List<Offer> items, Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;
        utils = new AdHelper(activity);
    }

    @Override
    public OfferwallViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OfferwallViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public OfferwallViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the stored activity rather than the parent's context, with attachToRoot
        // false so RecyclerView can add the tile itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_offerwall_grid, parent, false);
        return new OfferwallViewHolder(view);
    }

    public void bindItem(OfferwallViewHolder holder, final int position) {
        Picasso
                .with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);
        // Each bind overwrites the image, title and click listener, so a recycled holder keeps
        // nothing from its previous tile.
        holder.nameView.setText(items.get(position).getTitle());
        holder.singleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching is exact and case-sensitive through equals, tried top to bottom. A null
                // url throws NullPointerException. The position used is the one captured when this
                // tile was bound.
                if (items.get(position).getUrl().equals("daily")) {

                    ((Home) context).performCheckIn();

                } else if (items.get(position).getUrl().equals("spin")) {

                    ((Home) context).onVideoRequest();

                } else if (items.get(position).getUrl().equals("visit")) {

                    ((Home) context).showSurvey();

                } else if (items.get(position).getUrl().equals("redeem")) {

                    // From here on, keywords need no Home instance because they launch from the
                    // tapped view's own context.
                    Intent intent = new Intent(view.getContext(), Payment.class);
                    view.getContext().startActivity(intent);

                } else if (items.get(position).getUrl().equals("refer")) {

                    Intent intent = new Intent(view.getContext(), Invite.class);
                    view.getContext().startActivity(intent);

                } else if (items.get(position).getUrl().equals("transactions")) {

                    Intent intent = new Intent(view.getContext(), PaytmHistory.class);
                    view.getContext().startActivity(intent);

                } else if (items.get(position).getUrl().equals("how")) {

                    Intent intent = new Intent(view.getContext(), info.class);
                    view.getContext().startActivity(intent);
                } else if (items.get(position).getUrl().equals("admantum")) {

                    Intent intent = new Intent(view.getContext(), AdMantum.class);
                    view.getContext().startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Count comes straight from the shared list.
        return items.size();
    }


    public class OfferwallViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView imageView;
        LinearLayout singleItem;

        public OfferwallViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            imageView = (ImageView) view.findViewById(R.id.image);
            singleItem = (LinearLayout) view.findViewById(R.id.single_item);
        }
    }
}
