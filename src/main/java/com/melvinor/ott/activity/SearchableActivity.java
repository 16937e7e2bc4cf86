/*
 * Runs a local search for each query that arrives as an ACTION_SEARCH intent and shows every hit
 * as a tile in a four-column grid. doOxygenLocalSearch fills five fields from the lists held by
 * OxygenSession plus a fixed Google entry. createRecyclerViewData then reads those fields and
 * merges them into one list of Application tiles, so the searches must finish before the grid is
 * built. The screen width measured in onCreate sets the tile size. D-pad focus is shaped by
 * dispatchKeyEvent and by CustomeGridLayoutManager.
 */
package com.melvinor.ott.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.adapter.SearchResultAdapter;
import com.melvinor.ott.helper.Application;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.CustomLinierLayout;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.model.YoutubeChannelModel;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchableActivity extends AppCompatActivity {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    SearchView searchView;
    EditText editText;
    SearchManager searchManager;
    ActionBar actionBar;
    /**
     * Key read from the APP_DATA bundle that may come with a search intent.
     */
    public static String FROMACTIVITY="activity";

    /**
     * The test is whether this string contains the query word, so any word inside it, such as
     * "tv", "live" or "chan", matches every channel.
     */
    private final String addQueryForChannels= "channel,tv,live,streaming";
    /**
     * Works as addQueryForChannels does for VODs: a word such as "film" or "video" matches every
     * VOD.
     */
    private final String addQueryForVods="vod,video,film,movie";

    /**
     * Screen size in pixels, filled in onCreate; wLayar is later used to size the grid tiles.
     */
    public int wLayar,hLayar,densityDpi,wrv,hrv;
    public float density;
    float dpHeight,dpWidth;
    Application appGoogleAsistant;
    /**
     * Results of the latest search, one field per source; each is null when its source list is
     * null or empty, and createRecyclerViewData reads them all.
     */
    List<BaseChannel> listChannel;
    List<ListContent> listContentsVod;
    List<YoutubeChannelModel.YoutubeChannel> listYoutube;
    List<Application> listApps;
    @BindView(R.id.lySearchable) CustomLinierLayout lySearchable;
    @BindView(R.id.rvSearchResult) RecyclerView rvSearchResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        ButterKnife.bind(this);
        setTitle("Search Contents");
        // Example: a 1920x1080 screen at density 1.5 gives dpWidth 1280 and dpHeight 720.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        hLayar=outMetrics.heightPixels;
        wLayar=outMetrics.widthPixels;
        density  = outMetrics.density;
        densityDpi = outMetrics.densityDpi;
        dpHeight = hLayar/density;
        dpWidth = wLayar/density;
        // Uses the session's background image when one is set, else the bundled tv_background
        // drawable.
        if (OxygenSession.getInstance().getBackground()!=null){
            Picasso.get().load(OxygenSession.getInstance().getBackground()).into(lySearchable);
        }else{
            lySearchable.setBackgroundResource(R.drawable.tv_background);
        }
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#444444"));
        actionBar.setBackgroundDrawable(colorDrawable);
        // Runs after the screen is measured, because createRecyclerViewResult divides wLayar to
        // size the tiles.
        handleIntent(getIntent());
    }



    @Override
    protected void onNewIntent(Intent intent) {
        // A later search delivered to this same instance runs the whole search again, and
        // createRecyclerViewResult sets a new adapter.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Any other action, such as a plain launch, runs no search and leaves the grid empty.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Bundle bundle=getIntent().getBundleExtra(SearchManager.APP_DATA);
            String fromActivity="";
            if (bundle!=null){
                fromActivity=bundle.getString(FROMACTIVITY);
            }
            doSearch(query);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void doSearch(String queryStr) {
        doOxygenLocalSearch(queryStr);
    }

    /**
     * Every result field must be set before createRecyclerViewResult, which reads them through
     * createRecyclerViewData.
     */
    private void doOxygenLocalSearch(String queryStr){
        appGoogleAsistant=addAppSearchFromGoogle(queryStr);
        listChannel=searchQueryInListChannel(queryStr);
        listContentsVod=searchQueryInListVod(queryStr);
        listYoutube=searchQueryInListYoutube(queryStr);
        listApps=searchQueryInApplications(queryStr);
        createRecyclerViewResult();
    }
    /**
     * Builds the first tile, which fires ACTION_ASSIST with the query under SearchManager.QUERY;
     * FLAG_ACTIVITY_NEW_TASK lets the assistant start in its own task.
     */
    private Application addAppSearchFromGoogle(String input){
        Application app=null;
        try {
            app=new Application();
            app.setIconId(R.drawable.google_assistant_50);
            app.setName("Search From Google");
            Intent intent=new Intent(Intent.ACTION_ASSIST);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(SearchManager.QUERY, input);
            app.setIntent(intent);

        }catch (Exception exc){
            exc.printStackTrace();
        }
        return app;
    }
    /**
     * Splits the query on single spaces and lower-cases each word. Each word is tested on its own,
     * so an app matching any one word is listed, not only apps matching all words. For each word,
     * fields are tested in order: name, package, category title, URL, extra information. The first
     * hit passes the app to Utils.addNonduplicateList and stops testing that app for that word.
     * Returns null when the session has no applications, else a list that may be empty.
     */
    private List<Application> searchQueryInApplications(String input){
        List<Application> listResult = null;
        try {
            List<Application> listApplication= OxygenSession.getInstance().getListApplication();
            if (listApplication!=null&&listApplication.size()>0) {
                listResult = new ArrayList<Application>();
                String[] words = input.split(" ");
                for (String word : words) {
                    word = word.trim().toLowerCase();

                    for (Application application : listApplication) {
                        // Skip this app itself
                        if (application.getPackages()!=null&&(application.getPackages().equalsIgnoreCase("com.melvinor.ott")||application.getPackages().equalsIgnoreCase("com.melvinor.atv"))){
                            continue;
                        }
                        if (application.getName() != null && application.getName().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(application, listResult);
                        } else if (application.getPackages() != null && application.getPackages().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(application, listResult);
                        } else if (application.getCategoryTitle() != null && application.getCategoryTitle().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(application, listResult);
                        } else if (application.getUrl() != null && application.getUrl().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(application, listResult);
                        } else if (application.getAddInformation() != null && application.getAddInformation().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(application, listResult);
                        }
                    }
                }
            }
        }catch (Exception exc){
            exc.printStackTrace();
        }
        return listResult;
    }
    /**
     * Example with the query "live news": "live" is inside addQueryForChannels, so every channel
     * is passed on for that word. "news" is then tested on channel code, name, description and
     * genre, stopping at the first hit.
     */
    private List<BaseChannel> searchQueryInListChannel(String input){
        List<BaseChannel> listResult = null;
        try {
            List<BaseChannel>  channels=OxygenSession.getInstance().getChannels();
            if (channels!=null&&channels.size()>0) {
                listResult = new ArrayList<BaseChannel>();
                String[] words = input.split(" ");
                for (String word : words) {
                    word = word.trim().toLowerCase();
                    for (BaseChannel channel : channels) {
                        if (addQueryForChannels.toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(channel,listResult);
                        }else if (channel.getChannelCode() != null && channel.getChannelCode().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(channel,listResult);
                        } else if (channel.getChannelName() != null && channel.getChannelName().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(channel,listResult);
                        } else if (channel.getChannelDesc() != null && channel.getChannelDesc().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(channel,listResult);
                        } else if (channel.getGenre() != null && channel.getGenre().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(channel,listResult);
                        }
                    }
                }
            }
        }catch (Exception exc){
            exc.printStackTrace();
        }
        return listResult;
    }
    /**
     * Like searchQueryInListChannel, but the VOD shortcut words are in addQueryForVods. It tests
     * content name, category, series, both descriptions and the trailer field, in that order.
     */
    private List<ListContent> searchQueryInListVod(String input){
        List<ListContent> listResult = null;
        try {
            List<ListContent> vods=OxygenSession.getInstance().getListContent();
            if (vods!=null&&vods.size()>0) {
                listResult = new ArrayList<ListContent>();
                String[] words = input.split(" ");
                for (String word : words) {
                    word = word.trim().toLowerCase();
                    for (ListContent vod : vods) {
                        if (addQueryForVods.toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(vod,listResult);
                        }else if (vod.getContentName() != null && vod.getContentName().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(vod,listResult);
                        } else if (vod.getCategoryName() != null && vod.getCategoryName().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(vod,listResult);
                        } else if (vod.getSeries() != null && vod.getSeries().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(vod,listResult);
                        } else if (vod.getContentDescBahasa() != null && vod.getContentDescBahasa().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(vod,listResult);
                        }else if (vod.getContentDescEnglish() != null && vod.getContentDescEnglish().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(vod,listResult);
                        } else if (vod.getContentTrailer() != null && vod.getContentTrailer().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(vod,listResult);
                        }
                    }
                }
            }
        }catch (Exception exc){
            exc.printStackTrace();
        }
        return listResult;
    }
    /**
     * Tests title, id, genre and type. Unlike channels and VODs, there is no word that matches
     * every item.
     */
    private List<YoutubeChannelModel.YoutubeChannel> searchQueryInListYoutube(String input){
        List<YoutubeChannelModel.YoutubeChannel> listResult = null;
        try {
            List<YoutubeChannelModel.YoutubeChannel>  youtubeChannels=OxygenSession.getInstance().getYoutubeChannels();
            if (youtubeChannels!=null&&youtubeChannels.size()>0) {
                listResult = new ArrayList<YoutubeChannelModel.YoutubeChannel>();
                String[] words = input.split(" ");
                for (String word : words) {
                    word = word.trim().toLowerCase();

                    for (YoutubeChannelModel.YoutubeChannel youtubeChannel : youtubeChannels) {
                        if (youtubeChannel.getTitle() != null && youtubeChannel.getTitle().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(youtubeChannel,listResult);
                        } else if (youtubeChannel.getId() != null && youtubeChannel.getId().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(youtubeChannel,listResult);
                        } else if (youtubeChannel.getGenre() != null && youtubeChannel.getGenre().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(youtubeChannel,listResult);
                        } else if (youtubeChannel.getType() != null && youtubeChannel.getType().toLowerCase().contains(word)) {
                            Utils.addNonduplicateList(youtubeChannel,listResult);
                        }
                    }
                }
            }
        }catch (Exception exc){
            exc.printStackTrace();
        }
        return listResult;
    }

    private void createRecyclerViewResult(){
        try{
            List<Application> listApp=createRecyclerViewData();
            if (listApp!=null&&listApp.size()>0){
                int col=4;
                // Example: a 1920 px wide screen gives 1920/4 - 80 = 400 px per tile.
                int size=(wLayar/col)-80;
                SearchResultAdapter rvAdapter= new SearchResultAdapter(listApp,SearchableActivity.this,size);
                CustomeGridLayoutManager layoutManager=new CustomeGridLayoutManager(this,col);
                rvSearchResult.setLayoutManager(layoutManager);
                // Lets the tiles take focus before the RecyclerView itself, so D-pad focus lands
                // on a tile.
                rvSearchResult.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                rvSearchResult.setHasFixedSize(true);
                rvSearchResult.setAdapter(rvAdapter);
                // Created on the main thread, so the focus check below runs on the main thread,
                // where the adapter binds its views.
                Handler handler=new Handler();
                // Wait for the first view holder to be bound, then focus it
                handler.postDelayed(new Runnable() {
                    // Checks up to 10 more times, 500 ms apart, posted again rather than sleeping so
                    // the main thread can bind meanwhile. Including the first 100 ms delay, it
                    // gives up after about 5.1 s.
                    int loop=0;
                    int max=10;
                    @Override
                    public void run() {
                        try{
                            // Counts the view holders the adapter has collected; zero means none
                            // has been bound yet.
                            int holderCount=rvAdapter.getListViewHolder().size();
                            if(loop<max&&holderCount==0){
                                loop++;
                                handler.postDelayed(this,500);
                                return;
                            }
                            // If the retries run out with no holder, the runnable ends without
                            // moving focus.
                            if (holderCount>0){
                                // Scrolls to the top first so the first tile is laid out when it
                                // asks for focus.
                                layoutManager.scrollToPosition(0);
                                SearchResultAdapter.ViewHolder firstHolder=rvAdapter.getListViewHolder().get(0);
                                boolean isFocus=firstHolder.imageButton.requestFocus();
                                Log.i(TAG,"Hasil focus = "+isFocus);
                            }
                        }catch (Exception exc){
                            exc.printStackTrace();
                        }
                    }
                },100);

            }

        }catch (Exception exc){
            exc.printStackTrace();
        }
    }

    /**
     * Tile order is fixed: the Google entry, then channels, VODs, YouTube channels and
     * applications. Channel, VOD and YouTube hits are wrapped in new Application objects that keep
     * the source item via setObject and are tagged TypeLive, TypeVod or TypeYoutube so the adapter
     * can tell them apart.
     */
    private List<Application> createRecyclerViewData(){
        List<Application> listApp=new ArrayList<Application>();
        try {
            listApp.add(appGoogleAsistant);
            if (listChannel!=null&&listChannel.size()>0){
                Application app;
                String urlIcon="";
                for (BaseChannel channel:listChannel){
                    app=new Application();
                    app.setObject(channel);
                    urlIcon=channel.getIcon();
                    // Relative icon paths get the server prefix: "logo/a.png" becomes
                    // Config.AuxalaryServer + "/logo/a.png". Paths starting with "http" in any
                    // case, https included, are kept as they are, and null stays null.
                    if (urlIcon!=null&&!urlIcon.toLowerCase().startsWith("http")){
                        urlIcon= Config.AuxalaryServer+"/"+urlIcon;
                    }
                    // Copies the item's bitmap to the tile only when the item has one.
                    if (channel.getBitmap()!=null){
                        app.setBitmap(channel.getBitmap());
                    }
                    app.setName(channel.getChannelName());
                    app.setIconUrl(urlIcon);
                    app.setType(Application.TypeLive);
                    listApp.add(app);
                }
            }
            if (listContentsVod!=null&&listContentsVod.size()>0){
                Application app;
                String urlIcon="";
                for (ListContent vod:listContentsVod){
                    app=new Application();
                    app.setObject(vod);
                    urlIcon=vod.getImage();
                    if (urlIcon!=null&&!urlIcon.toLowerCase().startsWith("http")){
                        urlIcon= Config.AuxalaryServer+"/"+vod.getImage();
                    }

                    if (vod.getBitmap()!=null){
                        app.setBitmap(vod.getBitmap());
                    }
                    app.setName(vod.getContentName());
                    app.setIconUrl(urlIcon);
                    app.setType(Application.TypeVod);
                    // VOD and YouTube tiles also carry the item's URL; live-channel tiles get
                    // none.
                    app.setUrl(vod.getUrl());
                    listApp.add(app);
                }
            }
            if (listYoutube!=null&&listYoutube.size()>0){
                Application app;
                String urlIcon="";
                for (YoutubeChannelModel.YoutubeChannel channel:listYoutube){
                    app=new Application();
                    app.setObject(channel);
                    urlIcon=channel.getImageUrl();
                    if (urlIcon!=null&&!urlIcon.toLowerCase().startsWith("http")){
                        urlIcon= Config.AuxalaryServer+"/"+channel.getImageUrl();
                    }
                    if (channel.getBitmap()!=null){
                        app.setBitmap(channel.getBitmap());
                    }
                    app.setName(channel.getTitle());
                    app.setIconUrl(urlIcon);
                    app.setType(Application.TypeYoutube);
                    app.setUrl(channel.getUrl());
                    listApp.add(app);
                }
            }
            if (listApps!=null&&listApps.size()>0){
                // Application hits are already tiles and are appended unchanged.
                listApp.addAll(listApps);
            }
        }catch (Exception exc){
            exc.printStackTrace();
        }
        return listApp;
    }
    private void showInputMethod(View view) {
        InputMethodManager imm =
                (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for the keyboard with no extra options.
            imm.showSoftInput(view, 0);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchViewItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchViewItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryRefinementEnabled(true);
        // search_src_text is the SearchView's own text field; its text and hint are made white to
        // show on the dark action bar.
        editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.colorWhite, null));
        editText.setHintTextColor(getResources().getColor(R.color.colorWhite, null));
        searchView.requestFocus();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back closes the search screen.
        finish();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int eventAction = event.getAction();
        int keyCode = event.getKeyCode();
        event.getUnicodeChar();
        // Show the soft keyboard when the search field is clicked with the D-pad
        if (keyCode== KeyEvent.KEYCODE_DPAD_CENTER){
            // Acting only on ACTION_UP opens the keyboard once per press instead of on both key
            // down and key up.
            if (eventAction == KeyEvent.ACTION_UP) {
                if (editText.isFocused()){
                    showInputMethod(editText);
                }
            }
        }
        // The event always goes on to the default handling, so the click still reaches the focused
        // view.
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
             return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Grid layout manager for D-pad use. It reads a tile's adapter position from its tag and uses
     * it to stop left or right focus moves at the row edges and to scroll the next row into place
     * when moving down.
     */
    class CustomeGridLayoutManager extends GridLayoutManager {
        int spanCount;
        public CustomeGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
            // Kept for the column arithmetic in onInterceptFocusSearch.
            this.spanCount=spanCount;
        }

        public CustomeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public CustomeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public View onInterceptFocusSearch(View focused, int direction) {
            findFirstVisibleItemPosition();
            findLastVisibleItemPosition();

            findFirstCompletelyVisibleItemPosition();
            findLastCompletelyVisibleItemPosition();
            // The view tag holds "<something>;<position>"
            int positionView=0;
            if (focused.getTag()!=null){
                if (focused.getTag() instanceof String){
                    String tagParts[]=((String)focused.getTag()).split(";");
                    if (tagParts.length>=2){
                        // A tag that is not a String or has no ";" leaves positionView at 0, so
                        // the view is treated as position 0. The second part must parse as an
                        // integer.
                        positionView=Integer.valueOf(tagParts[1]);
                    }
                }
            }
            // Made one-based so the column test works with modulo. Position 4 becomes 5, and 5 % 4
            // = 1, the first column. Position 7 becomes 8, and 8 % 4 = 0, the last column.
            positionView=positionView+1;
            int  index=positionView%spanCount;
            // Keep focus inside the row at the left and right edges
            if (direction== View.FOCUS_LEFT&&index==1){
                return focused;
            }else if (direction== View.FOCUS_RIGHT){
                if (index==0){
                    return focused;
                }
            }else if (direction== View.FOCUS_DOWN){
                // Scrolls the item one row below to the top edge before the default search picks
                // the target. From position 5 this scrolls position 9 into place.
                scrollToPositionWithOffset((positionView-1)+spanCount,0);
            }
            // Any other move, and any edge case not stopped above, uses the default focus search.
            return super.onInterceptFocusSearch(focused, direction);
        }
    }
}
