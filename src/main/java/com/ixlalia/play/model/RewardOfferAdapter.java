/*
 * Displays Offer records in reward rows and reacts to a tap by showing an error toast or starting
 * the Paytm screen with the offer's fields. onCreateViewHolder inflates reward_list and wraps it
 * in a RewardOfferHolder, which caches its views; onBindViewHolder sets image, title, subtitle and
 * points from items at the position and installs the tap handler on the admob container. The list
 * is held by reference.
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

public class RewardOfferAdapter extends RecyclerView.Adapter<RewardOfferAdapter.RewardOfferHolder> {

    private Activity activity;
    private List<Offer> items;
    private Context context;
    private  AdHelper helper;

    /**
     * One FragmentActivity serves as inflater source, Picasso context and AdHelper host.
     */
    public RewardOfferAdapter(@NonNull FragmentActivity activity , List<Offer> items) {
        this.activity = activity;
        this.items = items;
        this.context = activity;
        this.helper = new AdHelper(activity);
    }


    @NonNull
    @Override
    public RewardOfferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false: RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new RewardOfferHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RewardOfferHolder holder, final int position) {
        // Picasso loads the image asynchronously; placeholder_image fills the gap and covers any
        // failure.
        com.squareup.picasso.Picasso.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);

        // Hiding the label each bind keeps recycled rows consistent.
        holder.labelView.setVisibility(View.GONE);
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        holder.amountView.setText(""+items.get(position).getPoint());

        // The listener captures the bind-time position and reads items again when tapped.
        holder.admobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are parsed per tap; non-numeric text throws NumberFormatException.
                // id "0" with point "50" gives 0 < 50, so the toast appears.
                if(Integer.parseInt(items.get(position).getId())< Integer.parseInt(items.get(position).getPoint())){
                    TastyToast.makeText(v.getContext(), "INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }else {

                    // Extras carry seven Offer fields to the Paytm screen under the keys below.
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
        // Row count is the list's current size.
        return items.size();
    }

    public class RewardOfferHolder extends RecyclerView.ViewHolder{
        private TextView labelView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private ImageView imageView;
        private LinearLayout admobLayout;
        /**
         * findViewById runs once per inflated row, not per bind.
         */
        public RewardOfferHolder(@NonNull View itemView) {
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
