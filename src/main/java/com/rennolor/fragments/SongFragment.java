/*
 * The list and the slider are redrawn from the local store, not straight from network replies.
 * onCreateView wires the views and calls updateData. A pull-to-refresh waits one second and then
 * starts two Retrofit calls, and each successful reply clears and refills its part of the store
 * before calling updateData again if the view still exists. onStart and onStop start and stop
 * slider cycling. Two blocking HTTP methods also parse the slider and featured-menu endpoints into
 * the fragment's fields and lists.
 */
package com.rennolor.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.accountkit.internal.AccountKitController;
import com.google.android.material.appbar.AppBarLayout;
import com.rennolor.R;
import com.rennolor.adapters.AdapterHome;
import com.rennolor.adapters.SongAdapter;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.FeaturedMenuDataManager;
import com.rennolor.datamanger.SliderDataManager;
import com.rennolor.entities.SongObject;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.FeaturedMenuData;
import com.rennolor.models.ItemHome;
import com.rennolor.models.SliderResponse;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a caption slider, the home screen menu (AdapterHome's grid) and the featured menu list.
 * The slider and the list are drawn from the local DataManager store, and a pull-to-refresh
 * reloads the store from the API.
 */
public class SongFragment extends Fragment {

    /**
     * Assigned in onCreateView and reused by updateData, which gives it a new adapter on each
     * call.
     */
    RecyclerView songRecyclerView;

    private AppBarLayout appBarLayout;

    String fullImageUrl;
    /**
     * Emptied and refilled by updateData; its auto-cycling follows onStart and onStop.
     */
    private SliderLayout mDemoSlider;
    public ArrayList<String> imagelist = new ArrayList<String>();
    public  ArrayList<String> serveFor = new ArrayList<String>();
    HashMap<String, String> hashMap = new HashMap<>();
    HashMap<String, String> slideimages = new HashMap<String, String>();
    /**
     * Hold the values of the most recent slider entry read by parseJSONData; each pass of its loop
     * overwrites them.
     */
    String id, user_id, captio_text, captio_image;
    AVLoadingIndicatorView fragmentloader;
    private List<SongObject> songList = new ArrayList<>();
    /**
     * The lists below are filled in step by get_Featured_menu, one value per menu entry.
     */
    ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> offer_id = new ArrayList<String>();
    public ArrayList<String> offer_name = new ArrayList<String>();
    public ArrayList<String> offer_date = new ArrayList<String>();
    public ArrayList<String> actual_price = new ArrayList<String>();
    public ArrayList<String> percentage = new ArrayList<String>();
    public ArrayList<String> menu_description = new ArrayList<String>();
    public ArrayList<String> menu_image = new ArrayList<String>();

    public static String SLIDER_IMAGE = "sliderimage";
    /**
     * Replaced rather than updated: each updateData call builds a new SongAdapter from the store.
     */
    SongAdapter mAdapter;


    ProgressDialog progressDialog;

    /**
     * Read inside the refresh callback to stop the spinner, so it is assigned before that listener
     * is set.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_song, container, false);

        mDemoSlider =  view.findViewById(R.id.slider);
        fragmentloader = view.findViewById(R.id.fragmentloader);

        Log.d("Asha", "Songs Fragment==onCreateView===");

        // The loader starts hidden; startAnim and stopAnim show and hide it through the library's
        // own calls.
        fragmentloader.setVisibility(View.GONE);
        songRecyclerView = view.findViewById(R.id.song_list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        songRecyclerView.setLayoutManager(linearLayoutManager);
        songRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, this list does not pass its scroll events on to a scrolling
        // parent.
        songRecyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange,R.color.green,R.color.blue);

        // Starts with an empty adapter, so the list has one even when no store can be opened
        // below.
        mAdapter = new SongAdapter(getContext(), new ArrayList<FeaturedMenuData>());

        DataManager dataManager = null;

        // The store is opened only when AccountKitController has an application context; otherwise
        // dataManager stays null and the empty adapter is kept until updateData, further down,
        // replaces it.
        if(AccountKitController.getApplicationContext() != null)
            dataManager = new DataManager(AccountKitController.getApplicationContext());

        if(dataManager != null) {
            FeaturedMenuDataManager featuredMenuDataManager = dataManager.getFeaturedMenuDataManager();
            Log.w("Asha","");
            mAdapter = new SongAdapter(getContext(), featuredMenuDataManager.getAll());
        }

        songRecyclerView.setItemAnimator(new DefaultItemAnimator());
        songRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        songRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // the home screen menu: its tiles in the order that AdapterHome routes them
        int[][] tiles = {{R.string.title_category, R.drawable.home_category}, {R.string.menu_cart, R.drawable.home_cart},
                {R.string.menu_reservation, R.drawable.home_reservation}, {R.string.menu_gallery, R.drawable.home_gallery},
                {R.string.title_news, R.drawable.home_news}, {R.string.menu_location, R.drawable.home_location},
                {R.string.title_social, R.drawable.home_social}, {R.string.menu_info, R.drawable.home_information},
                {R.string.title_about, R.drawable.home_about}};
        List<ItemHome> itemHomeList = new ArrayList<>();
        for (int[] tile : tiles) {
            // Each tile row pairs a string resource, resolved here with getString, with a drawable
            // id; the first row becomes an ItemHome with the category title and the home_category
            // icon.
            itemHomeList.add(new ItemHome(getString(tile[0]), tile[1]));
        }
        RecyclerView homeGrid = view.findViewById(R.id.home_grid);
        // Three columns, so the nine tiles form a 3 by 3 grid.
        homeGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        homeGrid.setAdapter(new AdapterHome(getContext(), itemHomeList));

        appBarLayout = view.findViewById(R.id.appbar_layout);

        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 marks the range as not yet measured, so it is read once, on the first offset
            // callback.
            private int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 when fully expanded down to minus the total range when
                // collapsed; with a range of 300, an offset of -300 sums to 0 and sets isShow.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if(isShow) {
                    isShow = false;
                }
            }
        });
        // Fills the list and slider from the store; it relies on songRecyclerView and mDemoSlider
        // being assigned above.
        updateData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The Handler is created on the thread running onRefresh, which is the main
                // thread, so the delayed task also runs there.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        // The spinner stops after one second, before either reply arrives; the two
                        // calls then finish independently and each redraws the screen on its own.
                        swipeRefreshLayout.setRefreshing(false);
                        getSliderData();
                        getFeaturedData();
                    }
                }, 1000);
            }
        });


        return view;
    }


    /**
     * Rebuilds both views from the store: the list gets a new SongAdapter over all stored featured
     * items, and the slider is emptied and refilled with one TextSliderView for each non-null
     * stored slide. It touches views set in onCreateView, so it can run only after them.
     */
    public void updateData(){

        FeaturedMenuDataManager dataManager = new DataManager(getContext()).getFeaturedMenuDataManager();
        mAdapter = new SongAdapter(getContext(), dataManager.getAll());
        songRecyclerView.setItemAnimator(new DefaultItemAnimator());
        songRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        songRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        List<SliderResponse> responseList = new DataManager(getContext()).getSliderDataManager().getAll();
        // Clearing first makes a refresh replace the shown slides instead of appending to them.
        mDemoSlider.removeAllSliders();

        if(responseList != null && responseList.size() > 0) {
            for (int i = 0; i < responseList.size(); i++) {
                Log.w("Asha==", "IMAGES===" + slideimages);
                SliderResponse sliderResponse = responseList.get(i);
                if(sliderResponse != null) {
                    TextSliderView textSliderView = new TextSliderView(getActivity());
                    // A slide missing its caption text or image is still added, but without a
                    // description, image or scale type.
                    if (sliderResponse.getCaption_image() != null && sliderResponse.getCaption_text() != null) {
                        textSliderView
                                .description(sliderResponse.getCaption_text())
                                .image(Cons.BASE_IMAGE_URL + sliderResponse.getCaption_image())
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                    }
                    textSliderView.bundle(new Bundle());
                    // The slide's id is kept as a string under the "extra" key of its bundle.
                    textSliderView.getBundle().putString("extra", String.valueOf(sliderResponse.getId()));
                    mDemoSlider.addSlider(textSliderView);
                }
            }
            // Transformer, indicator and the 3000 ms duration are set only when the store held at
            // least one slide; with an empty store the slider keeps no slides and its earlier
            // settings.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setDuration(3000);
        }
    }

    /**
     * Fetches slides asynchronously. On a successful reply it deletes every stored slide and then
     * writes the received ones one by one, so the store holds only the latest reply.
     */
    public void getSliderData(){

        Log.w("Asha","Getting == Response of slider====");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<SliderResponse>> call = apiInterface.getSliderData();
        call.enqueue(new Callback<List<SliderResponse>>() {
            @Override
            public void onResponse(Call<List<SliderResponse>> call, Response<List<SliderResponse>> response) {

                Log.w("Asha","inside == Response of slider====");
                if (response.isSuccessful()) {
                    try {
                        // The store is opened with the application context from
                        // AccountKitController, not with getContext(), so the write does not
                        // depend on the fragment still being attached.
                        SliderDataManager dataManager = new DataManager(AccountKitController.getApplicationContext()).getSliderDataManager();
                        dataManager.deleteAllData();
                        // If body() is null, size() throws and the catch logs it, with the store
                        // already emptied by the line above.
                        Log.w("Asha","Response of slider===="+response.body().size());
                        for (int i = 0; i < response.body().size(); i++) {
                            dataManager.createOrUpdate(response.body().get(i));
                        }
                    } catch (Exception e) {
                        Log.w("Asha", "Response of slider===exception=");
                        e.printStackTrace();
                    }

                    // This runs even after a caught exception, so the slider shows whatever the
                    // store now holds; once the user has left the screen there is nothing to draw.
                    if (getView() != null)
                        updateData();
                } else {
                    // A reply that is not successful leaves both the store and the screen
                    // unchanged.
                    Log.w("Asha","Response of slider===error=");
                }
            }

            @Override
            public void onFailure(Call<List<SliderResponse>> call, Throwable t) {
                // A network failure only logs; the stored slides stay as they were.
                Log.w("Asha","Response of slider===failure=" + t.getMessage());
            }
        });
    }

    /**
     * Same flow for featured items, except that the whole reply is stored in one createOrUpdateAll
     * call and updateData runs only if that call does not throw.
     */
    public void getFeaturedData(){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<FeaturedMenuData>> call = apiInterface.getFeaturedData();
        call.enqueue(new Callback<List<FeaturedMenuData>>() {
            @Override
            public void onResponse(Call<List<FeaturedMenuData>> call, Response<List<FeaturedMenuData>> response) {

                if (response.isSuccessful()) {
                    try {
                        FeaturedMenuDataManager dataManager = new DataManager(AccountKitController.getApplicationContext()).getFeaturedMenuDataManager();
                        dataManager.deleteAllData();
                        for (int i = 0; i < response.body().size(); i++) {

                        }
                        dataManager.createOrUpdateAll(response.body());
                        // The getView() check keeps a reply that arrives after the view is
                        // destroyed from touching its views.
                        if (getView() != null)
                            updateData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<FeaturedMenuData>> call, Throwable t) {
                // On failure, and on a reply that is not successful, the stored items are left as
                // they were.
                Log.w("Asha","Response of feature===failure=");
            }
        });
    }

    @Override
    public void onStop() {
        // Stops the slider from cycling while the fragment is not visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-cycling starts again when the fragment is visible again.
        mDemoSlider.startAutoCycle();
    }

    /**
     * Parses each string with Integer.parseInt and drops, with a log line, any that fail; ["3",
     * "x", "7"] gives [3, 7]. A null entry also throws NumberFormatException and is dropped, and
     * an empty input gives an empty list.
     */
    private ArrayList<Integer> getIntegerArray(ArrayList<String> stringArray) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (String stringValue : stringArray) {
            try {
                //Convert String to Integer, and store it into integer array list.
                result.add(Integer.parseInt(stringValue));
            } catch (NumberFormatException nfe) {
                Log.w("NumberFormat", "Parsing failed! " + stringValue + " can not be an integer");
            }
        }
        return result;
    }

    /**
     * Blocking GET of the slider endpoint through the Apache client, so it has to run off the main
     * thread. It reads the whole body into one string, parses it as a JSON array and records each
     * entry in the fields above and in the two maps keyed by id.
     */
    public void parseJSONData() {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // 15000 ms applies both to connecting and to waiting for socket data.
            int timeoutConnection = 15000;
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
            int timeoutSocket = 15000;
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);

            HttpGet httpGet = new HttpGet(Cons.GET_SLIDER);

            InputStream inputStream = httpClient.execute(httpGet).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuilder builder = new StringBuilder();
            String line;

            // readLine strips line breaks, so the joined text has none; JSON parsing does not need
            // them.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String json = builder.toString();

            JSONArray jsonParentarray = new JSONArray(json);

            for (int o = 0; o < jsonParentarray.length(); o++) {

                JSONObject object = jsonParentarray.getJSONObject(o);
                // getString throws JSONException when a key is missing, which ends the loop at the
                // catch; entries already stored stay in the maps.
                id = object.getString("id");
                user_id = object.getString("user_id");
                captio_text = object.getString("caption_text");
                captio_image = object.getString("caption_image");

                slideimages.put(id, captio_text);
                slideimages.put(id, Cons.BASE_IMAGE_URL + captio_image);
                hashMap.put(id , captio_text);

                for (String name : slideimages.keySet()) {

                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Shuts the client's connection manager down whether or not the fetch and parsing
            // succeeded.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Same blocking fetch for the featured menu. Each entry appends one value to each of six
     * lists, so index i in offer_id, offer_name, actual_price, serveFor, offer_date and menu_image
     * describes the same item. The lists are not cleared first, so repeated calls append. A
     * missing key partway through an entry stops the loop after only some lists got that entry's
     * value.
     */
    public void get_Featured_menu() {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            int timeoutConnection = 15000;
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
            int timeoutSocket = 15000;
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);

            HttpGet httpGet= new HttpGet(Cons.GET_FEATURED_MENU);

            InputStream inputStream = httpClient.execute(httpGet).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String json = builder.toString();

            Log.w("Asha", "Songs Fragment====get Featured Menu===="+json);
            JSONArray jsonParentarray = new JSONArray(json);
            for (int o = 0; o < jsonParentarray.length(); o++) {

                JSONObject object = jsonParentarray.getJSONObject(o);
                offer_id.add(object.getString("menu_id"));
                offer_name.add(object.getString("menu_name"));
                actual_price.add(object.getString("price"));
                serveFor.add(object.getString("serve_for"));
                // offer_date receives the "featured" value.
                offer_date.add(object.getString("featured"));
                menu_image.add(object.getString("menu_image"));
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success or any caught exception, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Shows the loading indicator; stopAnim hides it again.
     */
    void startAnim() {
        fragmentloader.show();
    }

    void stopAnim() {
        fragmentloader.hide();
    }
}
