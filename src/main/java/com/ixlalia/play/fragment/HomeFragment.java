/*
 * Builds the home screen: a slider of featured videos on top, a four-column menu grid below it,
 * and three vertical offer lists, each filled from its own POST request. The requests form a chain
 * in which each one starts from the previous one's callback, in this order: loadFeaturedVideos,
 * loadMenu, loadCustomOffers, loadCpaOffers, then loadOffertoroOffers. A failed request or a
 * JSONException still moves on to the next step, while a detached fragment ends the chain. Each
 * backing list is created once in onCreateView and shared with its adapter, so the callbacks clear
 * and refill it in place and then notify the adapter. Shimmer views cover the menu and the offer
 * area while they load, and the reload text restarts the chain at the custom offers.
 */
package com.ixlalia.play.fragment;

import cz.msebera.android.httpclient.Header;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.ixlalia.play.Activity.Invite;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.ixlalia.play.model.FeaturedVideo;
import com.ixlalia.play.model.Offer;
import com.ixlalia.play.model.OfferDetails;
import com.ixlalia.play.model.OffersAdapter;
import com.ixlalia.play.model.OfferwallAdapter;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network work starts from onCreateView; every later step runs inside HTTP callbacks that
 * update the view fields below directly.
 */
public class HomeFragment extends Fragment{

    /**
     * Sized in onCreateView from the display width, then given one text slide per featured video
     * once that response is parsed.
     */
    private SliderLayout sliderLayout;
    /**
     * Filled by loadFeaturedVideos; each slide's click listener looks up its entry here by
     * position, so the order must match the order the slides were added in.
     */
    private List<FeaturedVideo> featuredVideos;
    /**
     * Bound to offers, the list that loadOffertoroOffers fills; onActivityCreated and onResume
     * redraw it.
     */
    private        OffersAdapter      offersAdapter;
    /**
     * Bound to cpaOffers, the list that loadCpaOffers fills.
     */
    private OffersAdapter cpaAdapter;
    private        OffersAdapter      customAdapter;

    String lastResponse = null;
    RecyclerView offersList;
    RecyclerView cpaList;
    RecyclerView customList;
    /**
     * Root of the inflated layout; every findViewById call in onCreateView goes through it.
     */
    View rootView;

    //List of offers
    ArrayList<OfferDetails> offers;
    /**
     * This list and offers are the same objects handed to their adapters in onCreateView, so
     * callbacks must clear and add in place; assigning a new list would leave the adapter showing
     * the old one.
     */
    ArrayList<OfferDetails>  cpaOffers;
    /**
     * Backing list for customAdapter; only loadCustomOffers fills it.
     */
    ArrayList<OfferDetails> customOffers;


    /**
     * The current user's email and uid are read from this for every request body.
     */
    FirebaseAuth firebaseAuth;

    //UI references
    ProgressBar progressBar;

    /**
     * Covers the menu grid while loadMenu runs; it is hidden once that request ends, whether it
     * succeeds, fails or cannot be parsed.
     */
    private ShimmerFrameLayout menuShimmer;
    /**
     * Covers the three offer lists; loadCustomOffers and loadOffertoroOffers show it, and the CPA
     * and last-list callbacks hide it when a record arrives or a request ends.
     */
    private ShimmerFrameLayout offersShimmer;


    LinearLayout offersTitle;

     /**
      * Four-column grid of menu items; it is shown, with a fresh adapter, only after loadMenu
      * receives at least one item.
      */
     RecyclerView menuList;
    /**
     * Replaced by a new instance on each menu response that contains items.
     */
    private OfferwallAdapter menuAdapter;
    private List<Offer> menuItems;

    /**
     * Tapping it restarts the chain from loadCustomOffers; loadCpaOffers hides it once a CPA
     * record is shown.
     */
    TextView reloadButton;

