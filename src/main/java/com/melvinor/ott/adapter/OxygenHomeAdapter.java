/*
 * Builds a two-level TV home screen: each outer row is a RecommendedGroup of Application items,
 * shown through its own horizontal RecyclerView and an inner ApplicationAdapter. The constructor
 * fills listItems once, in a fixed order: an optional Oxygen row, then recommended apps, live
 * channels, deep links, special contents, recommended VOD, and one row per shared TV preview
 * channel. Most data comes from the OxygenSession singleton, read at the time each builder runs.
 * CreatePostAllRecommended and both updateData methods later rebuild parts of listItems by index,
 * so they depend on the Oxygen and apps rows staying at the front. The inner adapter loads and
 * sizes images through this adapter's Picasso instance and sends clicks to an app, the player, a
 * web player, a VOD fragment or a deep link, depending on the item's type; it also records the
 * last active row and column on click and on focus.
 */
package com.melvinor.ott.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.App;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.fragment.VODDescriptionFragment;
import com.melvinor.ott.helper.AppIconRequestHandler;
import com.melvinor.ott.helper.Application;
import com.melvinor.ott.helper.ButtonHelper;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.HorizontalLinearLayoutManager;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.ImageRoundCorners;
import com.melvinor.ott.helper.OxyWebViewPlayerActivity;
import com.melvinor.ott.helper.OxygenAdapter;
import com.melvinor.ott.helper.OxygenPreviewChannel;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.OxygenViewHolder;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.model.SpecialContent;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OxygenHomeAdapter extends OxygenAdapter<OxygenHomeAdapter.ApplicationGroupHolder> {

    /**
     * Logs under the runtime simple class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    Context context;
    /**
     * Outer rows in display order. The row-replacing methods compute indexes on the assumption
     * that the Oxygen row, when present, sits at index 0, followed by the apps row.
     */
    private List<RecommendedGroup> listItems = new ArrayList<>();
    private String judul;
    /**
     * These three lists are created fresh each time their builder runs, so a rebuild never adds to
     * an older list.
     */
    List<Application> listSpecialContens;
    List<Application> listRecommendedVod;
    List<Application> listRecommendedLive;
    /**
     * appsGroup and oxygenGroup being non-null tells the index arithmetic in
     * CreatePostAllRecommended and updateData which leading rows exist. vodGroup is assigned by
     * both the special-contents and the VOD builders, so it ends up pointing at whichever of those
     * rows was built last.
     */
    RecommendedGroup appsGroup;
    RecommendedGroup vodGroup;
    RecommendedGroup liveGroup;
    RecommendedGroup oxygenGroup;
    /**
     * Must be set through setFragment before any item gains focus, because the inner focus
     * listener calls fragment.getClass() without a null check.
     */
    OxygenHomeFragment fragment;

    /**
     * A per-adapter Picasso with an extra request handler; the "pname:" package URIs built in
     * ApplicationAdapter are loaded through it, while the no_image fallbacks go through the shared
     * Picasso.get().
     */
    Picasso picasso;

    /**
     * Points to the inner adapter most recently bound at outer position 0, set in
     * onBindViewHolder.
     */
    private ApplicationAdapter applicationAdapter;

    /**
     * Fallback live channel IDs, used only when the session has no recommended channels. Their
     * order sets the order of the fallback row, and each is compared case-insensitively to
     * BaseChannel.getChannelId().
     */
    private String[] recommendedLiveChannelId = {"153", "101", "130", "18", "8", "829"};


    public ApplicationAdapter getApplicationAdapter() {
        return applicationAdapter;
    }

    public void setApplicationAdapter(ApplicationAdapter applicationAdapter) {
        this.applicationAdapter = applicationAdapter;
    }

    /**
     * Held only for callers through the getter and setter below.
     */
    List<OxygenPreviewChannel> oxygenPreviewChannels;

    public List<OxygenPreviewChannel> getOxygenPreviewChannels() {
        return oxygenPreviewChannels;
    }

    public void setOxygenPreviewChannels(List<OxygenPreviewChannel> oxygenPreviewChannels) {
        this.oxygenPreviewChannels = oxygenPreviewChannels;
    }

    public void setFragment(OxygenHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One outer row: a heading and its items. An empty or null name hides the heading in
     * onBindViewHolder. As a non-static inner class, it can only be created by an adapter
     * instance.
     */
    class RecommendedGroup {
        private String groupName;
        private List<Application> listApplications;

        public RecommendedGroup(String group, List<Application> applicationList) {
            this.groupName = group;
            this.listApplications = applicationList;
        }

        public String getGroupName() {
            return groupName;
        }

        public List<Application> getListApplications() {
            return listApplications;
        }

        public void setListApplications(List<Application> listApplications) {
            this.listApplications = listApplications;
        }
    }

    /**
     * With tampilkanOxygen true, the Oxygen row is added first, which is what the index arithmetic
     * elsewhere expects. Each builder appends at most one row (the preview builder appends one row
     * per channel), so the call order below is the on-screen row order.
     */
    public OxygenHomeAdapter(Context context, boolean tampilkanOxygen) {
        this.context = context;

        // Picasso is built once per adapter and shared by all inner adapters through the outer
        // instance.
        picasso = new Picasso.Builder(context).addRequestHandler(new AppIconRequestHandler(context)).build();
        if (tampilkanOxygen) {
            List<Application> oxygenList = getOxygenApps();
            this.oxygenGroup = new RecommendedGroup("Oxygen", oxygenList);
            listItems.add(this.oxygenGroup);
        }


        CreateApplicationList();
        CreateRecommendedLiveChannel();
        CreateRecommendedDeepLink();
        CreateSpecalContents();
        CreateRecommendedVod();
        GetContentByGoolgeDB();
        // recyclerViewMap is inherited from OxygenAdapter. It must exist before the first bind,
        // because onBindViewHolder puts each row's RecyclerView into it, keyed by outer position.
        recyclerViewMap = new HashMap<>();

    }


    /**
     * Builds the deep-link row only when the customer number is not empty. A null number also
     * counts as non-empty, since "".equalsIgnoreCase(null) is false. The row holds eight fixed
     * entries and has an empty name, so its heading is hidden. Each call appends a new row, which
     * is why CreatePostAllRecommended clears the old rows first.
     */
    private void CreateRecommendedDeepLink() {
        String nomorSubs = OxygenSession.getInstance().getSessionUser().getCustomerNo();
        if(!"".equalsIgnoreCase(nomorSubs)) {
            List<Application> listDeepLink = new ArrayList<Application>();

            // For TypeDeepLink items, packages names the app that the click handler's ACTION_VIEW
            // intent is restricted to, and url is the URI passed to that intent.
            Application rcti = new Application();
            rcti.setName("RCTI");
            rcti.setPackages("id.visionplus.android.atv");
            rcti.setIconUrl("https://thumbor.prod.vidiocdn.com/fgcHi2h8yWt6Bc3A7XSquRqWDCQ=/filters:quality(70)/vidio-web-prod-livestreaming/uploads/livestreaming/image/665/rcti-e4a143.jpg");
            rcti.setUrl("visionplus://www.visionplus.id/channel/2/rcti");
            rcti.setType(Application.TypeDeepLink);
            listDeepLink.add(rcti);

            Application gtv = new Application();
            gtv.setName("GTV");
            gtv.setPackages("id.visionplus.android.atv");
            gtv.setIconUrl("https://www.transtv.co.id/livetv/anytv/GTV_live_streaming_tv.jpg");
            gtv.setUrl("visionplus://www.visionplus.id/channel/3/gtv");
            gtv.setType(Application.TypeDeepLink);
            listDeepLink.add(gtv);

            Application mnc = new Application();
            mnc.setName("MNC");
            mnc.setPackages("id.visionplus.android.atv");
            mnc.setIconUrl("https://www.transtv.co.id/livetv/anytv/MNC_TV_live_streaming_tv.jpg");
            mnc.setUrl("visionplus://www.visionplus.id/channel/4/mnc");
            mnc.setType(Application.TypeDeepLink);
            listDeepLink.add(mnc);

            Application abc = new Application();
            abc.setName("ABC AUSTRALIA");
            abc.setPackages("com.vidio.android.tv");
            abc.setIconUrl("https://upload.wikimedia.org/wikipedia/en/thumb/d/df/ABC_News_Channel.svg/1200px-ABC_News_Channel.svg.png");
            abc.setUrl("vidio://www.vidio.com/live/7150-abc-news?referrer=moratel");
            abc.setType(Application.TypeDeepLink);
            listDeepLink.add(abc);

            Application rans = new Application();
            rans.setName("RANS ENT");
            rans.setPackages("com.vidio.android.tv");
            rans.setIconUrl("https://blogger.googleusercontent.com/img/b/R29vZ2xl/AVvXsEgYJd3aQlXWYo-TS2RwSBw3_ti-incDalBcQVDj3GLFf4iwBxHc91o6KhbZjXyApr6ZLlkNAxprdsO4ejbpWXLQ9AL7hvgN2715bF4zpaF1WU-O1-ZatlCs8Kd2bwWRexTgVMATsB9OAM55WnrdmV0IFsJ-APria54odxZmxaUj5nUjHla119hBWnvH4Q/s1920/RANS.jpg");
            rans.setUrl("vidio://www.vidio.com/live/8241-rans-channel?referrer=moratel");
            rans.setType(Application.TypeDeepLink);
            listDeepLink.add(rans);

            Application ajwatv = new Application();
            ajwatv.setName("AJWA TV");
            ajwatv.setPackages("com.vidio.android.tv");
            ajwatv.setIconUrl("https://thumbor.prod.vidiocdn.com/kEYjesrpvWArfB32DIEW7_dcErk=/372x211/filters:strip_icc():quality(70)/vidio-web-prod-livestreaming/uploads/livestreaming/image/7464/ajwa-tv-9e9e9e.jpg");
            ajwatv.setUrl("vidio://www.vidio.com/live/7464?referrer=moratel");
            ajwatv.setType(Application.TypeDeepLink);
            listDeepLink.add(ajwatv);

            Application tempoTv = new Application();
            tempoTv.setName("TEMPO-TV");
            tempoTv.setPackages("com.vidio.android.tv");
            tempoTv.setIconUrl("https://thumbor.prod.vidiocdn.com/HEGlwnKkktsk5dyLr5nF5ed77wk=/172x96/filters:quality(70)/vidio-web-prod-livestreaming/uploads/livestreaming/image/7946/tv-tempo-ed7796.jpg");
            tempoTv.setUrl("vidio://www.vidio.com/live/7946-tv-tempo?referrer=moratel");
            tempoTv.setType(Application.TypeDeepLink);
            listDeepLink.add(tempoTv);

            Application musica = new Application();
            musica.setName("MUSICA");
            musica.setPackages("com.vidio.android.tv");
            musica.setIconUrl("https://thumbor.prod.vidiocdn.com/Ncm7hFGwfwpHnYviHoMmkia2RoE=/372x211/filters:strip_icc():quality(70)/vidio-web-prod-livestreaming/uploads/livestreaming/image/7619/musica-e98c30.jpg");
            musica.setUrl("vidio://www.vidio.com/live/7619-musica?referrer=moratel");
            musica.setType(Application.TypeDeepLink);
            listDeepLink.add(musica);


            RecommendedGroup rg = new RecommendedGroup("", listDeepLink);
            listItems.add(rg);
        }
    }

    /**
     * Only fills the row while the middleware is connected. The session's recommended channels are
     * used when there are any; otherwise the fixed ID list is matched against all channels. The
     * row is appended only when it is non-empty. An exception skips the append, although
     * listRecommendedLive keeps whatever it had collected.
     */
    private void CreateRecommendedLiveChannel() {
        try {
            listRecommendedLive = new ArrayList<Application>();
            OxygenSession mSessionInstance = OxygenSession.getInstance();
            if (mSessionInstance.isMiddlewareConnected()) {
                List<BaseChannel> listLiveChannel = mSessionInstance.getRecommendedChannels();
                if (listLiveChannel == null || listLiveChannel.size() == 0) {
                    //ambil semua channel nya
                    List<BaseChannel> list = mSessionInstance.getChannels();
                    //jika memang list tidak kosong/ada
                    if (list != null && list.size() > 0) {
                        //cek channelId default yang direkomendasikan dengan channelId dari listChannel
                        for (String stringId : recommendedLiveChannelId) {
                            // The outer loop runs over the fixed IDs, so the row follows their
                            // order rather than the channel list's. The break keeps one item per
                            // ID even if several channels share it. For example, if no channel has
                            // ID "130", the fallback row has five items.
                            for (BaseChannel channel : list) {
                                if (stringId.equalsIgnoreCase(channel.getChannelId())) {
                                    Application liveChannel = new Application();
                                    liveChannel.setGroupTitle("RECOMMENDED TV CHANNELS");
                                    String liveChannelIconUrl = channel.getIcon();

                                    if (liveChannelIconUrl != null && !liveChannelIconUrl.toLowerCase().startsWith("http")) {

                                        liveChannelIconUrl = Config.AuxalaryServer + "/" + liveChannelIconUrl;

                                    }

                                    // Only the channel name is stored, not its ID. The click
                                    // handler finds the channel again by a case-insensitive name
                                    // match, so the name is the only link back to the channel.
                                    liveChannel.setName(channel.getChannelName());
                                    liveChannel.setIconUrl(liveChannelIconUrl);
                                    liveChannel.setType(Application.TypeLive);

                                    listRecommendedLive.add(liveChannel);
                                    break;
                                }
                            }
                        }

                    }

                } else {
                    // Recommended channels are used in session order, with no ID filtering.
                    for (BaseChannel channel : listLiveChannel) {

                        Application liveChannel = new Application();

                        liveChannel.setGroupTitle("RECOMMENDED TV CHANNELS");
                        String liveChannelIconUrl = channel.getIcon();
                        if (liveChannelIconUrl != null && !liveChannelIconUrl.toLowerCase().startsWith("http")) {

                            liveChannelIconUrl = Config.AuxalaryServer + "/" + liveChannelIconUrl;

                        }
                        liveChannel.setName(channel.getChannelName());
                        liveChannel.setIconUrl(liveChannelIconUrl);
                        liveChannel.setType(Application.TypeLive);

                        listRecommendedLive.add(liveChannel);
                    }
                }
            }

            if (listRecommendedLive != null && listRecommendedLive.size() > 0) {
                liveGroup = new RecommendedGroup("RECOMMENDED TV CHANNELS", listRecommendedLive);
                listItems.add(liveGroup);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as the live builder: middleware must be connected, and the row is added only
     * when non-empty. id and url are what the web player receives on click. The image URL is not
     * null-checked, so any exception, including one from a null image URL, ends in the catch and
     * no row is added.
     */
    private void CreateSpecalContents() {
        try {
            OxygenSession  mSessionInstance = OxygenSession.getInstance();
            listSpecialContens = new ArrayList<>();
            if(mSessionInstance.isMiddlewareConnected()) {
            List<SpecialContent> list = mSessionInstance.getSpecialContents();
            Log.d(TAG,"nusu CreateSpecalContents = "+list);
            if (list != null && list.size() > 0) {
                for (SpecialContent specialContent : list) {
                    Application application = new Application();
                    application.setGroupTitle("ONLY ON OXYGEN.ID CHANNEL");
                    String appIconURL = specialContent.getImageUrl();
                    // Same prefixing rule as for live icons: anything not starting with "http" in
                    // any case is treated as a path on Config.AuxalaryServer.
                    if (!appIconURL.toLowerCase().startsWith("http")) {
                        appIconURL = Config.AuxalaryServer + "/" + specialContent.getImageUrl();
                    }

                    application.setName(specialContent.getContentName());
                    application.setIconUrl(appIconURL);
                    application.setType(Application.TypeSpecial);
                    application.setUrl(specialContent.getContentUrl());
                    application.setId(specialContent.getContentId());

                    listSpecialContens.add(application);

                }
            }

        }

        if(listSpecialContens != null && listSpecialContens.size() >0){
            // vodGroup is reused here and reassigned by CreateRecommendedVod, which runs next in
            // both call sites.
            vodGroup = new RecommendedGroup("ONLY ON OXYGEN.ID CHANNEL",listSpecialContens);
            listItems.add(vodGroup);
        }
    } catch(Exception ex){
        ex.printStackTrace();
    }
}

    /**
     * Builds the VOD row from session data while the middleware is connected. Items get the
     * TypeVod type, which later selects the 350-based height, the missing rounded corners and the
     * VODDescriptionFragment on click.
     */
    private void CreateRecommendedVod() {
        try {
            listRecommendedVod = new ArrayList<>();
            OxygenSession  mSessionInstance = OxygenSession.getInstance();
            if (mSessionInstance.isMiddlewareConnected()) {
                List<ListContent> list = mSessionInstance.getRecommendedVod();
                if (list != null && list.size() > 0) {
                    for (ListContent listContent : list) {
                        Application application = new Application();
                        application.setGroupTitle("RECOMMENDED VOD'S");
                        String appIconURL = listContent.getImage();
                        if (!appIconURL.toLowerCase().startsWith("http")) {
                            appIconURL = Config.AuxalaryServer + "/" + listContent.getImage();
                        }

                        application.setName(listContent.getContentName());
                        application.setIconUrl(appIconURL);
                        application.setType(Application.TypeVod);
                        // This URL becomes the VOD fragment's vod_url when the item is clicked.
                        application.setUrl(listContent.getUrl());
                        listRecommendedVod.add(application);

                    }
                }
            }
            if(listRecommendedVod != null && listRecommendedVod.size() >0){
                vodGroup = new RecommendedGroup("RECOMMENDED VOD'S",listRecommendedVod);
                listItems.add(vodGroup);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Turns every shared TV preview channel from Utils.getAllSharedTVChannels into its own row,
     * titled with the upper-cased channel display name. This runs only while the middleware is
     * connected. The try/catch sits inside the loop, so a failing channel, including one with a
     * null display name, drops only its own row.
     */
    private void GetContentByGoolgeDB() {
        OxygenSession mSessionInstance = OxygenSession.getInstance();
        if(mSessionInstance.isMiddlewareConnected()) {

            List<OxygenPreviewChannel> listChannelPreviews = Utils.getAllSharedTVChannels(context);
            if (null != listChannelPreviews) {
                System.out.println("Oxygen Channel Preview : " + listChannelPreviews.size());

                for (int i = 0; i < listChannelPreviews.size(); i++) {
                    OxygenPreviewChannel channelPreview = listChannelPreviews.get(i);
                    Channel ch = channelPreview.getChannel();
                    List<PreviewProgram> listProgram = channelPreview.getPreviewPrograms();

                    try {
                        Long channelId = ch.getId();
                        String channelName = ch.getDisplayName();
                        Uri appLinkIconUri = ch.getAppLinkIconUri();
                        Uri appLinkPosterArtUri = ch.getAppLinkPosterArtUri();
                        String packagePosterArt = ch.getPackageName();
                        Intent appLinkIntent = ch.getAppLinkIntent();
                        Uri appLinkIntentUri = ch.getAppLinkIntentUri();
                        String appLinkText = ch.getAppLinkText();


                        List<Application> listApplication = new ArrayList<Application>();

                        if (listProgram != null && listProgram.size() > 0) {
                            // Each titled program becomes one item. A program with a null title is
                            // only logged. Because intent.getAction() runs before the title check,
                            // a program without an intent throws and drops its whole channel's
                            // row, not just that program.
                            for (PreviewProgram program : listProgram) {
                                Intent intent = program.getIntent();
                                String intentAction = intent.getAction();
                                Long programID = program.getId();
                                String programDescription = program.getDescription();
                                String programEpisodeTitle = program.getEpisodeTitle();
                                String programGenre = program.getGenre();
                                String packageName = program.getPackageName();
                                Uri progrmIntent = program.getIntentUri();
                                Uri progrmLogoUri = program.getLogoUri();
                                Uri progrmThumbnailUri = program.getThumbnailUri();
                                String progrmContentDescription = program.getLogoContentDescription();
                                Uri programPosterArtUri = program.getPosterArtUri();
                                int progrmAspectRation = program.getPosterArtAspectRatio();
                                int progrmThumbnailAspectRatio = program.getThumbnailAspectRatio();
                                String progrmTitle = program.getTitle();
                                if (progrmTitle != null) {
                                    int programType = program.getType();
                                    Uri channelDataUri = intent.getData();
                                    if (channelDataUri != null ) {
                                        List<String> listPath = channelDataUri.getPathSegments();
                                    }

                                    // The program's own intent is stored on the item, and the
                                    // GoogleDB branch of the click handler launches it.
                                    Application apllication = new Application();
                                    apllication.setGroupTitle(channelName);
                                    apllication.setId(String.valueOf(programID));
                                    apllication.setIntent(intent);

                                    // The icon source is chosen in this order: poster art, then
                                    // thumbnail, then logo. With none of them, the icon URL stays
                                    // unset and the binder falls through to its other icon
                                    // sources.
                                    if (programPosterArtUri != null) {
                                        apllication.setIconUrl(programPosterArtUri.toString());
                                    } else {
                                        if (progrmThumbnailUri != null) {
                                            apllication.setIconUrl(progrmThumbnailUri.toString());
                                        } else {
                                            if (progrmLogoUri != null) {
                                                apllication.setIconUrl(progrmLogoUri.toString());
                                            }
                                        }
                                    }

                                    Log.d(TAG, "Title/Tipe " + channelName + "/" + programType + "/" + progrmAspectRation);

                                    apllication.setName(progrmTitle);
                                    apllication.setPackages(packageName);
                                    apllication.setType(Application.GoogleDB);
                                    // A poster-art aspect-ratio constant of 0 or less counts as
                                    // landscape and any positive one as portrait. The binder turns
                                    // these into the 250-based and 350-based heights.
                                    if (progrmAspectRation <= 0) {
                                        apllication.setImagePortLand("landscape");
                                    } else {
                                        apllication.setImagePortLand("portrait");
                                    }

                                    listApplication.add(apllication);
                                } else {
                                    Log.d(TAG, "Program kosong");
                                }

                            }

                        }
                        // Channels with no usable programs add no row, so empty preview rows never
                        // appear.
                        if (listApplication.size() > 0) {
                            RecommendedGroup googleDB = new RecommendedGroup(channelName.toUpperCase(), listApplication);
                            listItems.add(googleDB);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * The apps row has an empty name, so no heading is shown. appsGroup is set only when the
     * session list is non-empty, and updateData reads it to choose between replacing and inserting
     * at the apps index.
     */
    private void CreateApplicationList() {
        try {
            OxygenSession mInstace = OxygenSession.getInstance();
            List<Application> listApps = mInstace.getListRecommendedApps();

            if (listApps != null && listApps.size() > 0) {
                appsGroup = new RecommendedGroup("", listApps);
                listItems.add(appsGroup);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the live, deep-link, special, VOD and preview rows again, in place of those already
     * present after the Oxygen and apps rows.
     */
    public void CreatePostAllRecommended(){
        // The start index counts the leading rows to keep. With both the Oxygen and apps rows
        // present it is 2, so rows 2 to the end are removed. With only the Oxygen row it is 1, and
        // with neither it is 0, which clears everything. Clearing a subList view removes those
        // rows from listItems itself.
        listItems.subList((oxygenGroup != null ? 1 : 0) + (appsGroup != null ? 1 : 0), listItems.size()).clear();
        CreateRecommendedLiveChannel();
        CreateRecommendedDeepLink();
        CreateSpecalContents();
        CreateRecommendedVod();
        GetContentByGoolgeDB();
        // Row counts can change in any direction here, so the whole list is refreshed.
        this.notifyDataSetChanged();
    }

    /**
     * Puts a fresh apps row in place of the apps row, which follows the Oxygen row when there is
     * one. When no apps row was built, the fresh one is inserted there.
     */
    public void updateData() {
        try {
            // With an empty listItems, nothing is replaced or inserted, but the notify still runs.
            if (listItems != null && listItems.size() > 0) {
                List<Application> listApps = OxygenSession.getInstance().getListRecommendedApps();
                // Unlike CreateApplicationList, the fresh row is built even when the session list
                // is null or empty.
                RecommendedGroup updateApps = new RecommendedGroup("", listApps);
                // The apps row index is 1 when the Oxygen row exists and 0 otherwise.
                int appsRow = oxygenGroup != null ? 1 : 0;
                if (appsGroup != null) listItems.set(appsRow, updateApps); else listItems.add(appsRow, updateApps);
                appsGroup = updateApps;
            }
            this.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each outer row inflates list_channel_per_genre, whose rvGenre and tvGenre views are looked
     * up by ApplicationGroupHolder.
     */
    @Override
    public ApplicationGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vElement = LayoutInflater.from(context).inflate(R.layout.list_channel_per_genre, parent, false);
        return new ApplicationGroupHolder(vElement);
    }

    /**
     * The row is looked up with getBindingAdapterPosition, while the position argument becomes the
     * inner adapter's verPosition and the recyclerViewMap key. A new inner adapter and layout
     * manager are created on every bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderApp, int position) {
        ApplicationGroupHolder holder = (ApplicationGroupHolder) holderApp;
        final int verticalPosition = holderApp.getBindingAdapterPosition();

        RecommendedGroup listOxygenGroup = listItems.get(verticalPosition);
        final String title = listOxygenGroup.groupName;
        judul = listOxygenGroup.groupName;
        // A null or empty title sets the heading to GONE, so it takes no space and the row's items
        // move up.
        if (title != null && !"".equalsIgnoreCase(title)) {
            holder.tvHeading.setText(title);
            holder.tvHeading.setVisibility(View.VISIBLE);
        } else {
            holder.tvHeading.setVisibility(View.GONE);
        }

        final List<Application> listApplication = listOxygenGroup.getListApplications();
        if (listApplication != null && listApplication.size() > 0) {
            // position is passed in as the row index, which the inner adapter writes into each
            // button's ButtonHelper and into lastActiveRow.
            final ApplicationAdapter applicationAdapter = new ApplicationAdapter(context, listApplication, position);

            HorizontalLinearLayoutManager layoutManager = new HorizontalLinearLayoutManager(context);
            holder.recyclerView.setLayoutManager(layoutManager);
            // The layout manager is given a reference to its RecyclerView in addition to being set
            // on it.
            layoutManager.setRecyclerView(holder.recyclerView);
            // FOCUS_AFTER_DESCENDANTS lets the row's items take D-pad focus first; the
            // RecyclerView itself takes focus only when no child wants it.
            holder.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            holder.recyclerView.setAdapter(applicationAdapter);
            // Tells the RecyclerView that adapter changes do not change its own size.
            holder.recyclerView.setHasFixedSize(true);

            // A rebind at the same position overwrites the earlier entry.
            recyclerViewMap.put(position, holder.recyclerView);

            // Only the adapter of row 0 is kept in applicationAdapter. That row is the Oxygen row
            // when it is shown, and otherwise the first row that was built.
            if(holderApp.getBindingAdapterPosition() == 0){
                this.applicationAdapter = applicationAdapter;
            }

        }


    }


    /**
     * One outer row per RecommendedGroup in listItems.
     */
    @Override
    public int getItemCount() {
        return this.listItems.size();
    }

    /**
     * A non-static inner class, so it reads the outer listItems, picasso, fragment, oxygenGroup,
     * appsGroup and the inherited lastActiveRow and lastActiveCol directly.
     */
    public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ApplicationHolder> {


        Context context;
        List<Application> listApplication;
        /**
         * Index of the outer row this adapter fills. It goes into ButtonHelper's vertical position
         * and into lastActiveRow.
         */
        public int verPosition;
        int itemHeight;

        /**
         * The list is kept as passed, so it is the same object as the RecommendedGroup's list
         * until updateData replaces it.
         */
        public ApplicationAdapter(Context context, List<Application> listApplication, int verPosition) {
            this.context = context;
            this.listApplication = listApplication;
            this.verPosition = verPosition;


        }

        /**
         * Replaces both the outer apps row (after the Oxygen row, when there is one) and this
         * adapter's own items with the session's recommended apps. It is meant only for the apps
         * row.
         */
        public void updateData() {
            try {
                if (listItems != null && listItems.size() > 0) {
                    List<Application> listApps = OxygenSession.getInstance().getListRecommendedApps();
                    RecommendedGroup updateApps = new RecommendedGroup("", listApps);
                    int appsRow = oxygenGroup != null ? 1 : 0;
                    if (appsGroup != null) listItems.set(appsRow, updateApps); else listItems.add(appsRow, updateApps);
                    appsGroup = updateApps;
                }
                // Only this inner adapter is notified. The outer adapter picks up the replaced row
                // the next time it binds that row.
                listApplication = OxygenSession.getInstance().getListRecommendedApps();
                this.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * imageButton is a field inherited from OxygenViewHolder and is assigned here from
         * image_btn.
         */
        class ApplicationHolder extends OxygenViewHolder {

            ImageView imageViewLock;
            TextView txtContentTitle;

            public ApplicationHolder(View itemView) {
                super(itemView);
                this.imageButton = itemView.findViewById(R.id.image_btn);
                this.imageViewLock = itemView.findViewById(R.id.imageViewLock);
                this.txtContentTitle = itemView.findViewById(R.id.txtContentTitle);
            }
        }

        /**
         * Each item inflates list_channel_existing, which must contain image_btn, imageViewLock
         * and txtContentTitle.
         */
        @Override
        public ApplicationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_channel_existing, parent, false);
            return new ApplicationHolder(view);
        }

        @Override
        public void onViewAttachedToWindow(ApplicationHolder holder) {
        }

        /**
         * Binding goes in this order: compute the height, pick an image source, tag the button,
         * apply the height, then attach the click and focus listeners. It all runs in one try, so
         * an exception partway through leaves the item with only the steps done so far.
         */
        @Override
        public void onBindViewHolder(final ApplicationHolder holder, final int position) {
            // horPosition is used for the list lookup and lastActiveCol, while ButtonHelper
            // receives the position argument.
            final int horPosition = holder.getBindingAdapterPosition();
            final Application application = listApplication.get(horPosition);
            try {
               // itemHeight scales from the 1920 design width to the session's max resolution, with
               // integer division. For example, 1920 gives 135, 3840 gives 270 and 1280 gives 90.
               // Passing 0 as the width to resize lets Picasso keep the image's aspect ratio.
               itemHeight = (OxygenSession.getInstance().getMaxLayarResolusi() * 135) / 1920; //landscape

                // Items whose group title contains "Oxygen" keep the 135-based height and always
                // get rounded corners. They use their resource icon if they have one, and
                // otherwise their package icon.
                if (application.getGroupTitle().contains("Oxygen")) {

                    if(application.getIconId() != null) {
                        // itemHeight is an adapter field rather than a local. The error callbacks
                        // read its value when they run, which may come from a later bind.
                        picasso.load(application.getIconId()).placeholder(R.drawable.loading).resize(0, itemHeight).transform(new ImageRoundCorners()).into(holder.imageButton, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(R.drawable.no_image).resize(0, itemHeight).into(holder.imageButton);
                            }
                        });
                    } else if(application.getPackages() != null){
                    // Uri.parse keeps the package name as the scheme-specific part, so a package
                    // of com.melvinor.ott becomes "pname:com.melvinor.ott".
                    Uri packageURI = Uri.parse("pname:" + application.getPackages()); //get image Application from Package.
                        picasso.load(packageURI).placeholder(R.drawable.loading).resize(0,itemHeight).transform(new ImageRoundCorners()).into(holder.imageButton, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(R.drawable.no_image).resize(0, itemHeight).into(holder.imageButton);
                            }
                        });
                    }
                } else {
                  // The drawable icon is read here but used only when there is no resource ID and
                  // no icon URL.
                  Drawable icon = application.getIcon();
                    if("TV CHANNEL".equalsIgnoreCase(application.getGroupTitle())) {
                        Log.d(TAG,application.getGroupTitle()+" url = "+application.getIconUrl());
                    }
                    // The height factor depends on the type. TypeSpecial uses 250 and TypeVod uses
                    // 350; GoogleDB items use 250 for landscape and 350 otherwise; all other types
                    // keep 135. At a resolution of 1920, this gives 250 and 350. At 3840 it gives
                    // 500 and 700, and at 1280 integer division gives 166 and 233.
                    if(application.getType() == Application.TypeSpecial){
                        itemHeight = (OxygenSession.getInstance().getMaxLayarResolusi() * 250) / 1920; //landscape
                    } else if(application.getType() == Application.TypeVod){
                        itemHeight = (OxygenSession.getInstance().getMaxLayarResolusi() * 350) / 1920;//portrait
                    }else if(application.getType() == Application.GoogleDB){
                        if("landscape".equalsIgnoreCase(application.getImagePortLand())){
                            itemHeight = (OxygenSession.getInstance().getMaxLayarResolusi() * 250) / 1920; //landscape
                        }else{
                            itemHeight = (OxygenSession.getInstance().getMaxLayarResolusi() * 350) / 1920;//portrait
                        }
                    }

                 // Image sources are tried in this order: resource ID, then a non-empty icon URL,
                 // then the drawable cached as a file, then the package URI. An item with none of
                 // these gets no image request.
                 if(application.getIconId() != null){//tambahan untuk di load berdasarkan resource
                     RequestCreator requestCreator = picasso.load(application.getIconId()).placeholder(R.drawable.loading).resize(0, itemHeight);
                     // VOD images keep square corners; every other type in this branch is rounded.
                     if (application.getType() != Application.TypeVod) {
                         requestCreator = requestCreator.transform(new ImageRoundCorners());
                     }

                     requestCreator.into(holder.imageButton, new Callback() {
                         @Override
                         public void onSuccess() {

                         }

                         @Override
                         public void onError(Exception e) {
                             // The fallback image is loaded through the global Picasso at the same
                             // height, with no rounding.
                             Picasso.get().load(R.drawable.no_image).resize(0, itemHeight).into(holder.imageButton);
                         }
                     });

                  }
                    else if (application.getIconUrl() != null && !application.getIconUrl().equalsIgnoreCase("")) {

                        RequestCreator requestCreator = picasso.load(application.getIconUrl()).placeholder(R.drawable.loading).resize(0, itemHeight);
                        if (application.getType() != Application.TypeVod) {
                            requestCreator = requestCreator.transform(new ImageRoundCorners());
                        }
                        requestCreator.into(holder.imageButton, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(R.drawable.no_image).resize(0, itemHeight).into(holder.imageButton);
                            }
                        });
                    } else if (icon != null) {
                        // The drawable is cached as a JPEG at quality 80 in the app's files
                        // directory, named after the package. It is written only when the file is
                        // missing or empty, because length() is 0 in both cases, so a later change
                        // to the icon keeps the old file. JPEG has no alpha channel, so
                        // transparent areas are flattened.
                        Bitmap bitmap = Utils.drawableToBitmap(icon);
                        String pName = application.getPackages();
                        File file = new File(App.AppContext.getFilesDir() + "/" + pName);

                        long fileSize = file.length();
                        if (!file.exists() || fileSize==0) {
                            // The stream is closed by try-with-resources. An IOException skips the
                            // rest of this bind through the outer catch.
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.flush();
                            }
                        }
                        RequestCreator requestCreator = picasso.load(file).placeholder(R.drawable.loading).resize(0, itemHeight);
                        if (application.getType() != Application.TypeVod) {
                            requestCreator = requestCreator.transform(new ImageRoundCorners());
                        }
                        requestCreator.into(holder.imageButton, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(R.drawable.no_image).resize(0, itemHeight).into(holder.imageButton);
                            }
                        });
                    } else if (application.getPackages() != null) {

                        // This is the last fallback, used when the item has no resource ID, icon
                        // URL or drawable.
                        Uri packageURI = Uri.parse("pname:" + application.getPackages()); //get image Application from Package.
                        RequestCreator requestCreator = picasso.load(packageURI).placeholder(R.drawable.loading).resize(0, itemHeight);
                        if (application.getType() != Application.TypeVod) {
                            requestCreator = requestCreator.transform(new ImageRoundCorners());
                        }
                        requestCreator.into(holder.imageButton, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(R.drawable.no_image).resize(0, itemHeight).into(holder.imageButton);
                            }
                        });
                    }
                }


                // The tag records the item's position and the item count in its row, plus the row
                // index and the total row count, so code holding only the button can find its
                // place in the grid.
                ButtonHelper moreAppButtonInfo = new ButtonHelper();
                if (application.getName() != null) {
                    moreAppButtonInfo.setContentName(application.getName().trim());
                }

                moreAppButtonInfo.setHorizontalPosition(position);
                moreAppButtonInfo.setHorizontalCount(listApplication.size());
                moreAppButtonInfo.setVerticalPosition(this.verPosition);
                moreAppButtonInfo.setVerticalCount(listItems.size());
                holder.imageButton.setTag(moreAppButtonInfo);

                //set height dari drawable

                ViewGroup.LayoutParams layout = holder.imageButton.getLayoutParams();
                // Only the height is fixed here. Because resize uses width 0, the image width
                // follows the aspect ratio.
                layout.height = itemHeight;
                holder.imageButton.setLayoutParams(layout);
                // The lock overlay is hidden for every item.
                holder.imageViewLock.setVisibility(View.GONE);


                // The click handler records lastActiveRow and lastActiveCol before dispatching on
                // the item's type. The dispatch reads the type from the Application when the click
                // happens, not when the item was bound.
                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                 public void onClick(View view) {

                    Intent intent = application.getIntent();
                    int type = application.getType();
                    lastActiveRow = verPosition;
                    lastActiveCol = horPosition;
                    // An app item with an intent starts that intent. An app item without one does
                    // something only if its name is "Play Local Video", matched
                    // case-insensitively.
                    if(type == Application.TypeApps){
                    if(intent != null) {
                        String packages = application.getPackages();
                        Uri data = intent.getData();
                        Log.i("PACKAGE NAME ", packages);
                        if(data != null){
                            Log.i("Uri ",data.toString());
                        }
                        context.startActivity(intent);
                    }else if("Play Local Video".equalsIgnoreCase(application.getName())){
                    Utils.playLocalVideo(context);
                    }
                }else if(type == Application.TypeLive) {
                    BaseChannel channel = null;
                    List<BaseChannel> list = OxygenSession.getInstance().getChannels();
                    for (BaseChannel channels : list) {
                        if (application.getName().equalsIgnoreCase(channels.getChannelName())) {
                            channel = channels;
                            break;
                        }
                    }
                    if (null != channel) {
                        OxygenSession mSessionInstance = OxygenSession.getInstance();
                        mSessionInstance.setLastChannel(channel);


                        // Both advertisement timers are stopped before the player opens. The
                        // disable_navigasi extra is passed as true only on this path, not in
                        // playChannel.
                        mSessionInstance.getAdvertisementHandler().stopIklanServerTimer();
                        mSessionInstance.getAdvertisementHandler().stopRefreshIklanOnDashboardTimer();
                        Intent playerIntent = new Intent(context, ExoPlayerActivity.class);
                        playerIntent.putExtra("channel_id", channel.getChannelId().trim());
                        playerIntent.putExtra("disable_navigasi", true);
                        OxygenSession.getInstance().setLastActivity(((Activity) context).getClass());
                        context.startActivity(playerIntent);

                    }

 }else if(type == Application.TypeSpecial){
                    // The special content's url and id are forwarded to the web player. The script
                    // and prefix extras are passed as empty and null, and contentLog is passed as
                    // false.
                    Intent webPlayerIntent = new Intent(context, OxyWebViewPlayerActivity.class);
                    webPlayerIntent.putExtra("script_on_load", "");
                    webPlayerIntent.putExtra("partner", "Oxygen");
                    webPlayerIntent.putExtra("prefix_code", (String) null);
                    webPlayerIntent.putExtra("url", application.getUrl());
                    webPlayerIntent.putExtra("contentId", application.getId());
                /* tambahkan variable untuk log content vod */
                    webPlayerIntent.putExtra("contentLog", false);
                    context.startActivity(webPlayerIntent);
                }else if(type == Application.TypeVod){
                    VODDescriptionFragment vodDesc = new VODDescriptionFragment();
                    vodDesc.setVod_url(application.getUrl());
                    vodDesc.setImage(application.getIconUrl());
                    vodDesc.setTitle("VOD > "+application.getName());
                    OxygenHomeActivity homeActivity=(OxygenHomeActivity) context;
                    homeActivity.loadFragment(vodDesc);
                    homeActivity.lastKey = "";
                }else if(type == Application.TypeYoutube){
                    // item YouTube tidak memiliki aksi
                }else if(type == Application.TypeDeepLink){
                    try{
                        // setPackage limits resolution to the item's package.
                        // FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes startActivity throw instead of
                        // falling back to a browser. When that package cannot handle the URI or is
                        // not installed, the resulting exception is caught and a toast naming the
                        // package is shown.
                        String channelUrl = application.getUrl();

                        String namaPackage = application.getPackages();
                        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(channelUrl));
                        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                        deepLinkIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        deepLinkIntent.setPackage(namaPackage);
                        context.startActivity(deepLinkIntent);

                    }catch (Exception e){
                        String pId = application.getPackages();
                            e.printStackTrace();
                            Utils.showToastOnUiThread(context,"Application "+pId+" not installed!",Toast.LENGTH_SHORT);

                    }
                }else if(type == Application.GoogleDB){
                    if(intent != null){
                        String action = intent.getAction();
                        String pID = application.getPackages();
                        Uri data = intent.getData();
                        if(Intent.ACTION_VIEW.equalsIgnoreCase(action) && data != null){
                            Intent launch = new Intent(Intent.ACTION_VIEW,data);
                            launch.setPackage(pID);
                            launch.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                            context.startActivity(launch);
                        }else{
                            intent.setPackage(pID);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                            context.startActivity(intent);
                        }

                    } else if("Play Local Video".equalsIgnoreCase(application.getName())){
                        Utils.playLocalVideo(context);
                    }
                }

                }
                });

                // The button must be focusable to receive D-pad focus and the listener below.
                holder.imageButton.setFocusable(true);
                holder.imageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // Only on gaining focus, and only when the host activity's className equals
                    // the fragment's simple class name (ignoring case), the focused view and its
                    // row and column are recorded. Focus in a fragment that is not current changes
                    // nothing.
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {


                        if (hasFocus) {

                            String srcFragment = ((OxygenHomeActivity) context).className;

                            if (fragment.getClass().getSimpleName().equalsIgnoreCase(srcFragment)) {
                                OxygenHomeActivity activity = (OxygenHomeActivity) context;
                                MyFragment f = activity.getFragment();
                                f.lastView = view;

                                lastActiveRow = verPosition;
                                lastActiveCol = horPosition;


                            }

                        }
                    }
                });

                // The icon_in animation is attached on every bind, including rebinds of recycled
                // holders.
                holder.itemView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.icon_in));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }



        @Override
        public int getItemCount() {
            // Sized from listApplication, which the inner updateData can swap for the session's
            // apps list.
            return listApplication.size();
        }


    }

    /**
     * Holds the heading and the nested horizontal list of one outer row. The heading size is fixed
     * at 14sp in code.
     */
    public class ApplicationGroupHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        TextView tvHeading;

        public ApplicationGroupHolder(View itemView) {
            super(itemView);

            this.recyclerView = itemView.findViewById(R.id.rvGenre);

            this.tvHeading = itemView.findViewById(R.id.tvGenre);
            tvHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        }
    }


    /**
     * Opens ExoPlayerActivity for a given channel after storing it as the session's last channel.
     * Unlike the live click path, it stops no advertisement timers and passes no disable_navigasi
     * extra. context must be an Activity for the cast, and any exception is only printed.
     */
    private void playChannel(BaseChannel channel) {
        try {
            OxygenSession mSessionInstance = OxygenSession.getInstance();

            mSessionInstance.setLastChannel(channel);

            Log.i("Adapter Oxygen Hone", "onClick: " + mSessionInstance.getLastChannel().getChannelUrl());


            Intent intent = new Intent(context, ExoPlayerActivity.class);
            intent.putExtra("channel_id", channel.getChannelId().trim());
            OxygenSession.getInstance().setLastActivity(((Activity) context).getClass());
            context.startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A package counts as a system package when the FLAG_SYSTEM bit is set in its application
     * flags.
     */
    private boolean isSystemPackage(android.content.pm.PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }


    /**
     * Returns the Oxygen row's only item, "PlayVideo", which has the play_video drawable as its
     * resource icon and the app's own package. The binder therefore loads it by resource ID before
     * trying the package.
     */
    private List<Application> getOxygenApps() {
        PackageManager pm = context.getPackageManager();

        List<Application> list = new ArrayList<>();
        Integer av = R.drawable.live;
        Integer vod = R.drawable.vod;
        Integer play = R.drawable.play_video;

        Application app = new Application();
        app.setName("PlayVideo");
        app.setIconId(play);
        app.setPackages("com.melvinor.ott");
        list.add(app);



        return list;

    }


}
