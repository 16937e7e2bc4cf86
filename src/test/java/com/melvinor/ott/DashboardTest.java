/*
 * Tests the home dashboard under Robolectric. It covers the rows, built from the installed apps,
 * the middleware server's data and the system TV provider's preview channels, as well as the
 * banner carousel, what each tile opens, how D-pad keys move the focus and how the side menu
 * switches sections. A test first fakes the device: installApp adds packages and their launcher
 * answers, and TvProvider serves channel and programme rows under the android.media.tv authority.
 * It may then edit the server's data, and startHome launches home and dismisses the welcome
 * message. The screen is read back through the ButtonHelper each tile carries as its tag; rows and
 * tile scroll every row and tile into view so its view holder exists. press sends keys through the
 * view root and settle runs the main looper, so focus moves and posted work happen as on a device.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.activity.SearchableActivity;
import com.melvinor.ott.adapter.OxygenHomeAdapter;
import com.melvinor.ott.fragment.Livefragment;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.fragment.ProfileFragment;
import com.melvinor.ott.fragment.VODDescriptionFragment;
import com.melvinor.ott.fragment.VODFragment;
import com.melvinor.ott.fragment.YoutubeChannelFragment;
import com.melvinor.ott.helper.ButtonHelper;
import com.melvinor.ott.helper.OxyWebViewPlayerActivity;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home dashboard (issue 5): its rows and banners from the stand-in's data, the D-pad through
 * rows, side menu and icon bar, each tile type opening its target, and the menu switching sections.
 * Helpers here (installApp, press, TvProvider) are shared with SearchTest.
 */
public class DashboardTest extends AppTestBase {

    // ------------------------------------------------------------------ shared utilities

    /**
     * Installs an app whose launcher activity (pkg.MainActivity) answers MAIN + each category, also
     * when asked within its package (as for getLaunchIntentForPackage).
     */
    static void installApp(String pkg, String label, String... categories) {
        // The label is set as nonLocalizedLabel on the application, the activity and, in answer,
        // the resolve entry, so each reads back as the given text without any resources.
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".MainActivity";
        main.applicationInfo = app;
        main.nonLocalizedLabel = label;
        // Exported, so intents from the dashboard's app may start it.
        main.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        info.activities = new ActivityInfo[]{main};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Each category is answered twice: once for a query across all packages and once for a
        // query limited to this package. With no categories, the package is installed but no
        // launcher query finds it.
        for (String category : categories) {
            answer(new Intent(Intent.ACTION_MAIN).addCategory(category), main);
            answer(new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(pkg), main);
        }
    }

