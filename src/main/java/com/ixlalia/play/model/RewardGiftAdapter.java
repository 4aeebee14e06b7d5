/*
 * Lists Offer objects as gift reward rows and decides, per tap, whether to show an error toast or
 * open the Paytm screen carrying that offer. RecyclerView drives it: onCreateViewHolder inflates
 * reward_list into a RewardGiftHolder that keeps references to six child views, and
 * onBindViewHolder writes the Offer at the position into them and wires the tap on the admob
 * container. Both bind and click index into the same caller-owned list.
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

public class RewardGiftAdapter extends RecyclerView.Adapter<RewardGiftAdapter.RewardGiftHolder> {

    private Activity activity;
    private List<Offer> items;
    private Context context;
    private  AdHelper helper;

    /**
     * context is set to the activity, so image loading, inflation and AdHelper all share it.
     */
    public RewardGiftAdapter(@NonNull FragmentActivity activity , List<Offer> items) {
        this.activity = activity;
        this.items = items;
        this.context = activity;
        this.helper = new AdHelper(activity);
    }


    @NonNull
    @Override
    public RewardGiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // false for attachToRoot leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new RewardGiftHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RewardGiftHolder holder, final int position) {
        // Picasso loads asynchronously into the holder's image view, showing placeholder_image
        // until done or on error.
        com.squareup.picasso.Picasso.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);

        holder.labelView.setVisibility(View.GONE);
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // getPoint() is a String here, since it is also passed to Integer.parseInt.
        holder.amountView.setText(""+items.get(position).getPoint());

        holder.admobLayout.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comparison is evaluated fresh on each tap. For id "7" and point "7",
                        // 7 < 7 is false, so equal values take the else branch and the Paytm
                        // screen opens.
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
                            // startActivity uses the tapped view's context, not the stored
                            // activity field.
                            v.getContext().startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return items.size();
    }

    public class RewardGiftHolder extends RecyclerView.ViewHolder{
        private TextView labelView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private ImageView imageView;

        private LinearLayout admobLayout;

        /**
         * Each view is looked up once here so binding only sets data.
         */
        public RewardGiftHolder(@NonNull View itemView) {
            super(itemView);
            labelView   = itemView.findViewById(R.id.textView);
            titleView   = itemView.findViewById(R.id.title);
            subtitleView= itemView.findViewById(R.id.sub_title);
            amountView  = itemView.findViewById(R.id.amount);
            imageView   = itemView.findViewById(R.id.image);
            admobLayout = itemView.findViewById(R.id.admob);

        }
    }

}
