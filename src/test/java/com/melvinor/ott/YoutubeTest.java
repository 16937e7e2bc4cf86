/*
 * Drives the app's YouTube section under Robolectric. Each test starts the home activity,
 * sometimes after editing the middleware data with editData, and opens the YouTube groups with
 * openYoutube. It then clicks an entry's tile, found by tileOf, and checks either the next started
 * intent or the player activity built from that intent. Player checks read the shadow WebView: the
 * last page, HTML or javascript: URL it loaded, and its chrome client. Tests that expect another
 * app to open first turn on activity checking, then register a resolver with installHandler before
 * the click.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.activity.YoutubeWebViewPlayerActivity2;
import com.melvinor.ott.fragment.YoutubeChannelFragment;
import com.melvinor.ott.helper.VideoEnabledWebView;
import com.melvinor.ott.helper.YoutubeWebPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * YouTube (issue 8): the operator's entries grouped by genre, a video in the in-app IFrame player,
 * a channel in the YouTube app or the browser, the menu switch, and the HTML5 player
 * YoutubeWebViewPlayerActivity2. Utilities find, tileOf and openYoutube are local.
 */
public class YoutubeTest extends AppTestBase {

    @Test
    public void youtubeFromLauncherPlaysAVideoInTheAppAndBackReturnsToTheGroups() throws Exception {
        // The controller is kept so that home can be stopped while the player covers it, and
        // restarted after the player finishes.
        ActivityController<OxygenHomeActivity> c = launchHome();
        OxygenHomeActivity home = c.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnGrpYoutube).getVisibility());
        View list = openYoutube(home);
        // Each genre heading comes before the titles of its entries; the Cooking group holds two
        // entries, Kids and Travel one each.
        assertEquals(List.of("Cooking", "Resep Nasi Goreng", "Dapur Nusantara", "Kids", "Lagu Anak Ceria", "Travel", "Jalan-Jalan Bali"),
                visibleTexts(list));

        tileOf(list, "Resep Nasi Goreng").performClick();
        Intent play = nextStarted();
        assertEquals(YoutubeWebPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Home goes to the stopped state before the player is built, as it would when covered;
        // c.restart() below needs that state.
        c.pause().stop();
        ActivityController<YoutubeWebPlayerActivity> pc = Robolectric.buildActivity(YoutubeWebPlayerActivity.class, play).setup();
        YoutubeWebPlayerActivity player = pc.get();
        WebView web = (WebView) find(player.getWindow().getDecorView(), v -> v instanceof WebView);
        // The page may load after setup returns, so the test polls until loadDataWithBaseURL has
        // been called.
        waitUntil("the player page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("https://www.youtube.com", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        // The HTML is the IFrame player page and carries the video id of the clicked entry.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("videoId: 'aaaaaaaaaa1'"));

        Thread.sleep(150); // the player ignores keys within 100 ms of the last one
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The centre key reaches the page as a javascript: URL that calls its toggle function.
        assertEquals("javascript:togglePlayer();", shadowOf(web).getLastLoadedUrl());
        Thread.sleep(150);
        // Back is sent as a down and an up event, and the player must finish on this pair.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        pc.pause().stop().destroy();
        c.restart().resume();
        // After the player closes, the home screen must still show the YouTube fragment with its
        // rows.
        waitUntil("the groups again", () -> home.getFragment() instanceof YoutubeChannelFragment
                && tileOf(home.getFragment().getView(), "Resep Nasi Goreng") != null);
    }

    @Test
    public void embedLinkWithoutIdPlaysItsVideoAndKeysAfterStopAreLeftToTheScreen() throws Exception {
        editData(d -> {
            // Index 3 of the youtube array is Jalan-Jalan Bali; with its id removed, the expected
            // videoId can only come from the embed link.
            JsonObject bali = d.getAsJsonArray("youtube").get(3).getAsJsonObject();
            bali.remove("id");
            bali.addProperty("url", "https://www.youtube.com/embed/aaaaaaaaaa4");
        });
        tileOf(openYoutube(launchHome().get()), "Jalan-Jalan Bali").performClick();
        ActivityController<YoutubeWebPlayerActivity> pc = Robolectric.buildActivity(YoutubeWebPlayerActivity.class, nextStarted()).setup();
        WebView web = (WebView) find(pc.get().getWindow().getDecorView(), v -> v instanceof WebView);
        waitUntil("the player page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("videoId: 'aaaaaaaaaa4'"));
        // A camera request from the page must get no answer, shown by the null from
        // permissionAnswer.
        assertNull(permissionAnswer(web, PermissionRequest.RESOURCE_VIDEO_CAPTURE));

        // After the player is stopped, the centre key is dispatched again, and back must still
        // finish it. The 150 ms wait keeps the player's key spacing from dropping these keys.
        pc.pause().stop();
        Thread.sleep(150);
        pc.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        pc.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pc.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(pc.get().isFinishing());
    }

    @Test
    public void channelEntryOpensTheYoutubeAppOrElseTheBrowser() throws Exception {
        OxygenHomeActivity home = launchHome().get();
        View list = openYoutube(home);
        // With checking on, startActivity fails unless some activity resolves the intent, so every
        // click below needs a handler registered first.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://www.youtube.com/channel/UCdapurnusantara0000000";
        // At first only a browser handles the https channel link, so the first click must fall
        // back to it.
        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "com.android.browser");

        tileOf(list, "Dapur Nusantara").performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(web, browser.getDataString());

        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://channel/UCdapurnusantara0000000"));
        // Once a handler exists for the vnd.youtube channel link, the same click must prefer it
        // over the browser.
        installHandler(app, "com.google.android.youtube.tv");
        tileOf(list, "Dapur Nusantara").performClick();
        assertEquals(app.getDataString(), nextStarted().getDataString());
    }

    @Test
    public void entriesWithoutGenreKeepTheirRowsAndAUrlOfTheHostAloneOpensTheBrowser() throws Exception {
        editData(d -> {
            // Entry 0 gets an empty genre, entry 1 a URL of the YouTube host alone, and entry 2
            // loses its genre. Entry 3 (Jalan-Jalan Bali) moves into Cooking beside entry 1 (Dapur
            // Nusantara).
            JsonArray entries = d.getAsJsonArray("youtube");
            entries.get(0).getAsJsonObject().addProperty("genre", "");
            entries.get(1).getAsJsonObject().addProperty("url", "https://www.youtube.com");
            entries.get(2).getAsJsonObject().remove("genre");
            entries.get(3).getAsJsonObject().addProperty("genre", "Cooking");
        });
        View list = openYoutube(launchHome().get());
        // an empty genre first, then none: each entry in a row of its own, without a heading
        assertEquals(List.of("Resep Nasi Goreng", "Lagu Anak Ceria", "Cooking", "Dapur Nusantara", "Jalan-Jalan Bali"),
                visibleTexts(list));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com")), "com.android.browser");
        tileOf(list, "Dapur Nusantara").performClick();
        // Dapur Nusantara now holds the bare host URL, and the browser registered for it receives
        // that URL unchanged.
        assertEquals("https://www.youtube.com", nextStarted().getDataString());
    }

    @Test
    public void menuHidesYoutubeWhenTheMiddlewareSaysSo() throws Exception {
        // menu_youtube is sent as the string "0" in the config object.
        editData(d -> d.getAsJsonObject("config").addProperty("menu_youtube", "0"));
        OxygenHomeActivity home = launchHome().get();
        assertEquals(View.GONE, home.findViewById(R.id.lnGrpYoutube).getVisibility());
    }

    @Test
    public void html5PlayerLoadsTheWatchPageAndTogglesFullScreenVideo() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YoutubeWebViewPlayerActivity2.class)
                .putExtra("url", "https://www.youtube.com/embed/aaaaaaaaaa3").putExtra("videoId", "aaaaaaaaaa3");
        YoutubeWebViewPlayerActivity2 player = Robolectric.buildActivity(YoutubeWebViewPlayerActivity2.class, start).setup().get();
        VideoEnabledWebView web = player.findViewById(R.id.webView);
        // Given both an embed URL and a videoId, the player loads the watch URL for that id.
        assertEquals("https://www.youtube.com/watch?v=aaaaaaaaaa3", shadowOf(web).getLastLoadedUrl());

        ViewGroup videoLayout = player.findViewById(R.id.videoLayout);
        View video = new View(player);
        // A one-element array lets the callback lambda record that it ran.
        boolean[] hidden = new boolean[1];
        // The page entering full screen is imitated by calling the chrome client with a plain view
        // and a callback.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with both flags checks that full screen and keep-screen-on are each set; other
        // window flags are ignored.
        assertEquals(fullScreen, player.getWindow().getAttributes().flags & fullScreen);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(videoLayout, video.getParent());

        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertEquals(0, player.getWindow().getAttributes().flags & fullScreen);
        assertEquals(View.VISIBLE, player.findViewById(R.id.nonVideoLayout).getVisibility());
        // Leaving full screen must take the video view out of videoLayout, clear both flags and
        // call the callback given above.
        assertEquals(0, videoLayout.getChildCount());
        assertTrue(hidden[0]);
    }

    // ---------------------------------------------------------------- local utilities

    /** Presses the YouTube menu button and waits for the groups. */
    private static View openYoutube(OxygenHomeActivity home) {
        home.imgBtnYoutube.performClick();
        // Jalan-Jalan Bali is the last entry in the data, so finding its tile shows that every row
        // has been built.
        waitUntil("the YouTube groups", () -> home.getFragment() instanceof YoutubeChannelFragment
                && home.getFragment().getView() != null && tileOf(home.getFragment().getView(), "Jalan-Jalan Bali") != null);
        return home.getFragment().getView();
    }

    private static void installHandler(Intent intent, String packageName) {
        // A bare ResolveInfo whose activity is named after the package is enough for the package
        // manager to resolve the intent to it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The image button of the entry (list_channel_existing) with the given title, or null. */
    private static View tileOf(View root, String title) {
        // Only shown titles count, so a title in a hidden row or fragment does not match.
        View t = find(root, v -> v.getId() == R.id.txtContentTitle && v.isShown()
                && title.equals(((TextView) v).getText().toString()));
        if (t == null) return null;
        View item = (View) t.getParent();
        while (item.findViewById(R.id.image_btn) == null) item = (View) item.getParent();
        return item.findViewById(R.id.image_btn);
    }
}
