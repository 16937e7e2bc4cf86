package com.melvinor.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.activity.ApplicationActivity;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.activity.SearchableActivity;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.fragment.VODDescriptionFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.YoutubeWebPlayerActivity;
import com.melvinor.ott.model.ListContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search across channels, VOD, YouTube and apps, and the apps grid (issue 11), from the launcher
 * against the stand-in, with two apps installed (DashboardTest.installApp).
 */
public class SearchTest extends AppTestBase {
    private ActivityController<OxygenHomeActivity> home;
    private ActivityController<SearchableActivity> search;

    /** The launcher with two apps installed, once the stand-in's VOD and YouTube lists are in. */
    private OxygenHomeActivity startHome() {
        DashboardTest.installApp("com.example.weather", "Weather", Intent.CATEGORY_LEANBACK_LAUNCHER);
        DashboardTest.installApp("com.example.news", "News Reader", Intent.CATEGORY_LAUNCHER);
        home = launch(OxygenHomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        OxygenSession session = OxygenSession.getInstance();
        waitUntil("the dashboard, VOD and YouTube lists", () -> home.get().getFragment() instanceof OxygenHomeFragment
                && session.getListContent() != null && session.getListContent().size() > 0
                && session.getYoutubeChannels() != null && session.getYoutubeChannels().size() > 0);
        return home.get();
    }

    /** The icon bar's search: the search screen opens over home. */
    private SearchableActivity openSearch() throws Exception {
        startHome().findViewById(R.id.ivSearch).performClick();
        Intent open = nextStarted();
        home.pause().stop();
        search = Robolectric.buildActivity(SearchableActivity.class, open).setup();
        // Robolectric's SearchManager has no searchable configurations: hand the SearchView the
        // one the system reads from the manifest's meta-data (xml/searchable)
        SearchableActivity activity = search.get();
        SearchableInfo info = SearchableInfo.getActivityMetaData(activity,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA), 0);
        ((SearchView) activity.findViewById(R.id.search)).setSearchableInfo(info);
        return activity;
    }

    /** Submits the query in the SearchView; the SEARCH intent comes back to the (singleTop) screen. */
    private List<String> query(String text) {
        ((SearchView) search.get().findViewById(R.id.search)).setQuery(text, true);
        Intent submitted = nextStarted();
        assertEquals(Intent.ACTION_SEARCH, submitted.getAction());
        assertEquals(SearchableActivity.class.getName(), submitted.getComponent().getClassName());
        search.newIntent(submitted);
        DashboardTest.settle();
        return titles(search.get().findViewById(R.id.rvSearchResult));
    }

    /** The titles of a grid's tiles, in order. */
    private static List<String> titles(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            out.add(((TextView) tileAt(grid, i).findViewById(R.id.txtContentTitle)).getText().toString());
        }
        return out;
    }

    private static View tileAt(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the tile of that title and returns what it started. */
    private static Intent open(RecyclerView grid, String title) {
        tileAt(grid, titles(grid).indexOf(title)).findViewById(R.id.image_btn).performClick();
        return nextStarted();
    }

    private RecyclerView results() {
        return search.get().findViewById(R.id.rvSearchResult);
    }

    @Test
    public void searchFindsEachKindOfContentAndOpensIt() throws Exception {
        openSearch();

        assertEquals(Arrays.asList("Search From Google", "Arena Sport"), query("Arena"));
        Intent channel = open(results(), "Arena Sport");
        assertEquals(ExoPlayerActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("105", channel.getStringExtra("channel_id"));

        assertEquals(Arrays.asList("Search From Google", "Rumah Kopi"), query("Kopi"));
        Intent vod = open(results(), "Rumah Kopi");
        assertEquals("Rumah Kopi", ((ListContent) vod.getSerializableExtra("SearchVod")).getContentName());
        home.newIntent(vod).restart().resume();
        DashboardTest.settle();
        assertTrue(home.get().getFragment() instanceof VODDescriptionFragment);
        assertEquals("VOD > Rumah Kopi", ((TextView) home.get().findViewById(R.id.txPageTitle)).getText().toString());
        // back from a player started there: the description is not opened again
        int entries = home.get().getSupportFragmentManager().getBackStackEntryCount();
        home.pause().resume();
        DashboardTest.settle();
        assertEquals(entries, home.get().getSupportFragmentManager().getBackStackEntryCount());

        // a YouTube video plays in the app, a YouTube channel opens in the YouTube app
        assertEquals(Arrays.asList("Search From Google", "Resep Nasi Goreng"), query("Goreng"));
        Intent video = open(results(), "Resep Nasi Goreng");
        assertEquals(YoutubeWebPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("aaaaaaaaaa1", video.getStringExtra("videoId"));
        assertEquals(Arrays.asList("Search From Google", "Dapur Nusantara"), query("Dapur"));
        assertEquals("vnd.youtube://channel/UCdapurnusantara0000000", open(results(), "Dapur Nusantara").getDataString());

        // the weather channel (by its description) and the app
        assertEquals(Arrays.asList("Search From Google", "Kota Info", "Weather"), query("weather"));
        assertEquals("com.example.weather/.MainActivity", open(results(), "Weather").getComponent().flattenToShortString());

        // nothing found: only the Google tile, which asks the assistant
        assertEquals(Arrays.asList("Search From Google"), query("zzzqx"));
        Intent google = open(results(), "Search From Google");
        assertEquals(Intent.ACTION_ASSIST, google.getAction());
        assertEquals("zzzqx", google.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void searchMatchesKeywordsAndListsEachHitOnce() throws Exception {
        openSearch();
        // "tv" and "film" are channel and VOD keywords: every channel, every VOD title
        assertEquals(Arrays.asList("Search From Google", "Nusantara News", "Kota Info", "Layar Drama", "Dunia Anak", "Arena Sport"),
                query("tv"));
        assertEquals(Arrays.asList("Search From Google", "Petualangan Laut", "Rumah Kopi", "Keluarga Hebat", "Belajar Menggambar"),
                query("film"));
        // each word searches; a hit of both words is listed once
        assertEquals(Arrays.asList("Search From Google", "Arena Sport", "Rumah Kopi"), query("arena sport kopi"));
        // the launcher itself is no hit
        assertEquals(Arrays.asList("Search From Google"), query("oxygen"));
    }

    @Test
    public void appsMenuShowsInstalledAppsAndOpensThem() throws Exception {
        OxygenHomeActivity launcher = startHome();
        launcher.findViewById(R.id.ImgBtnApps).performClick();
        Intent allApps = nextStarted();
        assertEquals(ApplicationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(allApps, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class, allApps).setup().get();
        RecyclerView grid = apps.findViewById(R.id.rvApplication);

        assertEquals(Arrays.asList("News Reader", "Oxygen TV", "Weather", "Play Local Video"), titles(grid));
        assertEquals("com.example.news/.MainActivity", open(grid, "News Reader").getComponent().flattenToShortString());

        // the home screen's file picker, the grid closing
        Intent picker = open(grid, "Play Local Video");
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertTrue(apps.isFinishing());
    }

    @Test
    public void appsGridOpenedAgainKeepsOneImageLoader() throws Exception {
        startHome().findViewById(R.id.ImgBtnApps).performClick();
        Intent allApps = nextStarted();
        long before = picassoThreads();
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(ApplicationActivity.class, allApps).setup().pause().stop().destroy();
        }
        assertTrue(picassoThreads() - before <= 1);
    }

    private static long picassoThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "Picasso-Dispatcher".equals(t.getName())).count();
    }
}
