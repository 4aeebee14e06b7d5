/*
 * Renders a list of Offer entries as bonus reward rows; tapping a row's admob container either
 * shows an "INSUFFICIENT COINS!" toast or opens the Paytm screen with the offer's details.
 * onCreateViewHolder inflates reward_list, RewardBonusHolder looks up its child views once, and
 * onBindViewHolder copies the Offer at the bound position into them and sets the click handler.
 * The caller's list is held directly, not copied.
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

public class RewardBonusAdapter extends RecyclerView.Adapter<RewardBonusAdapter.RewardBonusHolder> {

    private Activity activity;
    private List<Offer> items;
    private Context context;
    private  AdHelper helper;

    /**
     * The activity doubles as the context for Picasso, so one argument serves inflation, image
     * loading and the AdHelper.
     */
    public RewardBonusAdapter(@NonNull FragmentActivity activity , List<Offer> items) {
        this.activity = activity;
        this.items = items;
        this.context = activity;
        this.helper = new AdHelper(activity);
    }


    @NonNull
    @Override
    public RewardBonusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new RewardBonusHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RewardBonusHolder holder, final int position) {
        // placeholder_image covers both the loading period and a failed load, so a recycled row
        // does not keep showing a previous image.
        com.squareup.picasso.Picasso.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);

        // The label is hidden on every bind so no recycled row shows it.
        holder.labelView.setVisibility(View.GONE);
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // Concatenation yields the text "null" if getPoint() returns null.
        holder.amountView.setText(""+items.get(position).getPoint());

        holder.admobLayout.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click parses id and point with Integer.parseInt; text that isn't a
                        // whole number throws NumberFormatException. Example: id "3", point "20"
                        // gives 3 < 20, so the toast shows and nothing is started.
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
                            // The new screen is started from the tapped view's context.
                            v.getContext().startActivity(intent);
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        // Zero offers means zero rows.
        return items.size();
    }

    public class RewardBonusHolder extends RecyclerView.ViewHolder{
        private TextView labelView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private ImageView imageView;
        private LinearLayout admobLayout;
        public RewardBonusHolder(@NonNull View itemView) {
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
