package com.melvinor.ott;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.LocalExoPlayerActivity;
import com.melvinor.ott.activity.OxygenApiActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.Livefragment;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.fragment.ProfileFragment;
import com.melvinor.ott.fragment.VODFragment;
import com.melvinor.ott.fragment.WebOperatorHomeFragment;
import com.melvinor.ott.fragment.YoutubeChannelFragment;
import com.melvinor.ott.helper.ButtonHelper;
import com.melvinor.ott.helper.JavaScriptClass;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.OxygenWebView;
import com.melvinor.ott.stub.LiveStream;
import com.melvinor.ott.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Issue 12: the operator web home and its oxy* commands, the partner token API, settings and
 * Wi-Fi, the notifications badge and local video with subtitles.
 */
public class WebMiscTest extends AppTestBase {

    private OxygenHomeActivity startHome(Class<? extends MyFragment> section) {
        // A MAIN intent with the LAUNCHER category starts the home as the system launcher would,
        // leaving the home to choose its first section.
        OxygenHomeActivity home = launch(OxygenHomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        // The wait ends only once the fragment is of the given class and its view exists, so
        // callers can search that view at once.
        waitUntil("the " + section.getSimpleName() + " section", () -> section.isInstance(home.getFragment())
                && home.getFragment().getView() != null);
        return home;
    }

    private String secretKey() throws Exception {
        // Reads secret_key from the current data file, so tokens encrypted with it match what the
        // server holds at that moment.
        return new Gson().fromJson(Files.readString(dataFile), JsonObject.class).get("secret_key").getAsString();
    }

    /** A link the page follows, as the web view hands it to its client. */
    private static boolean follow(OxygenWebView web, String url) {
        // A minimal WebResourceRequest, a main-frame GET with a gesture, goes to
        // shouldOverrideUrlLoading; true means the client handled the URL itself instead of
        // letting the page load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new LinkedHashMap<>(); }
        });
    }

    private static <T> T find(View v, Class<T> type) {
        // Class.cast returns null for null, so a view that is not found comes back as null rather
        // than failing the cast.
        return type.cast(find(v, (View x) -> type.isInstance(x)));
    }

    /** The dashboard tile whose ButtonHelper tag names the content. */
    private static View tile(View v, String name) {
        // Tiles are matched on their ButtonHelper tag's content name rather than on any visible
        // text.
        return find(v, x -> x.getTag() instanceof ButtonHelper && name.equals(((ButtonHelper) x.getTag()).getContentName()));
    }

    private static Intent nextStartedOf(Supplier<Boolean> action) {
        // The empty loop discards every intent already queued, so the intent returned is one
        // started by this action.
        while (nextStarted() != null) { }
        action.get();
        // Idling the main looper runs work the action posted, so a start that happens after a post
        // is still captured; null comes back when nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    @Test
    public void operatorWebHomeLoadsTheDeviceQueryAndRunsItsCommands() throws Exception {
        // an installed TV app, for oxyapps?packagename=
        ComponentName tvApp = new ComponentName("com.example.tvapp", "com.example.tvapp.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(tvApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        pm.addIntentFilterForActivity(tvApp, launcher);
        // Mapping the device's MAC to customer 1003 gives a customer whose home is the operator
        // web page, which startHome then waits for.
        editData(d -> d.getAsJsonObject("devices").addProperty(MAC, "1003"));

        OxygenHomeActivity home = startHome(WebOperatorHomeFragment.class);
        OxygenWebView web = find(home.getFragment().getView(), OxygenWebView.class);
        String base = "http://127.0.0.1:" + server.port();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The query carries device id, customer, package codes and descriptions, an empty
        // package_vod, customer name and screen size, percent-encoded: ':' becomes %3A, ',' %2C
        // and a space %20.
        assertEquals(base + "/oxygentv/web/home?deviceid=02%3A00%3A00%3A00%3A10%3A01&customer=1003&package_code=BASIC%2CFREE"
                + "&package_desc=BASIC%2C%20FREE&package_vod=&customer_name=Hotel%20Melati&device_width=960&device_height=540", loaded);

        // the links of the page the stand-in serves for that URL
        Map<String, String> links = new LinkedHashMap<>();
        // Any space left in the URL is encoded before opening; on an already-encoded URL the
        // replace changes nothing.
        try (InputStream in = new URL(loaded.replace(" ", "%20")).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Welcome Hotel Melati"));
            // Group 1 is the whole href and group 2 the part after /oxygentv/web/, which keys the
            // map, e.g. "oxymenu"; a later duplicate key overwrites the earlier one.
            Matcher m = Pattern.compile("href=\"([^\"]*/oxygentv/web/([^\"]*))\"").matcher(html);
            while (m.find()) links.put(m.group(2), m.group(1));
        }

        // commands that leave the web home in place. oxymenu hands the focus to the menu bar only when it
        // shows; the operator's home has none (menu type "none"), so the command is only consumed.
        assertTrue(follow(web, links.get("oxymenu")));
        // The menu bar stays hidden and the live button does not take focus, so oxymenu had no
        // visible effect.
        assertEquals(View.GONE, home.layoutMenu.getVisibility());
        assertFalse(home.imgBtnLive.isFocused());
        // A known channel name starts ExoPlayerActivity with the channel's id and records it as
        // the session's last channel.
        Intent play = nextStartedOf(() -> follow(web, links.get("oxychannel?channelname=Nusantara+News")));
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("channel_id"));
        assertEquals("Nusantara News", OxygenSession.getInstance().getLastChannel().getChannelName());
        // An unknown channel is still consumed, but only a toast reports it and no player starts.
        assertTrue(follow(web, base + "/oxygentv/web/oxychannel?channelname=Unknown%20TV"));
        assertEquals("Unknown TV not found!", ShadowToast.getTextOfLatestToast());
        // oxyapps without a package opens the all-apps list; with a package name it starts that
        // app's launcher component.
        assertEquals(Intent.ACTION_ALL_APPS, nextStartedOf(() -> follow(web, links.get("oxyapps"))).getAction());
        assertEquals(tvApp, nextStartedOf(() -> follow(web, base + "/oxygentv/web/oxyapps?packagename=com.example.tvapp")).getComponent());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStartedOf(() -> follow(web, links.get("oxyconnection"))).getAction());
        // the page's JavaScript bridge: only @JavascriptInterface methods are visible to the page
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidFunction");
        assertTrue(bridge instanceof JavaScriptClass);
        assertTrue(JavaScriptClass.class.getMethod("menuFocused").isAnnotationPresent(JavascriptInterface.class));
        // None of the commands above replaced the web home as the current section.
        assertTrue(home.getFragment() instanceof WebOperatorHomeFragment);

        // commands that open a section
        assertTrue(follow(web, links.get("oxyvod")));
        assertTrue(home.getFragment() instanceof VODFragment);
        assertTrue(follow(web, links.get("oxyyoutube")));
        assertTrue(home.getFragment() instanceof YoutubeChannelFragment);
        assertTrue(follow(web, links.get("oxyprofile")));
        assertTrue(home.getFragment() instanceof ProfileFragment);
        // oxychannel without a channelname opens the live section instead of playing a channel.
        assertTrue(follow(web, base + "/oxygentv/web/oxychannel"));
        assertTrue(home.getFragment() instanceof Livefragment);
        // The live fragment's view is awaited so it is fully built before the test ends.
        waitUntil("the live section", () -> home.getFragment().getView() != null);
    }

    @Test
    public void operatorWebHomeGrantsItsPagesOnlyProtectedMedia() throws Exception {
        // The same customer 1003 mapping as above puts the operator web home on screen.
        editData(d -> d.getAsJsonObject("devices").addProperty(MAC, "1003"));
        OxygenWebView web = find(startHome(WebOperatorHomeFragment.class).getFragment().getView(), OxygenWebView.class);
        assertNull(permissionAnswer(web, PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID},
                permissionAnswer(web, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
    }

    @Test
    public void partnerTokenGetsTheCustomersIds() throws Exception {
        startHome(OxygenHomeFragment.class);
        Intent partner = new Intent(Intent.ACTION_VIEW, Uri.parse("token://" + LiveStream.encrypt(secretKey(), "vidio")));
        // resolveActivity checks that the manifest routes this intent to OxygenApiActivity and
        // that it is exported, so other apps can reach it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(partner, 0);
        assertEquals(OxygenApiActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);

        // the partner's app asks for a result
        ActivityController<OxygenApiActivity> call = Robolectric.buildActivity(OxygenApiActivity.class, partner);
        // The calling package is set before setup, so the activity sees the partner's package when
        // it handles the intent during create.
        shadowOf(call.get()).setCallingPackage("com.vidio.android.tv");
        OxygenApiActivity activity = call.setup().get();
        // The activity sets its result and finishes within setup, without showing any screen.
        assertTrue(activity.isFinishing());
        ShadowActivity api = shadowOf(activity);
        // The expected serial comes from Utils.getStbId with the device manufacturer, the same
        // call the reply's serialno is checked against.
        String serial = Utils.getStbId(Build.MANUFACTURER);
        assertEquals(Activity.RESULT_OK, api.getResultCode());
        Intent result = api.getResultIntent();
        assertEquals("1001", result.getStringExtra("customerid"));
        assertEquals(MAC, result.getStringExtra("deviceid"));
        assertEquals(serial, result.getStringExtra("serialno"));
        // The data URI joins the customer id, device id and serial under the customerid scheme.
        assertEquals("customerid://1001/" + MAC + "/" + serial, result.getDataString());
    }

    @Test
    public void partnerTokenNotForThisPartnerGetsTheError() throws Exception {
        startHome(OxygenHomeFragment.class);
        // Each case pairs a token with the error text expected back; no calling package is set
        // here, which is what fails the fourth case even though its token is right.
        String[][] cases = {
                {LiveStream.encrypt(secretKey(), "netflix"), "token not valid"},   // another partner's name
                {LiveStream.encrypt("AnotherKey000000", "vidio"), "error"},      // not made with the device's secret
                {"", "token not valid"},                                           // no token
                {LiveStream.encrypt(secretKey(), "vidio"), "token not valid"},     // the partner's token, from another app
        };
        for (String[] c : cases) {
            ShadowActivity api = shadowOf(Robolectric.buildActivity(OxygenApiActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("token://" + c[0]))).setup().get());
            // The token serves as the failure message so a failing case can be told apart;
            // RESULT_FIRST_USER marks a refusal.
            assertEquals(c[0], Activity.RESULT_FIRST_USER, api.getResultCode());
            assertEquals(c[0], c[1], api.getResultIntent().getStringExtra("error"));
            // A refusal carries no customer id at all.
            assertFalse(api.getResultIntent().hasExtra("customerid"));
        }
    }

    @Test
    public void settingAndWifiOpenTheSystemSettings() {
        OxygenHomeActivity home = startHome(OxygenHomeFragment.class);
        Intent settings = nextStartedOf(() -> home.findViewById(R.id.ImgBtnSetting).performClick());
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // Both settings screens are started with FLAG_ACTIVITY_NEW_TASK, checked by masking the
        // intent's flags.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent wifi = nextStartedOf(() -> home.findViewById(R.id.ImgBtnWifi).performClick());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.getAction());
        assertTrue((wifi.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Stands in for the Android TV system's notification provider, holding two unseen notifications. */
    public static class TvNotifications extends ContentProvider {
        /**
         * Robolectric creates the provider instance, so the list cursor is kept in a static field
         * for the test to check afterwards.
         */
        static Cursor lastList;

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A path ending in /notifications/count answers the count query with a single row of
            // 2; every other query gets the two-row list.
            if (uri.getPath().endsWith("/notifications/count")) {
                MatrixCursor c = new MatrixCursor(new String[]{"count"});
                c.addRow(new Object[]{2});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"sbn_key", "package_name", "title", "text", "channel"});
            c.addRow(new Object[]{"0|com.example.mail|1|null|10001", "com.example.mail", "New mail", "2 unread", "mail"});
            c.addRow(new Object[]{"0|com.example.store|7|null|10002", "com.example.store", "Update ready", "Tap to install", "updates"});
            return lastList = c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void notificationsBadgeShowsTheUnseenCount() {
        // The permission is granted first so the app is allowed to query the provider, registered
        // under the TV notifications authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NOTIFICATIONS");
        Robolectric.setupContentProvider(TvNotifications.class, "com.android.tv.notifications.NotificationContentProvider");
        OxygenHomeActivity home = startHome(OxygenHomeFragment.class);
        TextView badge = home.findViewById(R.id.txtNotifCount);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        // The count is shown padded with one space on each side.
        assertEquals(" 2 ", badge.getText().toString());
        assertEquals(R.drawable.badge_circle_red, shadowOf(badge.getBackground()).getCreatedFromResId());
        // The provider's last list cursor must have been closed by the app once it was read.
        assertTrue("the list's cursor is closed once read", TvNotifications.lastList.isClosed());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNotification).getVisibility());

        Intent panel = nextStartedOf(() -> home.findViewById(R.id.ivNotification).performClick());
        assertEquals("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL", panel.getAction());
        // After the panel opens the badge background changes from the red circle to the
        // transparent one.
        assertEquals("seen once the panel opened", R.drawable.badge_circle_trans, shadowOf(badge.getBackground()).getCreatedFromResId());
    }

    @Test
    public void localVideoPlaysWithTheSubtitleBesideIt() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case.
        assertTrue(movies.mkdirs() || movies.isDirectory());
        File video = new File(movies, "holiday.mp4");
        File subtitle = new File(movies, "holiday.srt");
        // The video is a single byte, since only its path matters; the subtitle shares its base
        // name with a .srt extension beside it.
        Files.write(video.toPath(), new byte[]{0});
        Files.writeString(subtitle.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHalo\n");
        // the device's storage documents provider, as Android has it (DocumentsContract.isDocumentUri asks for it)
        ComponentName storage = new ComponentName("com.android.externalstorage", "com.android.externalstorage.ExternalStorageProvider");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ProviderInfo provider = pm.addProviderIfNotPresent(storage);
        provider.authority = "com.android.externalstorage.documents";
        pm.addOrUpdateProvider(provider);
        pm.addIntentFilterForProvider(storage, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        OxygenHomeActivity home = startHome(OxygenHomeFragment.class);
        waitUntil("the Play Local Video tile", () -> tile(home.getWindow().getDecorView(), "Play Local Video") != null);
        Intent picker = nextStartedOf(() -> tile(home.getWindow().getDecorView(), "Play Local Video").performClick());
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // The chooser wraps a GET_CONTENT intent, found in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the file picker answers with the storage provider's document of the chosen file
        Uri chosen = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/holiday.mp4");
        Intent player = nextStartedOf(() -> {
            // receiveResult delivers the picker's answer as the home's activity result; returning
            // true only satisfies Supplier.
            shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
            return true;
        });
        // The latest toast is put in the message so a missing player shows why nothing started.
        assertNotNull("no player started; toast: " + ShadowToast.getTextOfLatestToast(), player);
        assertEquals(LocalExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("channelPath"));
        assertEquals(subtitle.getPath(), player.getStringExtra("subtitlePath"));

        // Storage permissions are granted before the player's setup, which reads the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LocalExoPlayerActivity> local = Robolectric.buildActivity(LocalExoPlayerActivity.class, player).setup();
        LocalExoPlayerActivity screen = local.get();
        // The player's current media item carries the video's path as its URI and the subtitle as
        // its first subtitle configuration.
        MediaItem item = ((StyledPlayerView) screen.findViewById(R.id.exo_player_view)).getPlayer().getCurrentMediaItem();
        assertEquals(Uri.parse(video.getPath()), item.localConfiguration.uri);
        assertEquals(Uri.parse(subtitle.getPath()), item.localConfiguration.subtitleConfigurations.get(0).uri);
        // closed otherwise than by back: the player is released with the screen
        local.pause().stop().destroy();
        Field held = LocalExoPlayerActivity.class.getDeclaredField("player");
        held.setAccessible(true);
        assertNull(held.get(screen));

        // a home screen created after set-up opens the file picker too
        OxygenHomeActivity again = startHome(OxygenHomeFragment.class);
        Intent picked = nextStartedOf(() -> tile(again.getWindow().getDecorView(), "Play Local Video").performClick());
        assertEquals(Intent.ACTION_CHOOSER, picked.getAction());
    }
}
