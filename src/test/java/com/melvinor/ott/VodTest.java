/*
 * Drives the VOD screens end to end under Robolectric: launchHome opens OxygenHomeActivity,
 * openVod presses its VOD button and waits for VODFragment to show a title, a tile's button opens
 * VODDescriptionFragment, and its play button asks to start OxyWebViewPlayerActivity, which
 * openPlayer builds from that intent to inspect its PartnerWebView through the shadow. Screens are
 * located by view ids and by texts actually shown, and every step that depends on loading uses
 * waitUntil to poll until the condition holds. Server data is changed with editData, before launch
 * or mid-test, and server.logs("vod") returns what the app reported about viewed titles.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.activity.SearchableActivity;
import com.melvinor.ott.fragment.VODDescriptionFragment;
import com.melvinor.ott.fragment.VODFragment;
import com.melvinor.ott.helper.OxyWebViewPlayerActivity;
import com.melvinor.ott.helper.PartnerWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * VOD (issue 7): the categories and titles of the customer's packages, a title's description (with
 * and without episodes), playing it in the partner web player with the operator token, the VOD
 * log, locked titles and a VOD found in Search. Utilities find, tileOf and openVod are local.
 */
public class VodTest extends AppTestBase {

    @Test
    public void vodFromLauncherShowsDescriptionPlaysWithTokenAndLogsTheView() throws Exception {
        // get() takes the activity out of the controller returned by launchHome, which has already
        // been set up.
        OxygenHomeActivity home = launchHome().get();
        View list = openVod(home, "Petualangan Laut");
        List<String> texts = visibleTexts(list);
        // containsAll checks that the categories and titles are present on screen, not their
        // order.
        assertTrue(texts.toString(), texts.containsAll(List.of("Movies", "Petualangan Laut", "Rumah Kopi", "Series", "Keluarga Hebat")));
        RecyclerView rows = list.findViewById(R.id.rvChannelVod);
        // A RecyclerView binds only the rows near its viewport, so the third category is scrolled
        // into view before its tile can be found, and waitUntil polls until the layout has bound
        // it.
        rows.scrollToPosition(2);
        waitUntil("the last category", () -> visibleTexts(list).contains("Belajar Menggambar"));
        assertTrue(visibleTexts(list).contains("Kids"));
        // A hidden lock icon means the customer's packages cover this title.
        assertEquals(View.GONE, tileOf(list, "Belajar Menggambar").findViewById(R.id.imageViewLock_vod).getVisibility());
        // Scrolling back re-binds the first row, which tileOf needs before the tile can be
        // clicked.
        rows.scrollToPosition(0);
        waitUntil("the first category", () -> tileOf(list, "Petualangan Laut") != null);

        // The click goes to the tile's imagebtnVod child, reached through the tile that tileOf
        // returns.
        tileOf(list, "Petualangan Laut").findViewById(R.id.imagebtnVod).performClick();
        View desc = waitForDescription(home, "Three friends sail to a lost island.");
        assertEquals("Petualangan Laut", ((TextView) desc.findViewById(R.id.textViewTitle)).getText().toString());
        // The 0.01 delta absorbs float rounding of the rating.
        assertEquals(4.5f, ((RatingBar) desc.findViewById(R.id.rating)).getRating(), 0.01f);
        // The breadcrumb is searched across the whole window rather than inside the fragment's
        // view.
        assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("VOD > Petualangan Laut"));
        // A single title shows its play button and hides the series list and its header; the
        // series test checks the reverse.
        assertEquals(View.VISIBLE, desc.findViewById(R.id.imageViewPlay).getVisibility());
        assertEquals(View.GONE, desc.findViewById(R.id.rcViewSeries).getVisibility());
        assertEquals(View.GONE, desc.findViewById(R.id.textViewSeries).getVisibility());

        desc.findViewById(R.id.imageViewPlay).performClick();
        // The player is not started by Robolectric on its own; nextStarted returns the intent the
        // app asked to start, and openPlayer builds the activity from it.
        Intent play = nextStarted();
        assertEquals(OxyWebViewPlayerActivity.class.getName(), play.getComponent().getClassName());
        PartnerWebView web = openPlayer(play);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is fixed, up to token=, since the token's value is not known to the
        // test.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/oxygentv/vod/play?content_id=V001&token="));
        assertEquals("com.melvinor.ott", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Requested-With"));
        // The page is fetched over real HTTP with the same X-Requested-With header, and the
        // server's reply names the content and the device.
        String page = get(url);
        assertTrue(page, page.contains("Playing content V001 for device " + MAC));

        // Robolectric's web view loads nothing, so onPageFinished is called by hand; the test then
        // waits for the VOD log that follows this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The log reaches the server asynchronously, so its arrival is polled.
        waitUntil("the VOD log", () -> !server.logs("vod").isEmpty());
        Map<String, String> log = server.logs("vod").get(0);
        assertEquals("V001", log.get("content_id"));
        assertEquals("1001", log.get("customer_no"));
        assertEquals(MAC, log.get("device_id"));
    }

