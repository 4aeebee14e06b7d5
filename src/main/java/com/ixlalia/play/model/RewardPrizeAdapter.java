/*
 * Turns a list of Offer entries into prize reward rows, with a tap either rejected by an
 * "INSUFFICIENT COINS!" toast or forwarded to the Paytm screen. RecyclerView calls
 * onCreateViewHolder to inflate reward_list into a RewardPrizeHolder, then onBindViewHolder to
 * fill its cached views from the Offer at that position and attach the click handler. The caller's
 * list is used directly by binds, clicks and getItemCount.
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

public class RewardPrizeAdapter extends RecyclerView.Adapter<RewardPrizeAdapter.RewardPrizeHolder> {

    private Activity activity;
    private List<Offer> items;
    private Context context;
    private AdHelper helper;

    /**
     * context is simply the activity, used by Picasso; AdHelper is built from the same activity.
     */
    public RewardPrizeAdapter(@NonNull FragmentActivity activity , List<Offer> items) {
        this.activity = activity;
        this.items = items;
        this.context = activity;
        this.helper = new AdHelper(activity);
    }


    @NonNull
    @Override
    public RewardPrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to parent here; RecyclerView adds the row when it lays it out.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new RewardPrizeHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RewardPrizeHolder holder, final int position) {
        // placeholder_image shows during loading and after a failed load.
        com.squareup.picasso.Picasso.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);

        holder.labelView.setVisibility(View.GONE);
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // String concatenation renders a null point as the text null.
        holder.amountView.setText(""+items.get(position).getPoint());

        holder.admobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id and point are parsed on each tap; a value outside int range or non-numeric
                // throws NumberFormatException. With id "40" and point "25", 40 < 25 fails and the
                // else branch starts the Paytm screen.
                if(Integer.parseInt(items.get(position).getId())< Integer.parseInt(items.get(position).getPoint())) {
                    TastyToast.makeText(v.getContext(), "INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }else {
                Intent intent = new Intent(v.getContext(), Paytm.class);
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("sub", items.get(position).getSubTitle());
                intent.putExtra("img", items.get(position).getImage());
                intent.putExtra("point", items.get(position).getPoint());
                intent.putExtra("method", items.get(position).getMethod());
                intent.putExtra("hint", items.get(position).getHint());
                intent.putExtra("title", items.get(position).getTitle());
                // Launched from the clicked view's context.
                v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when the list is empty.
        return items.size();
    }

    public class RewardPrizeHolder extends RecyclerView.ViewHolder{
        private TextView labelView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private ImageView imageView;
        private LinearLayout admobLayout;
        /**
         * The six view references are resolved once per inflated row.
         */
        public RewardPrizeHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.textView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.sub_title);
            amountView = itemView.findViewById(R.id.amount);
            imageView = itemView.findViewById(R.id.image);
            admobLayout = itemView.findViewById(R.id.admob);

        }
    }
}
