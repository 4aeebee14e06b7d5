/*
 * Fetches a list of game offers from the server and shows them in a vertical RecyclerView while a
 * shimmer placeholder covers the wait. onCreateView binds the views, creates the empty offers list
 * and then calls loadGames. loadGames posts a Base64-encoded JSON request with method_name "game"
 * and the signed-in user's email, uid and country. The success handler flattens the nested
 * response arrays into Offer objects and binds them through a VideoAdapter. The offers list is
 * shared by reference between the fragment and that adapter.
 */
package com.ixlalia.play.fragment;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.ixlalia.play.model.Offer;
import com.ixlalia.play.model.VideoAdapter;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFragment extends Fragment {

    private ShimmerFrameLayout shimmerContainer;

    LinearLayout contentLayout;

    private VideoAdapter adapter;

    FirebaseAuth auth;
    /**
     * Created once in onCreateView and handed to each new VideoAdapter by reference, so refilling
     * it in loadGames changes what the adapter shows.
     */
    private List<Offer> offers;
    RecyclerView offersList;
    ProgressDialog loadingDialog;

    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_game, container, false);
        // Inflate the layout for this fragment
        auth = FirebaseAuth.getInstance();
        setHasOptionsMenu(true);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("loading....");
        loadingDialog.setCancelable(false);

        shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.all);

        // Must exist before loadGames runs, because loadGames clears it before anything else
        // touches it.
        offers = new ArrayList<>();
        offersList = (RecyclerView) rootView.findViewById(R.id.offers_list);
        // The RecyclerView's own size does not depend on its adapter's contents, which lets it
        // skip some layout passes when items change.
        offersList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        offersList.setLayoutManager(layoutManager);

        // Called last because the asynchronous callbacks use shimmerContainer, contentLayout,
        // offers and offersList, which are all assigned above.
        loadGames();
        return rootView;
    }

    private void loadGames() {
        shimmerContainer.startShimmer();
        // Cleared before every request, so rows from an earlier attempt are never duplicated.
        offers.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Gson serializes the RequestSignature fields into a JSON object tree, and the
        // call-specific properties are then added beside them; the cast requires that the
        // signature serializes to an object.
        JsonObject gson = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        gson.addProperty("method_name", "game");

        // getCurrentUser() is dereferenced directly, so this needs a signed-in Firebase user or it
        // throws a NullPointerException.
        gson.addProperty("user_id", auth.getCurrentUser().getEmail());
        gson.addProperty("firebase_id", auth.getCurrentUser().getUid());
        gson.addProperty("country", App.getInstance().getCountry());


        // The whole JSON payload travels as one Base64-encoded form field named "data".
        params.put("data", RequestSignature.base64Encode(gson.toString()));

        // The base URL comes from a string resource run through StringDecryptor, with "api.php"
        // appended.
        client.post(StringDecryptor.decrypt(getString(R.string.token)) +"api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("Responsev", new String(response));

                String ss = new String(response);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(ss);
                    // Getting JSON Array node
                    JSONArray save_details = jsonObj.getJSONArray("ANDROID_REWARDS_APP");
                    //fetching of json array
                    for (int i = 0; i < save_details.length(); i++) {
                        // Expected shape is {"ANDROID_REWARDS_APP":[{"articals_rec":[record,
                        // ...]}, ...]}, and the records of every outer element are appended in
                        // order; for example, outer elements holding 3 and 2 records give 5
                        // offers.
                        JSONObject j = save_details.getJSONObject(i);
                        JSONArray vidList = j.getJSONArray("articals_rec");
                        for (int k = 0; k < vidList.length(); k++) {
                            JSONObject c = vidList.getJSONObject(k);

                            // Each getString throws a JSONException when its key is missing, which
                            // leaves both loops; offers added so far stay in the list, but no
                            // adapter is set and the shimmer keeps running.
                            String video_id = c.getString("video_id");
                            String video_title = c.getString("video_title");
                            String video_thumbnail = c.getString("video_thumbnail");
                            String user_id_of_video = c.getString("user_id");
                            String activity_type = c.getString("activity_type");
                            String points_of_video = c.getString("points");
                            String date_of_data = c.getString("date");
                            String time_of_post = c.getString("time");

                            String tr = c.getString("tr");
                            tr.equals("1");
                            offers.add(new Offer(video_id, video_title, video_thumbnail, user_id_of_video, activity_type, points_of_video, date_of_data, time_of_post));


                        }


                    }

                    // Both branches end the loading state the same way, and only a non-empty
                    // result creates and attaches an adapter.
                    if (offers.size() == 0) {
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        // A new adapter is built on each successful load, wrapping the same offers
                        // list.
                        adapter = new VideoAdapter(getActivity(), offers, getContext());
                        offersList.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // No retry: the loading state ends as for an empty result.
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }


        });

    }
}