    @Test
    public void lockedTitleShowsLockAndToastAndItsLogSendsTheViewerBack() throws Exception {
        // VOD-GOLD is removed from customer 1001's packages before launch, so the home starts with
        // that package already missing.
        editData(d -> customer(d, "1001").getAsJsonArray("packages").remove(new JsonPrimitive("VOD-GOLD")));
        ActivityController<OxygenHomeActivity> c = launchHome();
        OxygenHomeActivity home = c.get();
        View list = openVod(home, "Petualangan Laut");
        View locked = tileOf(list, "Petualangan Laut");
        assertEquals(View.VISIBLE, locked.findViewById(R.id.imageViewLock_vod).getVisibility());
        // The other title keeps no lock, so only the titles tied to the removed package are
        // affected.
        assertEquals(View.GONE, tileOf(list, "Rumah Kopi").findViewById(R.id.imageViewLock_vod).getVisibility());
        locked.findViewById(R.id.imagebtnVod).performClick();
        // A locked tile only shows a toast; the next line checks the VOD list is still the current
        // fragment.
        waitUntil("the toast", () -> "You are not a member at this time".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.getFragment() instanceof VODFragment);

        // Search lists the title all the same; its description opens and it plays, but the
        // middleware refuses the view's log, and the player sends the viewer back home (is_load_vod).
        c.pause().stop();
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Petualangan");
        // setup runs create through resume with the search intent, so the query is handled as the
        // activity starts.
        SearchableActivity search = Robolectric.buildActivity(SearchableActivity.class, query).setup().get();
        waitUntil("the search result", () -> find(search.getWindow().getDecorView(), titled("Petualangan Laut")) != null);
        View result = find(search.getWindow().getDecorView(), titled("Petualangan Laut"));
        while (((View) result.getParent()).findViewById(R.id.image_btn) == null) result = (View) result.getParent();
        ((View) result.getParent()).findViewById(R.id.image_btn).performClick();
        // The search result does not open the description itself: it asks to restart the home
        // activity with an intent.
        Intent back = nextStarted();
        assertEquals(OxygenHomeActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands that intent to the existing home, then restart and resume bring it back,
        // after which the description shows.
        c.newIntent(back).restart().resume();
        View desc = waitForDescription(home, "Three friends sail to a lost island.");

        desc.findViewById(R.id.imageViewPlay).performClick();
        PartnerWebView web = openPlayer(nextStarted());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // A one-element array lets the polled lambda keep the intent it found, for the checks
        // below.
        Intent[] started = new Intent[1];
        waitUntil("the refusal", () -> (started[0] = nextStarted()) != null);
        assertEquals(OxygenHomeActivity.class.getName(), started[0].getComponent().getClassName());
        // is_load_vod is the extra the refused log puts on the intent sending the viewer back
        // home.
        assertTrue(started[0].getBooleanExtra("is_load_vod", false));
        // The server still records the view's content id even though it refuses the log.
        assertEquals("V001", server.logs("vod").get(0).get("content_id"));
    }

    @Test
    public void seriesListsEpisodesThatPlayThemselvesAndAWithdrawnTitleReturnsToTheList() throws Exception {
        OxygenHomeActivity home = launchHome().get();
        View list = openVod(home, "Keluarga Hebat");
        tileOf(list, "Keluarga Hebat").findViewById(R.id.imagebtnVod).performClick();
        View desc = waitForDescription(home, "A family comedy in three episodes.");
        RecyclerView episodes = desc.findViewById(R.id.rcViewSeries);
        waitUntil("the episodes", () -> visibleTexts(episodes).size() == 3);
        assertEquals(List.of("Keluarga Hebat - Episode 1", "Keluarga Hebat - Episode 2", "Keluarga Hebat - Episode 3"), visibleTexts(episodes));
        assertEquals(View.VISIBLE, desc.findViewById(R.id.textViewSeries).getVisibility());
        assertEquals(View.GONE, desc.findViewById(R.id.imageViewPlay).getVisibility());

        // getChildAt(1) is the second bound row, which is episode 2 because all three rows are
        // shown.
        episodes.getChildAt(1).findViewById(R.id.imageButtonPlaySerial).performClick();
        Intent play = nextStarted();
        // The episode's content id is the title's id V003 followed by E and the episode number.
        assertEquals("V003E2", play.getStringExtra("contentId"));
        PartnerWebView web = openPlayer(play);
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("<h1>Keluarga Hebat - Episode 2</h1>"));

        // A title withdrawn after the list was loaded: its detail is empty, and the VOD list returns.
        home.onBackPressed();
        waitUntil("the list again", () -> home.getFragment() instanceof VODFragment && tileOf(home.getFragment().getView(), "Keluarga Hebat") != null);
        // The title is removed from the server's vod data only after the list has loaded, so its
        // tile is still on screen.
        editData(d -> {
            JsonArray vod = d.getAsJsonArray("vod");
            for (int i = 0; i < vod.size(); i++) {
                if ("V003".equals(vod.get(i).getAsJsonObject().get("content_id").getAsString())) vod.remove(i);
            }
        });
        // The current fragment is kept so the wait below demands a new VODFragment instance, not
        // the list already shown before the click.
        Object before = home.getFragment();
        tileOf(home.getFragment().getView(), "Keluarga Hebat").findViewById(R.id.imagebtnVod).performClick();
        waitUntil("the list after the empty detail", () -> home.getFragment() instanceof VODFragment && home.getFragment() != before
                && home.getFragment().getView() != null && tileOf(home.getFragment().getView(), "Keluarga Hebat") != null);
    }

