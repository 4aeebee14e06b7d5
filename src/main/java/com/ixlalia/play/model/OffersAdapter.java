/*
 * Shows a list of OfferDetails in a RecyclerView and opens OfferDetailsActivity when a row is
 * tapped. RecyclerView calls onCreateViewHolder, which inflates item_offers_list and caches its
 * child views in an OfferViewHolder. It then calls onBindViewHolder, which fills those views from
 * the offer at the given position. The list passed to the constructor is held by reference, so
 * changes to it appear only after the caller notifies the adapter. On tap, every field of the
 * offer is copied into Intent extras, with the amount sent already scaled.
 */
package com.ixlalia.play.model;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlalia.play.Activity.OfferDetailsActivity;
import com.ixlalia.play.R;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {

    private List<OfferDetails> offers;
    /**
     * Used both for Glide image loading and for starting OfferDetailsActivity on tap.
     */
    Context context;

    public OffersAdapter(Context activity, List<OfferDetails> list) {
        this.offers = list;
        this.context = activity;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, final int position) {
        bindOffer(holder, position);
    }

    public OfferViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offers_list, parent, false);
        return new OfferViewHolder(view);
    }

    public void bindOffer(OfferViewHolder holder, final int position) {
        // Both visibilities are set on every bind because holders are recycled and would otherwise
        // keep whatever state an earlier row left.
        holder.addLayout.setVisibility(View.GONE);
        holder.linearLayout.setVisibility(View.VISIBLE);

        final OfferDetails offer = offers.get(position);


        // The shown amount is the offer amount scaled by 1200
        String value = Integer.toString((int) (Double.parseDouble(offer.getAmount()) * 1200));

        holder.titleView.setText(offer.getAppName());
        // The viewCount text receives the offer's link string.
        holder.viewCount.setText(offer.getLink());
        holder.amountView.setText("" + value);
        Glide.with(context)
                .load(offer.getIconUrl())
                        .placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image)
                .into(holder.imageView);


        holder.subTitleView.setText(offer.getDescription());

        holder.singleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appName = offer.getAppName();
                String description = offer.getDescription();
                String link = offer.getLink();
                String packageId = offer.getPackageId();
                String iconUrl = offer.getIconUrl();
                String originalAmount = offer.getOriginalAmount();
                String partner = offer.getPartner();
                String uniqId = offer.getUniqId();
                String offerId = offer.getOfferId();
                String bgImageUrl = offer.getBgImageUrl();
                String instructionsTitle = offer.getInstructionsTitle();
                String firstText = offer.getFirstText();
                String secondText = offer.getSecondText();
                String thirdText = offer.getThirdText();
                String fourthText = offer.getFourthText();
                String amount = offer.getAmount();

                // Recomputes the row's scaling from the raw amount. For example, "0.25" gives 300,
                // while "0.0012" gives 1.44, which the int cast truncates to 1. A null or
                // non-numeric amount throws here.
                String value = Integer.toString((int) (Double.parseDouble(amount) * 1200));

                Boolean webView = offer.getWebview();

                Intent intent = new Intent(context, OfferDetailsActivity.class);
                // Key spellings are mixed (offerid, OriginalAmount, instructionsTitle next to
                // snake_case). The receiving activity must read exactly these strings or it gets
                // null.
                intent.putExtra("uniq_id", uniqId);
                intent.putExtra("offerid", offerId);
                intent.putExtra("app_name", appName);
                intent.putExtra("package_id", packageId);
                intent.putExtra("description", description);
                intent.putExtra("icon_url", iconUrl);
                intent.putExtra("bg_image_url", bgImageUrl);
                // The amount extra holds the scaled whole-number string, so the raw amount is
                // never sent under this key.
                intent.putExtra("amount", value);

                intent.putExtra("OriginalAmount", originalAmount);
                intent.putExtra("link", link);
                intent.putExtra("partner", partner);
                intent.putExtra("instructionsTitle", instructionsTitle);

                intent.putExtra("first_text", firstText);
                intent.putExtra("second_text", secondText);
                intent.putExtra("third_text", thirdText);
                intent.putExtra("fourth_text", fourthText);
                intent.putExtra("webview", webView);

                // Launches from the adapter's stored Context, not the tapped view's context.
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is read straight from the shared list; no copy is kept.
        return offers.size();
    }

    /**
     * Each child view is looked up once here and reused on every later bind of this holder.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView, viewCount, subTitleView;
        TextView amountView;
        LinearLayout linearLayout, singleItem, addLayout;

        public OfferViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            titleView = (TextView) view.findViewById(R.id.title);
            viewCount = (TextView) view.findViewById(R.id.view);
            subTitleView = (TextView) view.findViewById(R.id.sub_title);
            amountView = (TextView) view.findViewById(R.id.amount);
            linearLayout = (LinearLayout) view.findViewById(R.id.linear);
            singleItem = (LinearLayout) view.findViewById(R.id.single_item);
            addLayout = (LinearLayout) view.findViewById(R.id.addlayout);

        }
    }
}