    /** Makes the activity answer the intent in the package manager's queries. */
    static void answer(Intent intent, ActivityInfo activity) {
        // The resolve entry points at the activity and copies its label, so the entry loads the
        // same label as the activity.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = activity;
        ri.nonLocalizedLabel = activity.nonLocalizedLabel;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, ri);
    }

    /**
     * A key press as the remote sends it, through the window (so unhandled D-pad keys move the
     * focus). Robolectric's Activity.getCurrentFocus only returns what the shadow was told, so it
     * is kept to the window's focus, as on a device.
     */
    static void press(Activity a, int key) {
        // Robolectric does not give the window focus by itself. It is given once here, so
        // hasWindowFocus and findFocus behave as on a device.
        View root = a.getWindow().getDecorView();
        if (!root.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        }
        // Down and up share one timestamp as both down time and event time, as one short press.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // The current focus is set again before each action, because ACTION_DOWN may already
            // have moved it and ACTION_UP then belongs to the new focus.
            shadowOf(a).setCurrentFocus(root.findFocus());
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, action, key, 0));
            // Idling runs what the key posted before the next action is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets scrolls and focus changes started by the key finish.
        settle();
    }

    /** Lets posted work and short animations run (300 ms of the main looper's clock). */
    static void settle() {
        // A waitUntil with an always-true condition advances the looper by 100 ms once and returns
        // before its sleep, so three rounds give 300 ms.
        for (int i = 0; i < 3; i++) {
            waitUntil("the main looper", () -> true);
        }
    }

    /** The system TV provider, holding the preview channels and programmes a test puts here. */
    public static class TvProvider extends ContentProvider {
        /**
         * These static lists are shared by every provider instance and kept from test to test, so
         * installDevice clears them. A channel row is id, package, type and display name, and a
         * programme row follows the eight programme columns below.
         */
        static final List<Object[]> channels = new ArrayList<>();
        static final List<Object[]> programs = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI whose last segment is "channel" gets every channel; any other URI is a
            // programme query. Its rows are filtered by the channel query parameter compared as
            // text, e.g. row[2] 7L gives "7" and matches channel=7.
            if ("channel".equals(uri.getLastPathSegment())) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "package_name", "type", "display_name"});
                for (Object[] row : channels) c.addRow(row);
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "package_name", "channel_id", "type", "title",
                    "poster_art_uri", "poster_art_aspect_ratio", "intent_uri"});
            // Programme rows are returned as they are, untitled ones included;
            // rowsLeaveOutWhatTheMiddlewareDoesNotRecommend checks that the dashboard leaves them
            // out.
            for (Object[] row : programs) {
                if (String.valueOf(row[2]).equals(uri.getQueryParameter("channel"))) c.addRow(row);
            }
            return c;
        }

        /**
         * The provider is read-only: it has no MIME types, and inserts, deletes and updates change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ this class's helpers

    private static final String NEWS_STORY = new Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://story/70"))
            .toUri(Intent.URI_INTENT_SCHEME);

    /** Two apps (one TV, one phone app), the news app publishing one preview channel. */
    private void installDevice() {
        // Weather answers both the TV and the phone launcher categories, and the news app only the
        // phone one. Channel 7 is the news app's preview channel, and programme 70 belongs to it
        // through channel_id 7L, with no poster and NEWS_STORY as its intent.
        installApp("com.example.weather", "Weather", Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER);
        installApp("com.example.news", "News Reader", Intent.CATEGORY_LAUNCHER);
        TvProvider.channels.clear();
        TvProvider.programs.clear();
        TvProvider.channels.add(new Object[]{7L, "com.example.news", "TYPE_PREVIEW", "News Reader Picks"});
        TvProvider.programs.add(new Object[]{70L, "com.example.news", 7L, 0, "Morning Brief", null, 0, NEWS_STORY});
        // android.media.tv is the platform TvContract's authority, so queries against it reach
        // TvProvider.
        Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
    }

    /** Starts the launcher and waits for the dashboard; OK dismisses the welcome message. */
    private OxygenHomeActivity startHome() {
        OxygenHomeActivity home = launch(OxygenHomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        // The dashboard counts as shown once the row list has bound at least one row.
        waitUntil("the dashboard", () -> home.getFragment() instanceof OxygenHomeFragment
                && home.getFragment().getView() != null && rowList(home).getChildCount() > 0);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        return home;
    }

    private static RecyclerView rowList(OxygenHomeActivity home) {
        return home.getFragment().getView().findViewById(R.id.rvApplications);
    }

    /** Each row as "HEADING: tile, tile" (the heading left out when hidden), scrolled to in turn. */
    private static List<String> rows(OxygenHomeActivity home) {
        // Each row, and then each tile, is scrolled to and the looper idled, because
        // findViewHolderForAdapterPosition has no holder for a position that is not laid out.
        RecyclerView list = rowList(home);
        List<String> out = new ArrayList<>();
        for (int r = 0; r < list.getAdapter().getItemCount(); r++) {
            list.scrollToPosition(r);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(r).itemView;
            TextView heading = row.findViewById(R.id.tvGenre);
            RecyclerView tiles = row.findViewById(R.id.rvGenre);
            List<String> names = new ArrayList<>();
            for (int c = 0; c < tiles.getAdapter().getItemCount(); c++) {
                tiles.scrollToPosition(c);
                shadowOf(Looper.getMainLooper()).idle();
                names.add(name(tiles.findViewHolderForAdapterPosition(c).itemView.findViewById(R.id.image_btn)));
            }
            // A hidden heading leaves only the names, e.g. the apps row reads "News Reader,
            // Weather, Play Local Video".
            out.add((heading.getVisibility() == View.VISIBLE ? heading.getText() + ": " : "") + String.join(", ", names));
        }
        return out;
    }

    private static String name(View tile) {
        // A tile's name comes from the ButtonHelper set as its tag, not from any visible text.
        return ((ButtonHelper) tile.getTag()).getContentName();
    }

    /** The tile of that name, scrolled into view. */
    private static View tile(OxygenHomeActivity home, String name) {
        RecyclerView list = rowList(home);
        for (int r = 0; r < list.getAdapter().getItemCount(); r++) {
            list.scrollToPosition(r);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView tiles = list.findViewHolderForAdapterPosition(r).itemView.findViewById(R.id.rvGenre);
            for (int c = 0; c < tiles.getAdapter().getItemCount(); c++) {
                tiles.scrollToPosition(c);
                shadowOf(Looper.getMainLooper()).idle();
                View tile = tiles.findViewHolderForAdapterPosition(c).itemView.findViewById(R.id.image_btn);
                if (name.equals(name(tile))) return tile;
            }
        }
        // Getting past every row means no tile was bound with that name, which fails the test.
        throw new AssertionError("no tile " + name);
    }

    /** The focused view: a tile as "name@row,column", else the view's id name. */
    private static String focus(OxygenHomeActivity home) {
        // The row is the ButtonHelper's vertical position and the column its horizontal one, so
        // the first tile reads "News Reader@0,0". A focused view without such a tag is named by
        // its id's entry name, e.g. ivSearch.
        View f = home.getWindow().getDecorView().findFocus();
        if (f == null) return "nothing";
        if (f.getTag() instanceof ButtonHelper) {
            ButtonHelper b = (ButtonHelper) f.getTag();
            return b.getContentName() + "@" + b.getVerticalPosition() + "," + b.getHorizontalPosition();
        }
        return home.getResources().getResourceEntryName(f.getId());
    }

    /**
     * Presses each key in turn, settling after each, then names the focus.
     */
    private static String focusAfter(OxygenHomeActivity home, int... keys) {
        for (int key : keys) press(home, key);
        return focus(home);
    }

    private static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
            LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    /**
     * The page title the activity shows above the section, e.g. "VOD > Rumah Kopi" after opening
     * that VOD.
     */
    private static String title(OxygenHomeActivity home) {
        return ((TextView) home.findViewById(R.id.txPageTitle)).getText().toString();
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void launcherShowsRowsAndBannersFromMiddleware() throws Exception {
        // installDevice comes before startHome so that the rows are built from the fake apps and
        // provider rows.
        installDevice();
        // The preview row's heading is its channel's display name in capitals, "News Reader Picks"
        // becoming "NEWS READER PICKS", and the apps row has no heading.
        OxygenHomeActivity home = startHome();

        // apps by name (this launcher left out, each package once) and the local-video tile;
        // recommended channels, specials and VOD of the stand-in; the partner row; the preview channel
        assertEquals(Arrays.asList(
                "News Reader, Weather, Play Local Video",
                "RECOMMENDED TV CHANNELS: Nusantara News, Layar Drama, Arena Sport",
                "RCTI, GTV, MNC, ABC AUSTRALIA, RANS ENT, AJWA TV, TEMPO-TV, MUSICA",
                "ONLY ON OXYGEN.ID CHANNEL: Konser Akhir Tahun",
                "RECOMMENDED VOD'S: Petualangan Laut, Rumah Kopi",
                "NEWS READER PICKS: Morning Brief"), rows(home));

        // the stand-in's two banners (not the three offline ones), their images loaded
        CarouselView banner = home.getFragment().getView().findViewById(R.id.carouselView);
        // The carousel has loaded once its pager holds a first page whose ImageView has a
        // drawable. Only then is it checked as shown with two pages.
        waitUntil("the banner image", () -> banner.getContainerViewPager().getChildCount() > 0
                && ((ImageView) banner.getContainerViewPager().getChildAt(0)).getDrawable() != null);
        assertTrue(banner.isShown());
        assertEquals(2, banner.getPageCount());
    }

    @Test
    public void rowsLeaveOutWhatTheMiddlewareDoesNotRecommend() throws Exception {
        // No channel or VOD is recommended and no special content is left, so the specials and VOD
        // rows are expected to disappear.
        editData(d -> {
            for (JsonElement c : d.getAsJsonArray("channels")) c.getAsJsonObject().addProperty("recommended", false);
            for (JsonElement v : d.getAsJsonArray("vod")) v.getAsJsonObject().addProperty("recommended", false);
            d.add("special_contents", new JsonArray());
        });
        installDevice();
        // a channel that is no preview channel, and a programme without a title
        TvProvider.channels.add(new Object[]{8L, "com.example.news", "TYPE_OTHER", "News Reader Live"});
        // Programme 80 belongs to channel 8, which is not a preview channel, and programme 71 in
        // channel 7 has no title. The preview row still holds only Morning Brief.
        TvProvider.programs.add(new Object[]{80L, "com.example.news", 8L, 0, "Live Desk", null, 0, NEWS_STORY});
        TvProvider.programs.add(new Object[]{71L, "com.example.news", 7L, 0, null, null, 0, NEWS_STORY});
        OxygenHomeActivity home = startHome();

        // no recommended channel: the built-in ids, of which the stand-in has 101
        assertEquals(Arrays.asList(
                "News Reader, Weather, Play Local Video",
                "RECOMMENDED TV CHANNELS: Nusantara News",
                "RCTI, GTV, MNC, ABC AUSTRALIA, RANS ENT, AJWA TV, TEMPO-TV, MUSICA",
                "NEWS READER PICKS: Morning Brief"), rows(home));
    }

    @Test
    public void eachTileTypeOpensItsTarget() throws Exception {
        installDevice();
        // The partner deep link and the news story are answered by activities in their packages,
        // so they still resolve once checkActivities is switched on below.
        ActivityInfo vidio = new ActivityInfo();
        vidio.packageName = "com.vidio.android.tv";
        vidio.name = "com.vidio.android.tv.DeepLinkActivity";
        answer(new Intent(Intent.ACTION_VIEW, Uri.parse("vidio://www.vidio.com/live/7150-abc-news?referrer=moratel"))
                .setPackage("com.vidio.android.tv"), vidio);
        ActivityInfo news = new ActivityInfo();
        news.packageName = "com.example.news";
        news.name = "com.example.news.StoryActivity";
        answer(new Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://story/70")).setPackage("com.example.news"), news);
        OxygenHomeActivity home = startHome();

        // The local-video tile starts a chooser whose wrapped intent is ACTION_GET_CONTENT.
        tile(home, "Play Local Video").performClick();
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // from here an intent nothing answers fails as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Weather was installed with the TV launcher category, so its tile starts that launcher
        // activity with CATEGORY_LEANBACK_LAUNCHER.
        tile(home, "Weather").performClick();
        Intent app = nextStarted();
        assertEquals("com.example.weather/.MainActivity", app.getComponent().flattenToShortString());
        assertTrue(app.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER));

        // A channel tile opens the player with the channel's id, which is 103 for this channel.
        tile(home, "Layar Drama").performClick();
        Intent live = nextStarted();
        assertEquals(ExoPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("103", live.getStringExtra("channel_id"));

        // A partner tile starts its deep link within the partner's package.
        tile(home, "ABC AUSTRALIA").performClick();
        Intent partner = nextStarted();
        assertEquals("com.vidio.android.tv", partner.getPackage());
        assertEquals("vidio://www.vidio.com/live/7150-abc-news?referrer=moratel", partner.getDataString());

        // This partner's package is not installed, so the click starts nothing and a toast names
        // the missing package; settle lets the toast appear.
        tile(home, "RCTI").performClick();
        settle();
        assertNull(nextStarted());
        assertEquals("Application id.visionplus.android.atv not installed!", ShadowToast.getTextOfLatestToast());

        // A special content tile opens the web-view player with its content id and a play URL
        // ending in that id.
        tile(home, "Konser Akhir Tahun").performClick();
        Intent special = nextStarted();
        assertEquals(OxyWebViewPlayerActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("S001", special.getStringExtra("contentId"));
        assertTrue(special.getStringExtra("url").endsWith("/oxygentv/vod/play?content_id=S001"));

        // A programme tile parses its intent_uri and starts it, keeping the news package and the
        // story URI.
        tile(home, "Morning Brief").performClick();
        Intent program = nextStarted();
        assertEquals("com.example.news", program.getPackage());
        assertEquals("newsreader://story/70", program.getDataString());

        // A VOD tile opens its description inside home rather than in another activity, and the
        // page title follows.
        tile(home, "Rumah Kopi").performClick();
        settle();
        assertTrue(home.getFragment() instanceof VODDescriptionFragment);
        assertEquals("VOD > Rumah Kopi", title(home));
    }

    @Test
    public void refreshingHomeKeepsEachRowOnce() throws Exception {
        installDevice();
        OxygenHomeActivity home = startHome();
        List<String> shown = rows(home);
        // the network back while home shows: the rows after the apps are built again, not added
        home.getFragment().updateAdapter();
        settle();
        // Equal lists mean each row is shown once and in the same order after the rebuild.
        assertEquals(shown, rows(home));

        // with the Oxygen row first, new apps replace the apps row and keep the Oxygen row
        OxygenHomeAdapter withOxygen = new OxygenHomeAdapter(home, true);
        withOxygen.setFragment((OxygenHomeFragment) home.getFragment());
        RecyclerView list = rowList(home);
        list.setAdapter(withOxygen);
        withOxygen.updateData();
        List<String> headings = new ArrayList<>();
        for (int r = 0; r < 3; r++) {
            list.scrollToPosition(r);
            shadowOf(Looper.getMainLooper()).idle();
            TextView heading = list.findViewHolderForAdapterPosition(r).itemView.findViewById(R.id.tvGenre);
            headings.add(heading.getVisibility() == View.VISIBLE ? heading.getText().toString() : "");
        }
        assertEquals(Arrays.asList("Oxygen", "", "RECOMMENDED TV CHANNELS"), headings);
    }

    @Test
    public void dpadMovesThroughRowsMenuAndIconBar() throws Exception {
        installDevice();
        OxygenHomeActivity home = startHome();
        // After the welcome is dismissed, focus starts on the first tile of the apps row.
        assertEquals("News Reader@0,0", focus(home));

        // rows: down and straight back up, however far the list has scrolled
        assertEquals("RCTI@2,0", focusAfter(home, DOWN, DOWN));
        assertEquals("Nusantara News@1,0", focusAfter(home, UP));
        assertEquals("News Reader@0,0", focusAfter(home, UP));
        assertEquals("Morning Brief@5,0", focusAfter(home, DOWN, DOWN, DOWN, DOWN, DOWN));
        assertEquals("last row", "Morning Brief@5,0", focusAfter(home, DOWN));
        assertEquals("RCTI@2,0", focusAfter(home, UP, UP, UP));
        // Seven rights from column 0 reach column 7, the last of the eight tiles in row 2, where
        // another right stays.
        assertEquals("MUSICA@2,7", focusAfter(home, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT));
        assertEquals("last column", "MUSICA@2,7", focusAfter(home, RIGHT));

        // up from the first row into the icon bar, along it, and down back to the tile
        assertEquals("Play Local Video@0,2", focusAfter(home, UP, UP));
        // Up from row 0 enters the icon bar, and down from it returns to the tile it came from,
        // not to column 0.
        assertEquals("ivGoogleAs", focusAfter(home, UP));
        assertEquals("ivSearch", focusAfter(home, RIGHT));
        assertEquals("Play Local Video@0,2", focusAfter(home, DOWN));

        // left from the first column into the side menu, on the active section, with its labels
        assertEquals("ImgBtnHome", focusAfter(home, LEFT, LEFT, LEFT));
        assertTrue(home.findViewById(R.id.txtHome).isShown());
        // Up at the menu's top stays, down moves to Live, and right leaves the menu for a column-0
        // tile, hiding the labels again.
        assertEquals("top of the menu", "ImgBtnHome", focusAfter(home, UP));
        assertEquals("ImgBtnLive", focusAfter(home, DOWN));
        assertTrue(focusAfter(home, RIGHT).endsWith(",0"));
        assertFalse(home.findViewById(R.id.txtHome).isShown());
    }

    @Test
    public void comingBackToHomeRefocusesTheLastTile() throws Exception {
        installDevice();
        // more apps than the screen's width shows
        for (int i = 1; i <= 10; i++) installApp("com.example.app" + i, "App " + (char) ('A' + i), Intent.CATEGORY_LAUNCHER);
        OxygenHomeActivity home = startHome();
        // Twelve rights from column 0 reach column 12.
        int[] right = new int[12];
        Arrays.fill(right, RIGHT);
        assertEquals("Play Local Video@0,12", focusAfter(home, right));

        // Live replaces the home section, and Back returns to home as a new fragment.
        home.findViewById(R.id.ImgBtnLive).performClick();
        settle();
        assertTrue(home.getFragment() instanceof Livefragment);
        press(home, KeyEvent.KEYCODE_BACK);
        waitUntil("home again", () -> home.getFragment() instanceof OxygenHomeFragment
                && home.getFragment().getView() != null);
        // the rows are new, at their start: the row is scrolled to the last tile, which is focused
        waitUntil("the last tile focused", () -> "Play Local Video@0,12".equals(focus(home)));
    }

    @Test
    public void menuSwitchesSections() throws Exception {
        installDevice();
        installApp("com.example.settings", "TV Settings", Intent.CATEGORY_LAUNCHER);
        // open_setting names the settings package that the Setting button starts.
        editData(d -> d.getAsJsonObject("config").addProperty("open_setting", "com.example.settings"));
        OxygenHomeActivity home = startHome();

        // Each entry is a menu button, the fragment it must show and the page title. Home comes
        // last, so the checks below start from home.
        Object[][] sections = {
                {R.id.ImgBtnLive, Livefragment.class, "TV CHANNELS"},
                {R.id.ImgBtnVod, VODFragment.class, "VOD"},
                {R.id.ImgBtnYoutube, YoutubeChannelFragment.class, "YOUTUBE"},
                {R.id.ImgBtnProfile, ProfileFragment.class, "PROFILE"},
                {R.id.ImgBtnHome, OxygenHomeFragment.class, "HOME"}};
        for (Object[] s : sections) {
            home.findViewById((int) s[0]).performClick();
            settle();
            assertEquals(s[1], home.getFragment().getClass());
            assertEquals(s[2], title(home));
        }

        // These buttons start other activities and leave the home section in place, as the last
        // assertion checks.
        home.findViewById(R.id.ImgBtnApps).performClick();
        assertEquals(Intent.ACTION_ALL_APPS, nextStarted().getAction());
        // Setting (its group is hidden in this menu) opens the settings app the middleware names
        home.findViewById(R.id.ImgBtnSetting).performClick();
        assertEquals("com.example.settings", nextStarted().getComponent().getPackageName());
        // Wi-Fi opens the system Wi-Fi settings, search starts SearchableActivity and the
        // assistant button sends ACTION_ASSIST.
        home.findViewById(R.id.ImgBtnWifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        home.findViewById(R.id.ivSearch).performClick();
        assertEquals(SearchableActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.ivGoogleAs).performClick();
        assertEquals(Intent.ACTION_ASSIST, nextStarted().getAction());
        assertTrue(home.getFragment() instanceof OxygenHomeFragment);
    }
}
