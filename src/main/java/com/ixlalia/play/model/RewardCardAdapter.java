/*
 * Binds Offer items to reward_list rows for a RecyclerView and handles taps that either reject
 * with an error toast or forward the offer to the Paytm screen. onCreateViewHolder inflates a row,
 * RewardCardHolder finds its views once, and onBindViewHolder fills title, subtitle, points and
 * image, then registers a listener that reads the same list entry again when clicked. The list
 * reference comes from the caller and is not copied.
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

public class RewardCardAdapter extends RecyclerView.Adapter<RewardCardAdapter.RewardCardHolder> {

    private Activity activity;
    private List<Offer> items;
    private Context context;
    private AdHelper helper;

    /**
     * context is kept apart from activity and used only for Picasso; the inflater and AdHelper
     * both use activity.
     */
    public RewardCardAdapter(@NonNull FragmentActivity activity , List<Offer> items,Context context ) {
        this.activity = activity;
        this.context =  context;
        this.items = items;
        this.helper = new AdHelper(activity);

    }


    @NonNull
    @Override
    public RewardCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's layout params right;
        // RecyclerView attaches it later.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new RewardCardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardCardHolder holder, final int position) {

        // While the image loads, or if it fails, placeholder_image is shown.
        com.squareup.picasso.Picasso.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.imageView);

        // Hidden on each bind since a recycled holder would otherwise keep whatever state it had.
        holder.labelView.setVisibility(View.GONE);
        holder.subtitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        holder.amountView.setText(""+items.get(position).getPoint());

        holder.admobLayout.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parsing happens at click time, so bad numeric text surfaces as
                        // NumberFormatException only when tapped. With id "12" and point "8", 12 <
                        // 8 is false and the Paytm screen opens.
                        if(Integer.parseInt(items.get(position).getId())< Integer.parseInt(items.get(position).getPoint())){
                            TastyToast.makeText(v.getContext(), "INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }else {


                            // The offer's id, subtitle, image, point, method, hint and title go
                            // into extras under the keys id, sub, img, point, method, hint and
                            // title.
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
        // Follows the live size of the shared list.
        return items.size();
    }

    public class RewardCardHolder extends RecyclerView.ViewHolder{
        private TextView labelView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private ImageView imageView;
        private LinearLayout admobLayout;

        public RewardCardHolder(@NonNull View itemView) {
            super(itemView);
            labelView   =  itemView.findViewById(R.id.textView);
            titleView   =  itemView.findViewById(R.id.title);
            subtitleView=  itemView.findViewById(R.id.sub_title);
            amountView  =  itemView.findViewById(R.id.amount);
            imageView   =  itemView.findViewById(R.id.image);
            admobLayout =  itemView.findViewById(R.id.admob);

        }
    }

}
