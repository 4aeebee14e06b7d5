/*
 * Shows Offer records as reward rows and turns a tap on a row into either an error toast or a
 * launch of the Paytm screen. RecyclerView calls onCreateViewHolder to inflate reward_list,
 * RewardHolder caches the row's child views, and onBindViewHolder fills them from the Offer at
 * that position and attaches the click listener. The items list stays shared with the caller and
 * is read again on each bind and click.
 */
package com.ixlalia.play.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalia.play.Activity.Paytm;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.AdHelper;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardHolder> {

    private Activity activity;
    private List<Offer> items;
    private Context context;
    private AdHelper helper;
    /**
     * The separate context is used only for Picasso loading; activity supplies the inflater and
     * builds the AdHelper kept in helper.
     */
    public RewardAdapter(@NonNull FragmentActivity activity , List<Offer> items,Context context ) {
        this.activity = activity;
        this.items = items;
        this.context=context;
        this.helper = new AdHelper(activity);

    }


    @NonNull
    @Override
    public RewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new RewardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardHolder holder, final int position) {

        // The placeholder shows while loading and on failure.
        com.squareup.picasso.Picasso.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);

        // Reset on every bind because rows are recycled.
        holder.labelView.setVisibility(View.GONE);
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        holder.amountView.setText(""+items.get(position).getPoint());

        holder.admobLayout.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both strings are parsed on each click, so a non-numeric id or point
                        // throws NumberFormatException; with id "5" and point "10", 5 < 10 holds
                        // and only the toast appears.
                        if(Integer.parseInt(items.get(position).getId())< Integer.parseInt(items.get(position).getPoint())){
                            TastyToast.makeText(v.getContext(), "INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }else {
                            // Seven Offer fields travel as extras under these short keys, which
                            // the receiving screen must read with the same strings.
                            Intent intent = new Intent(v.getContext(), Paytm.class);
                            intent.putExtra("id", items.get(position).getId());
                            intent.putExtra("sub", items.get(position).getSubTitle());
                            intent.putExtra("img", items.get(position).getImage());
                            intent.putExtra("point", items.get(position).getPoint());
                            intent.putExtra("method", items.get(position).getMethod());
                            intent.putExtra("hint", items.get(position).getHint());
                            intent.putExtra("title", items.get(position).getTitle());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return items.size();
    }

    public class RewardHolder extends RecyclerView.ViewHolder{
        private TextView labelView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private ImageView imageView;

        private LinearLayout admobLayout;

        public RewardHolder(@NonNull View itemView) {
            super(itemView);
            // admob is the clickable container that onBindViewHolder gives the listener.
            labelView   =  itemView.findViewById(R.id.textView);
            titleView   =  itemView.findViewById(R.id.title);
            subtitleView=  itemView.findViewById(R.id.sub_title);
            amountView  =  itemView.findViewById(R.id.amount);
            imageView   =  itemView.findViewById(R.id.image);
            admobLayout =  itemView.findViewById(R.id.admob);

        }
    }

}
