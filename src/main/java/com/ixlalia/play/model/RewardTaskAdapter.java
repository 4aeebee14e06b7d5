/*
 * Presents Offer items as task reward rows and, on a tap, shows an error toast or opens the Paytm
 * screen with the offer's data in intent extras. Control runs from RecyclerView through
 * onCreateViewHolder, which inflates reward_list into a RewardTaskHolder, to onBindViewHolder,
 * which writes the Offer at the position into the holder and sets a listener on its admob
 * container. All reads go to the caller's list, held by reference.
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

public class RewardTaskAdapter extends RecyclerView.Adapter<RewardTaskAdapter.RewardTaskHolder> {

    private Activity activity;
    private List<Offer> items;
    private Context context;
    private  AdHelper helper;

    /**
     * The activity is reused as context for Picasso and as host for the AdHelper in helper.
     */
    public RewardTaskAdapter(@NonNull FragmentActivity activity , List<Offer> items) {
        this.activity = activity;
        this.items = items;
        this.context = activity;
        this.helper = new AdHelper(activity);
    }


    @NonNull
    @Override
    public RewardTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches rows itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new RewardTaskHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RewardTaskHolder holder, final int position) {
        // placeholder_image appears while loading and if loading fails.
        com.squareup.picasso.Picasso.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);

        // Hidden every bind because holders are reused across positions.
        holder.labelView.setVisibility(View.GONE);
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        holder.amountView.setText(""+items.get(position).getPoint());

        holder.admobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed on each tap, so a non-numeric id or point throws NumberFormatException.
                // id "2" and point "2" gives 2 < 2 false, so the Paytm screen opens.
                if(Integer.parseInt(items.get(position).getId())< Integer.parseInt(items.get(position).getPoint())) {
                    TastyToast.makeText(v.getContext(), "INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }else {
                    // Seven Offer fields become extras with the keys id, sub, img, point, method,
                    // hint and title.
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
        // Equals the list's current size; empty means no rows.
        return items.size();
    }

    public class RewardTaskHolder extends RecyclerView.ViewHolder{
        private TextView labelView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private ImageView imageView;
        private LinearLayout admobLayout;

        /**
         * Child views are found once here, so each bind only sets data.
         */
        public RewardTaskHolder(@NonNull View itemView) {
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
