/*
 * Lists Offer entries as video rows, each with a Picasso image, a title and subtitle, a fixed PLAY
 * label and a hidden coin icon. A tap routes by the item's point value. The exact string
 * "internal" opens the Offerwall activity with the item's details as extras, and any other value
 * hands the item's url to Home.openUrl. Because of that cast, the constructor's Context must be a
 * Home whenever a non-internal row can be tapped. RecyclerView drives creation, binding and
 * counting over the list held by reference.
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
import com.ixlalia.play.Activity.Home;
import com.ixlalia.play.Activity.Offerwall;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.AdHelper;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private Activity activity;
    private List<Offer> items;
    private Context context;
    private AdHelper utils;

    /**
     * The FragmentActivity is used to inflate rows, while the separate Context serves Picasso and
     * the Home cast.
     */
    public VideoAdapter(android.support.v4.app.FragmentActivity activity, List<Offer> offers, Context content) {
        this.activity = activity;
        this.context = content;
        this.items = offers;
        utils = new AdHelper(activity);

    }

    @Override
    public VideoViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        bindVideo(holder, position);
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the stored activity with attachToRoot false; RecyclerView
        // attaches them itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.video_list, parent, false);
        return new VideoViewHolder(view);
    }

    public void bindVideo(VideoViewHolder holder, final int position) {

        Picasso
                .with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);


        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // Every row shows the same PLAY label and hides the coin icon, so no per-item amount is
        // displayed.
        holder.amountView.setText("PLAY");
        holder.coinImageView.setVisibility(View.GONE);


        holder.admobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // point must be non-null or equals throws; only the exact string internal takes
                // this branch.
                if (items.get(position).getPoint().equals("internal")) {
                    Intent intent = new Intent(view.getContext(), Offerwall.class);
                    // The item id is sent twice, under id and under video_id, so both keys carry
                    // the same value.
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("url", items.get(position).getUrl());
                    intent.putExtra("dur", items.get(position).getDuration());
                    intent.putExtra("video_id", items.get(position).getId());
                    intent.putExtra("point", items.get(position).getPoint());
                    intent.putExtra("screen", items.get(position).getScreen());
                    intent.putExtra("title", items.get(position).getTitle());
                    view.getContext().startActivity(intent);
                } else {
                    ((Home) context).openUrl(items.get(position).getUrl());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private TextView amountView;
        private ImageView imageView;
        private ImageView coinImageView;
        /**
         * The whole-row tap target whose listener is set in bindVideo.
         */
        private LinearLayout admobLayout;

        public VideoViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            subTitleView = (TextView) view.findViewById(R.id.sub_title);
            amountView = (TextView) view.findViewById(R.id.amount);
            imageView = (ImageView) view.findViewById(R.id.image);
            coinImageView = (ImageView) view.findViewById(R.id.imgCoin);
            admobLayout = (LinearLayout) view.findViewById(R.id.admob);
        }
    }
}