    /**
     * Shown when the last request in the chain fails or its response cannot be parsed;
     * loadCustomOffers hides it again at the start of each run.
     */
    TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_main, container, false);
        // Created before the chain starts, because loadMenu clears it before its request is sent.
        menuItems = new ArrayList<>();

        //Find UI references

        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        menuShimmer = (ShimmerFrameLayout)rootView.findViewById(R.id.shimmer_view_container);
        offersShimmer = (ShimmerFrameLayout)rootView.findViewById(R.id.shimmer_rc);
        reloadButton = (TextView)rootView.findViewById(R.id.reload);
        menuList = (RecyclerView)rootView.findViewById(R.id.menu_item);
        offersTitle = (LinearLayout)rootView.findViewById(R.id.offersTitle);
        emptyText = (TextView)rootView.findViewById(R.id.no);

        // Created here, before loadFeaturedVideos runs, because that method clears it first.
        featuredVideos = new ArrayList<>();
        firebaseAuth = FirebaseAuth.getInstance();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        size.x = display.getWidth(); // deprecated
        size.y = display.getHeight(); // deprecated
        int width = size.x;
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.custom_indicator_home_fragment);
        // The slider spans the full width and is half as tall less 50 pixels; on a display 1080
        // pixels wide it becomes 1080 by 490.
        sliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(width,(width/2)-50));

        //Menu grid
        GridLayoutManager menuManager = new GridLayoutManager(getActivity(), 4);
        // Four menu items per row.
        menuList.setLayoutManager(menuManager);
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuList.setAdapter(menuAdapter);


        //Offertoro offers list
        offersList = (RecyclerView)rootView.findViewById(R.id.offers_list);
        offers = new ArrayList<>();
        // The adapter gets this exact list object; items are added later by loadOffertoroOffers.
        offersAdapter = new OffersAdapter(getActivity(),offers);
        customList = (RecyclerView)rootView.findViewById(R.id.offers_cstm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        offersList.setLayoutManager(layoutManager);
        offersList.setItemAnimator(new DefaultItemAnimator());
        offersList.setAdapter(offersAdapter);

        //cpa offers
        cpaList = (RecyclerView)rootView.findViewById(R.id.offer);
        cpaOffers = new ArrayList<>();
        cpaAdapter = new OffersAdapter(getActivity(),cpaOffers);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        cpaList.setLayoutManager(layoutManager2);
        cpaList.setItemAnimator(new DefaultItemAnimator());
        cpaList.setAdapter(cpaAdapter);

        //Custom offers list
        customOffers = new ArrayList<>();
        customAdapter = new OffersAdapter(getActivity(),customOffers);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        customList.setLayoutManager(layoutManager3);
        customList.setItemAnimator(new DefaultItemAnimator());
        customList.setAdapter(customAdapter);
        // Starts the request chain; the menu and all three offer lists load from callbacks that
        // follow this request.
        loadFeaturedVideos();
        // A reload covers only the three offer lists; the featured videos and the menu are not
        // requested again.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCustomOffers();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Redraws the list rows from the current contents of offers; nothing is fetched here.
        offersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list rows are redrawn from whatever offers holds at
        // that moment.
        offersAdapter.notifyDataSetChanged();
    }


    //Load Featured video which present on top of the screen
    private void loadFeaturedVideos(){
        // Cleared before the request so a repeated call does not duplicate entries.
        featuredVideos.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        // The body starts as RequestSignature serialized to a JSON object by Gson, and the fields
        // for this call are added on top of it.
        JsonObject jsonObject = (JsonObject)gson.toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "home_videos");
        jsonObject.addProperty("geo", App.getInstance().getCountry());
        jsonObject.addProperty("user_id", firebaseAuth.getCurrentUser().getEmail());
        jsonObject.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());

        // The whole JSON text is base64 encoded with RequestSignature.base64Encode and sent as the
        // single form field "data"; the other loaders build their bodies the same way.
        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));
        // The endpoint is the decrypted string resource followed by a script name; the other
        // loaders use the same base with a different script.
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The callback runs after the network round trip; if the fragment has lost its
                // host, nothing is parsed and loadMenu is not called, so the chain ends here.
                if (HomeFragment.this.getActivity() != null) {
                    Log.d("Response", new String(responseBody));
                    final String response = new String(responseBody);
                    try {
                        //JSON root
                        JSONObject obj = new JSONObject(response);
                        // Expected shape: {"ANDROID_REWARDS_APP":{"featured_video":[...]}}. Any
                        // missing key throws JSONException. The catch then logs it and goes on to
                        // the menu.
                        JSONObject apps = obj.getJSONObject("ANDROID_REWARDS_APP");
                        //JSON array of response data list
                        JSONArray data = apps.getJSONArray("featured_video");

                        //Get featured video list
                        for (int i = 0; i < data.length(); i++) {
                            // Each array element becomes one FeaturedVideo; a missing key throws,
                            // which skips the slide building below while keeping the entries
                            // already added, and the catch still calls loadMenu.
                            JSONObject jo2 = data.getJSONObject(i);

                            //Get video details
                            String id = jo2.getString("id");
                            String cat_id = jo2.getString("cat_id");
                            String video_title = jo2.getString("video_title");
                            String video_url = jo2.getString("video_url");
                            String video_layout = jo2.getString("video_layout");
                            String video_thumbnail_b = jo2.getString("video_thumbnail_b");
                            String video_thumbnail_s = jo2.getString("video_thumbnail_s");
                            String total_likes = jo2.getString("total_likes");
                            String totel_viewer = jo2.getString("totel_viewer");
                            String category_name = jo2.getString("category_name");
                            String already_like = jo2.getString("already_like");

                            //Add video to the list
                            FeaturedVideo video = new FeaturedVideo("",id,cat_id,video_title,video_url,video_layout,video_thumbnail_b,video_thumbnail_s
                                    ,totel_viewer,total_likes,category_name,already_like);
                            featuredVideos.add(video);
                        }
                        //Display all featured video on home page
                        for (int count = 0; count < featuredVideos.size(); count++) {
                            // A final copy of the loop counter, so each slide's click listener
                            // reads its own entry; count itself cannot be captured by the
                            // anonymous class because it changes.
                            final int index = count;
                            TextSliderView textSliderView = new TextSliderView(HomeFragment.this.getActivity());
                            textSliderView

                                    .image(featuredVideos.get(count).getThumbnail())
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            String name = featuredVideos.get(index).getTitle();
                                            String url = featuredVideos.get(index).getUrl();
                                            String layout = featuredVideos.get(index).getLayout();

                                            //Open the invite screen, the browser or Telegram depending on the layout provided
                                            if(layout.equals("0")){
                                                Intent inviteActivity = new Intent(HomeFragment.this.getContext(), Invite.class);
                                                HomeFragment.this.startActivity(inviteActivity);
                                            }else if (layout.equals("1")){
                                                Intent browser = new Intent(Intent.ACTION_VIEW);
                                                browser.setData(Uri.parse(url));
                                                HomeFragment.this.startActivity(browser);
                                            }else if (layout.equals("2")) {
                                                Intent telegram = new Intent(Intent.ACTION_VIEW);
                                                telegram.setData(Uri.parse(url));
                                                // Limiting the intent to one package means
                                                // startActivity throws ActivityNotFoundException
                                                // when that app is absent; the catch turns that into
                                                // a short toast.
                                                telegram.setPackage("org.telegram.messenger");
                                                try {
                                                    HomeFragment.this.startActivity(telegram);
                                                }catch (ActivityNotFoundException e){
                                                    Toast.makeText(HomeFragment.this.getActivity(),"Telegram have not been installed!",Toast.LENGTH_SHORT).show();

                                                }
                                            }else {
                                                Toast.makeText(HomeFragment.this.getActivity(),name,Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setScaleType(BaseSliderView.ScaleType.Fit);

                            // Slides are appended in list order, so slide n matches featuredVideos
                            // entry n.
                            sliderLayout.addSlider(textSliderView);
                        }
                        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        // The first colour is used for the selected indicator dot and the second
                        // for the rest.
                        sliderLayout.getPagerIndicator().setDefaultIndicatorColor(HomeFragment.this.getResources().getColor(R.color.selectedColor), HomeFragment.this.getResources().getColor(R.color.unselectedColor));
                        sliderLayout.setCustomAnimation(new DescriptionAnimation());

                        // The menu is requested after the featured videos, also after a parse
                        // error or a failed request.
                        loadMenu();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadMenu();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //On Failed attempt go on to the menu, while the fragment is attached
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }
                // Moves on even though the slider stays empty, so a failed featured request does
                // not keep the rest of the screen from loading.
                loadMenu();
            }
        });
    }


    //Load menu items
    private void loadMenu(){
        // The shimmer runs from here until the menu request ends, however it ends.
        menuShimmer.startShimmer();
        // Cleared before the request so a repeated call does not append a second copy of the items.
        menuItems.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonObject jsonObject = (JsonObject)gson.toJsonTree(new RequestSignature());
        // Unlike the featured request, this body carries no geo field.
        jsonObject.addProperty("method_name", "menu");
        jsonObject.addProperty("user_id", firebaseAuth.getCurrentUser().getEmail());
        jsonObject.addProperty("firebase_id",firebaseAuth.getCurrentUser().getUid());

        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));
        //Send request
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the fragment has left its host; then it is dropped.
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }

                Log.d("Responseg", new String(responseBody));

                final String response = new String(responseBody);

                try {
                    //JSON root
                    JSONObject jsonObject = new JSONObject(response);
                    // Expected shape: {"ANDROID_REWARDS_APP":[{"articals_rec":[...]}, ...]}; items
                    // from every outer element are merged into one list, kept in order.
                    JSONArray jsonArray = jsonObject.getJSONArray("ANDROID_REWARDS_APP");

                    //Get List of response data
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(a);
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("articals_rec");

                        //Read menu item details
                        for (int b = 0; b < jsonArray1.length(); b++) {
                            JSONObject menuObject = jsonArray1.getJSONObject(b);
                            String id = menuObject.getString("video_id");
                            String video_title = menuObject.getString("video_title");
                            String video_thumbnail = menuObject.getString("video_thumbnail");
                            String user_id = menuObject.getString("user_id");
                            String activity_type = menuObject.getString("activity_type");
                            String points = menuObject.getString("points");
                            String date = menuObject.getString("date");
                            String time = menuObject.getString("time");


                            //Add all menu item to list
                            menuItems.add(new Offer(id, video_title, video_thumbnail, user_id, activity_type, points, date, time));

                        }
                    }

                    // The shimmer is hidden before the size check, so an empty response leaves the
                    // grid hidden with no adapter set.
                    menuShimmer.stopShimmer();
                    menuShimmer.setVisibility(View.GONE);
                    //Display menu list if size is > 0
                    if(menuItems.size() != 0) {
                        menuList.setVisibility(View.VISIBLE);

                        //offerwall menu adapter
                        menuAdapter = new OfferwallAdapter(HomeFragment.this.getActivity(), menuItems, HomeFragment.this.getContext());
                        menuList.setAdapter(menuAdapter);
                    }

                    //Load custom offers
                    loadCustomOffers();

                } catch (JSONException e) {
                    e.printStackTrace();
                    menuShimmer.stopShimmer();
                    menuShimmer.setVisibility(View.GONE);
                    // On a parse error the items read so far are not shown, because the grid is
                    // only filled in the success path; the chain still moves on.
                    loadCustomOffers();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //On failed attempt go on to the custom offers, as after a parse error
                menuShimmer.stopShimmer();
                menuShimmer.setVisibility(View.GONE);
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }
                loadCustomOffers();
            }
        });
    }

    //Load Custom Offers
    private void loadCustomOffers(){
        // Resets the offer area to a loading state: shimmer shown, and all three lists and the
        // empty text hidden. Each list reappears only when its own records arrive, which is what a
        // reload relies on.
        offersShimmer.startShimmer();
        offersShimmer.setVisibility(View.VISIBLE);
        customList.setVisibility(View.GONE);
        cpaList.setVisibility(View.GONE);
        offersList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // Only this list is emptied here; the CPA and last lists are cleared by their own loaders
        // further down the chain, so their old rows stay in memory, hidden, until then.
        customOffers.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonObject jsonObject = (JsonObject)gson.toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "custom");
        // This body sends the email under "id" instead of "user_id" and adds the country.
        jsonObject.addProperty("id", firebaseAuth.getCurrentUser().getEmail());
        jsonObject.addProperty("firebase_id",firebaseAuth.getCurrentUser().getUid());
        jsonObject.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));
        //Send request
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "custom_app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }

                Log.d("Response_cstm", new String(responseBody));

                final String response = new String(responseBody);

                try {
                    //JSON root
                    JSONObject jsonObject = new JSONObject(response);
                    // Expected shape: {"response":{"offers":[...]}}; loadOffertoroOffers reads the
                    // same shape.
                    JSONObject applicationObject = jsonObject.getJSONObject("response");
                    JSONArray jsonArray = applicationObject.getJSONArray("offers");

                    //List of response data
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject appObject = jsonArray.getJSONObject(a);

                        //Read app details
                        String id = appObject.getString("offer_id");
                        // Both id and uniqId come from offer_id, and below, both goal and actPoint
                        // come from amount.
                        String uniqId = appObject.getString("offer_id");
                        String name = appObject.getString("offer_name");
                        String packageName = appObject.getString("package_id");
                        String link = appObject.getString("offer_url_easy");
                        String icon = appObject.getString("image_url");
                        String details = appObject.getString("offer_desc");
                        String goal = appObject.getString("amount");
                        String actPoint = appObject.getString("amount");
                        String ss1 = appObject.getString("image_url_220x124");
                        // task, task2 and task3 come from string resources, while task1 and task4
                        // are built here with their number prefix; for example, a description
                        // "Install and open" gives "1. Install and open".
                        String task = HomeFragment.this.getString(R.string.offer_intres);
                        String task1 = "1. " + details;
                        String task2 = HomeFragment.this.getString(R.string.offer_intres2);
                        String task3 = HomeFragment.this.getString(R.string.offer_intres3);
                        String task4 = "4. " + "Skip those installed before ( unqualified won't get Rewarded )";
                        // The source tag passed here is "costum", as written; the CPA loader
                        // passes "none" and the last loader passes "offertoro", and each passes
                        // false as the final argument.
                        OfferDetails record = new OfferDetails(icon,name,goal,packageName,actPoint,
                                link,details,"costum",uniqId,id,ss1,task,task1,task2,task3,task4,false);

                        customOffers.add(record);
                        // The list becomes visible once a record is added, so an empty offers
                        // array leaves it hidden.
                        customList.setVisibility(View.VISIBLE);
                    }
                   // A single notify after the loop redraws all new rows at once.
                   customAdapter.notifyDataSetChanged();

                    loadCpaOffers();


                } catch (JSONException e) {
                    // A parse error still hands control to the CPA loader, so one bad response
                    // does not block the later lists.
                    loadCpaOffers();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //On Failed attempt recall load offers
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }
                loadCpaOffers();
            }
        });
    }


    //Load Cpa Offers
    private void loadCpaOffers(){
        // Emptied before the request and refilled in its callback.
        cpaOffers.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonObject jsonObject = (JsonObject)gson.toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "CPAOffer");
        jsonObject.addProperty("id", firebaseAuth.getCurrentUser().getEmail());
        jsonObject.addProperty("firebase_id",firebaseAuth.getCurrentUser().getUid());
        jsonObject.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));
        //Send request
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "cpalead.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }

                Log.d("CPA_LIST", new String(responseBody));

                final String response = new String(responseBody);

                try {
                    //JSON root
                    JSONObject jsonObject = new JSONObject(response);
                    // Expected shape: {"offers":[{..., "creatives":[...], "previews":[...]}]},
                    // with offers at the root rather than under "response".
                    JSONArray offerList = jsonObject.getJSONArray("offers");

                    //List of response data
                    for (int a = 0; a < offerList.length(); a++) {
                        JSONObject appObject = offerList.getJSONObject(a);
                        JSONArray creativesArray = appObject.getJSONArray("creatives");
                        JSONArray previewArray = appObject.getJSONArray("previews");


                        // One record is made per creative, paired with the preview at the same
                        // index. An offer with two creatives and two previews gives two rows that
                        // share campid, title and link but differ in icon and screenshot. If there
                        // are fewer previews than creatives, getJSONObject throws and the catch
                        // keeps the rows added so far.
                        for (int j = 0; j < creativesArray.length(); j++) {
                            JSONObject iconobj = creativesArray.getJSONObject(j);
                            JSONObject ssObj = previewArray.getJSONObject(j);

                            //Read app details
                            String id = appObject.getString("campid");
                            String uniqId = appObject.getString("campid");
                            String name = appObject.getString("title");
                            String packageName = appObject.getString("mobile_app_id");
                            String link = appObject.getString("link");
                            String icon = iconobj.getString("url");
                            String details = appObject.getString("conversion");
                            // Unlike the other loaders, goal comes from amount while actPoint
                            // comes from epc.
                            String goal = appObject.getString("amount");
                            String actPoint = appObject.getString("epc");
                            String ss1 = ssObj.getString("url");
                            String task = HomeFragment.this.getString(R.string.offer_intres);
                            // Appends " to get coins" to the conversion text; for example,
                            // "Install" becomes "1. Install to get coins".
                            String task1 = "1. " + details + " to get coins";
                            String task2 = HomeFragment.this.getString(R.string.offer_intres2);
                            String task3 = HomeFragment.this.getString(R.string.offer_intres3);
                            String task4 = "4. " + "Skip those installed before ( unqualified won't get Rewarded )";
                            OfferDetails record = new OfferDetails(icon,name,goal,packageName,actPoint,
                                    link,details,"none",uniqId,id,ss1,task,task1,task2,task3,task4,false);

                            cpaOffers.add(record);
                            // These run for every record; the first one hides the shimmer and the
                            // reload text and shows the CPA list.
                            offersShimmer.stopShimmer();
                            offersShimmer.setVisibility(View.GONE);
                            cpaList.setVisibility(View.VISIBLE);
                            reloadButton.setVisibility(View.GONE);
                        }

                    }
                    // With an empty offers array the loop never hides the shimmer, so it is hidden
                    // here.
                    if(offerList.length() == 0){
                        offersShimmer.stopShimmer();
                        offersShimmer.setVisibility(View.GONE);
                    }
                    cpaAdapter.notifyDataSetChanged();

                    //Load offertoro offers
                    loadOffertoroOffers();


                } catch (JSONException e) {
                    e.printStackTrace();
                    cpaAdapter.notifyDataSetChanged();
                    loadOffertoroOffers();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //On Failed attempt recall load offers
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }
                // loadOffertoroOffers shows the shimmer again before it returns, so the two lines
                // after it leave the shimmer hidden while the last request is pending.
                loadOffertoroOffers();
                offersShimmer.stopShimmer();
                offersShimmer.setVisibility(View.GONE);
            }
        });
    }


    //Load Offertoro Offers
    private void loadOffertoroOffers(){
        // Shows the shimmer again, since the CPA callback may have hidden it.
        offersShimmer.startShimmer();
        offersShimmer.setVisibility(View.VISIBLE);
        // Emptied before the request; the callback refills it in place, so offersAdapter sees the
        // new rows.
        offers.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonObject jsonObject = (JsonObject)gson.toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "Offertoro");
        jsonObject.addProperty("firebase_id",firebaseAuth.getCurrentUser().getUid());
        jsonObject.addProperty("id", firebaseAuth.getCurrentUser().getEmail());
        jsonObject.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));
        //Send request
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "offertoro.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HomeFragment.this.getActivity() == null) {
                    return;
                }
                final String response = new String(responseBody);

                try {
                    //JSON root
                    JSONObject jsonObject = new JSONObject(response);
                    // Same response shape as the custom offers, and the record fields are read the
                    // same way.
                    JSONObject applicationObject = jsonObject.getJSONObject("response");
                    JSONArray jsonArray = applicationObject.getJSONArray("offers");

                    //List of response data
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject appObject = jsonArray.getJSONObject(a);

                        //Read app details
                        String id = appObject.getString("offer_id");
                        String uniqId = appObject.getString("offer_id");
                        String name = appObject.getString("offer_name");
                        String packageName = appObject.getString("package_id");
                        String link = appObject.getString("offer_url_easy");
                        String icon = appObject.getString("image_url");
                        String details = appObject.getString("offer_desc");
                        String goal = appObject.getString("amount");
                        String actPoint = appObject.getString("amount");
                        String ss1 = appObject.getString("image_url_220x124");
                        String task = HomeFragment.this.getString(R.string.offer_intres);
                        String task1 = "1. " + details;
                        String task2 = HomeFragment.this.getString(R.string.offer_intres2);
                        String task3 = HomeFragment.this.getString(R.string.offer_intres3);
                        String task4 = "4. " + "Skip those installed before ( unqualified won't get Rewarded )";
                        // Records from this loader carry the source tag "offertoro".
                        OfferDetails record = new OfferDetails(icon,name,goal,packageName,actPoint,
                                link,details,"offertoro",uniqId,id,ss1,task,task1,task2,task3,task4,false);

                        offers.add(record);
                        offersShimmer.stopShimmer();
                        offersShimmer.setVisibility(View.GONE);
                        // The list is shown and the shimmer hidden as soon as the first record is
                        // added.
                        offersList.setVisibility(View.VISIBLE);
                    }
                    //adapter
                    offersAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                    offersShimmer.stopShimmer();
                    offersShimmer.setVisibility(View.GONE);
                    // A parse error shows the empty text; a valid response with no offers leaves
                    // it hidden.
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Last step of the chain, so a failed request has no next loader to call; the
                // shimmer is stopped and the empty text shown instead.
                offersShimmer.stopShimmer();
                offersShimmer.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }


}
