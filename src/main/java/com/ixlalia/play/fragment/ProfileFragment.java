/*
 * Builds the profile screen from the signed-in Firebase user and loads the user's reward counts
 * from the server. onCreateView fills in the name, email and photo and wires each menu row to an
 * activity, a browser intent or the rating dialog. It then calls loadRewardPoints.
 * loadRewardPoints and sendRating post the same kind of Base64-encoded JSON request, with
 * method_name "get_point" or "rate". showRatingDialog sends high ratings to the store listing and
 * switches to a feedback panel for low ones. Both store paths hide the rate row and report through
 * sendRating.
 */
package com.ixlalia.play.fragment;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.ixlalia.play.R;
import com.ixlalia.play.Activity.ContactUs;
import com.ixlalia.play.Activity.Group;
import com.ixlalia.play.Activity.Notification;
import com.ixlalia.play.Activity.Privacy;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    private ShimmerFrameLayout shimmerContainer;

    FirebaseAuth auth;
    View rootView;

    ImageView profileImage;

    TextView referCodeText;

    TextView nameText;

    TextView videoCountText;

    TextView followersText;

    TextView followingText;

    LinearLayout listLayout;

    LinearLayout followerLayout;

    LinearLayout contactLayout;

    LinearLayout notiLayout;

    LinearLayout privacyLayout;

    LinearLayout rateLayout;

    LinearLayout instaLayout;

    /**
     * Replaced on every showRatingDialog call; its listeners read this field when they fire, so
     * they always act on the most recently created dialog.
     */
    private Dialog ratingDialog;

    String shortUserId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test, container, false);

        setHasOptionsMenu(true);

        auth = FirebaseAuth.getInstance();

        shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);

        profileImage = (ImageView) rootView.findViewById(R.id.imageView_pro);
        referCodeText = (TextView) rootView.findViewById(R.id.refercode_tv);

        nameText = (TextView) rootView.findViewById(R.id.textView_name_pro);
        videoCountText = (TextView) rootView.findViewById(R.id.textView_video_pro);
        followersText = (TextView) rootView.findViewById(R.id.textView_followers_pro);
        followingText = (TextView) rootView.findViewById(R.id.textView_following_pro);

        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        followerLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_follower_pro);

        contactLayout = (LinearLayout) rootView.findViewById(R.id.contact);
        notiLayout = (LinearLayout) rootView.findViewById(R.id.noti);
        privacyLayout = (LinearLayout) rootView.findViewById(R.id.privacy);
        rateLayout = (LinearLayout) rootView.findViewById(R.id.rate);
        instaLayout = (LinearLayout) rootView.findViewById(R.id.insta);
        // Keeps the last six characters of the uid; for a uid of length 28 this is substring(22),
        // and a uid shorter than six characters would throw a StringIndexOutOfBoundsException.
        shortUserId = auth.getCurrentUser().getUid().substring(auth.getCurrentUser().getUid().length() - 6);
        // The text view named for a referral code is filled with the account email.
        referCodeText.setText(auth.getCurrentUser().getEmail());
        nameText.setText(auth.getCurrentUser().getDisplayName());
        Uri photoUrl = auth.getCurrentUser().getPhotoUrl();

        // Picasso loads the account photo asynchronously, and the user drawable is shown until the
        // load completes.
        Picasso.with(getContext())
                .load(photoUrl)
                .placeholder(R.drawable.user)
                .into(profileImage);
        // Each of the following rows starts its own activity with no extras, so the target screens
        // get nothing from this fragment.
        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Group.class);
                startActivity(intent);
            }
        });
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ContactUs.class);
                startActivity(intent);
            }
        });
        notiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Notification.class);
                startActivity(intent);

            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Privacy.class);
                startActivity(intent);

            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog(true);

            }
        });
        instaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent instagram = new Intent(Intent.ACTION_VIEW);
                instagram.setData(Uri.parse("https://www.instagram.com/example_profile"));
                startActivity(instagram);
            }
        });

        // Started after all views are bound, because its callbacks update shimmerContainer,
        // listLayout and the count text views.
        loadRewardPoints();

        return rootView;
    }

    /**
     * Builds a fresh, untitled, transparent-background rating dialog and shows it. A star rating
     * above 3 opens the store listing, hides the rate row and sends type "1". A rating of 3 or
     * less swaps the dialog to its feedback panel, whose send button opens the store, hides the
     * row and sends type "0". The never, later and cancel buttons and the back key only dismiss
     * the dialog.
     */
    public void showRatingDialog(boolean isHome) {
        ratingDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable blocks dismissal by an outside touch and by the default back handling;
        // the key listener below gives back-key dismissal back explicitly.
        ratingDialog.setCancelable(false);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.setContentView(R.layout.dialog_rating_app);

        final AppCompatRatingBar ratingBar = (AppCompatRatingBar) ratingDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        final LinearLayout linearLayoutFeedBack = (LinearLayout) ratingDialog.findViewById(R.id.linear_layout_feedback);
        final LinearLayout linearLayoutRating = (LinearLayout) ratingDialog.findViewById(R.id.linear_layout_rate);

        Button sendFeedBack = (Button) ratingDialog.findViewById(R.id.buttun_send_feedback);
        Button laterButton = (Button) ratingDialog.findViewById(R.id.button_later);
        Button neverButton = (Button) ratingDialog.findViewById(R.id.button_never);
        Button cancelButton = (Button) ratingDialog.findViewById(R.id.button_cancel);



        // The never, later and cancel buttons only dismiss; none of them sends a rating or hides
        // rateLayout, so the rate row can open the dialog again.
        neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();

            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });


        final EditText feedBackEditText = (EditText) ratingDialog.findViewById(R.id.edit_text_feed_back);

        sendFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }


                ratingDialog.dismiss();
                rateLayout.setVisibility(View.GONE);
                // Type "0" marks the feedback-panel path, while the high-star path sends "1".
                sendRating(String.valueOf(0));

            }
        });

        // if rating value is change
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar12, float rating, boolean fromUser) {
                // Only ratings the user sets trigger the branches; programmatic changes to the bar
                // are ignored.
                if (fromUser) {

                    // The threshold is strictly greater than 3: a 4 goes to the store, and a 3
                    // switches to the feedback panel.
                    if (rating > 3) {
                        String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }


                        ratingDialog.dismiss();
                        rateLayout.setVisibility(View.GONE);
                        sendRating(String.valueOf(1));

                    } else {
                        // The dialog stays open and swaps the star panel for the feedback panel in
                        // place.
                        linearLayoutFeedBack.setVisibility(View.VISIBLE);
                        linearLayoutRating.setVisibility(View.GONE);

                    }

                }
            }
        });


        // Returning true consumes every key event, so the back key dismisses the dialog through
        // this listener and no other key reaches the dialog's default handling.
        ratingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ratingDialog.dismiss();
                }

                return true;
            }
        });

        ratingDialog.show();


    }

    /**
     * Starts the shimmer and asks the server for the counts. The shimmer stops when a parsed row
     * is applied or the request fails, so only a JSON error leaves it running.
     */
    public void loadRewardPoints() {
        shimmerContainer.startShimmer();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject gson = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        gson.addProperty("method_name", "get_point");
        gson.addProperty("email", auth.getCurrentUser().getEmail());
        gson.addProperty("firebase_id", auth.getCurrentUser().getUid());
        params.put("data", RequestSignature.base64Encode(gson.toString()));


        client.post(StringDecryptor.decrypt(getString(R.string.token)) +"api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("Response", new String(response));

                String ss = new String(response);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(ss);
                    // Getting JSON Array node
                    JSONArray save_details = jsonObj.getJSONArray("ANDROID_REWARDS_APP");

                    // looping through All data
                    for (int i = 0; i < save_details.length(); i++) {
                        // Each row must carry success, rate, redeems and refer; a missing key
                        // throws a JSONException, which ends the loop and leaves the shimmer
                        // running.
                        JSONObject c = save_details.getJSONObject(i);

                        String success = c.getString("success");
                        String rate = c.getString("rate");
                        String reddems = c.getString("redeems");
                        String refer = c.getString("refer");

                        // getString never returns null, so this condition holds for every parsed
                        // row; with several rows, each one overwrites the counts and the last row
                        // is what stays on screen.
                        if (!success.equals(null)) {
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);

                            // The server's success value is shown in the video count view, refer
                            // in the followers view and redeems in the following view.
                            videoCountText.setText(success);
                            followersText.setText(refer);
                            followingText.setText(reddems);

                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // No retry: the shimmer stops and the counts stay hidden.
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);

            }


        });


    }

    /**
     * Reports the rating choice to the server; the type argument is "1" for the high-star path and
     * "0" for the feedback path. Neither the success nor the failure callback changes the UI: the
     * response body or the exception is logged under the error_rate tag. A reply without a success
     * key is caught as a JSONException, and its stack trace is printed.
     */
    public void sendRating(String rating) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject gson = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        gson.addProperty("method_name", "rate");
        gson.addProperty("email", auth.getCurrentUser().getEmail());
        gson.addProperty("firebase_id", auth.getCurrentUser().getUid());
        // Sent as a string, matching the other string properties in the payload.
        gson.addProperty("type", rating);

        params.put("data", RequestSignature.base64Encode(gson.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) +"api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("error_rate", new String(response));

                String ss = new String(response);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(ss);
                    // Getting JSON Array node
                    JSONArray save_details = jsonObj.getJSONArray("ANDROID_REWARDS_APP");

                    // looping through All data
                    for (int i = 0; i < save_details.length(); i++) {
                        JSONObject c = save_details.getJSONObject(i);

                        String success = c.getString("success");

                        if (success.equals("1")) {

                        } else {

                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("error_rate", e.toString());
            }

        });


    }


}