    @Test
    public void playerKeepsItsPageOverAPauseAndGrantsItOnlyProtectedMedia() throws Exception {
        OxygenHomeActivity home = launchHome().get();
        tileOf(openVod(home, "Rumah Kopi"), "Rumah Kopi").findViewById(R.id.imagebtnVod).performClick();
        waitForDescription(home, "A small cafe and its regulars.").findViewById(R.id.imageViewPlay).performClick();
        ActivityController<OxyWebViewPlayerActivity> pc = Robolectric.buildActivity(OxyWebViewPlayerActivity.class, nextStarted()).setup();
        // a dialog or another window takes the focus for a while
        pc.pause().resume();
        PartnerWebView web = (PartnerWebView) find(pc.get().getWindow().getDecorView(), v -> v instanceof PartnerWebView);
        assertTrue("the page is still shown", web != null && shadowOf(web).getLastLoadedUrl().contains("content_id=V002&token="));

        // A request for capture only is answered with null, and a mixed request gets back only the
        // protected-media resource, so capture is never granted alongside it.
        assertNull(permissionAnswer(web, PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID},
                permissionAnswer(web, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, PermissionRequest.RESOURCE_VIDEO_CAPTURE));
    }

    // ---------------------------------------------------------------- local utilities

    /** Presses the VOD menu button and waits for the list to show the given title. */
    private static View openVod(OxygenHomeActivity home, String title) {
        // imgBtnVod is the home's own button field, clicked directly.
        home.imgBtnVod.performClick();
        // The wait needs three things in order: the VOD fragment in place, its view created and
        // the title's tile bound and shown.
        waitUntil("the VOD list", () -> home.getFragment() instanceof VODFragment && home.getFragment().getView() != null
                && tileOf(home.getFragment().getView(), title) != null);
        return home.getFragment().getView();
    }

    private static View waitForDescription(OxygenHomeActivity home, String description) {
        // Matching on the description text also tells apart the descriptions of different titles,
        // so a stale page does not satisfy the wait.
        waitUntil("the description page", () -> home.getFragment() instanceof VODDescriptionFragment
                && home.getFragment().getView() != null && visibleTexts(home.getFragment().getView()).contains(description));
        return home.getFragment().getView();
    }

    private static PartnerWebView openPlayer(Intent play) {
        // setup takes the player through create, start and resume; the web view is then found by
        // type anywhere in its window.
        OxyWebViewPlayerActivity player = Robolectric.buildActivity(OxyWebViewPlayerActivity.class, play).setup().get();
        return (PartnerWebView) find(player.getWindow().getDecorView(), v -> v instanceof PartnerWebView);
    }

    /** The tile (list_conntent_vod) whose title is the given one, or null. */
    private static View tileOf(View root, String title) {
        // The title's text view is matched by its id and text, and its parent is the tile; null
        // comes back when no such text is shown.
        View t = find(root, v -> v.getId() == R.id.txtContentTitle && titled(title).test(v));
        return t == null ? null : (View) t.getParent();
    }

    private static Predicate<View> titled(String title) {
        // isShown is false for a view inside a hidden parent, so texts in GONE or detached views
        // never match.
        return v -> v instanceof TextView && v.isShown() && title.equals(((TextView) v).getText().toString());
    }

    private static JsonObject customer(JsonObject data, String number) {
        for (JsonElement e : data.getAsJsonArray("customers")) {
            // Customers are searched by their "number" field; a missing customer fails the test
            // instead of returning null.
            if (number.equals(e.getAsJsonObject().get("number").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no customer " + number);
    }

    /** GET as the web view would: the page, or the stand-in's refusal as an assertion failure. */
    private static String get(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestProperty("X-Requested-With", "com.melvinor.ott");
        // The url doubles as the failure message, and the body is read only after a 200 reply.
        assertEquals(url, 200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
