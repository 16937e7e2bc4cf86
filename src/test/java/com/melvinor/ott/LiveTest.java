/*
 * Robolectric tests that drive the launcher's TV screen, the full-screen player and the
 * remote-button handler against the local server. The server, editData, waitUntil, nextStarted and
 * launchHome come from the base class. Each test edits the server's data, opens screens through
 * helpers that record their controllers in opened, then polls until the UI or player reaches a
 * state; closeScreens tears down the recorded screens after each test. Player state is read by
 * reflection on GenericExoPlayerActivity's private player field, and clocks are moved by writing
 * Date fields, so renaming those fields breaks these tests.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.activity.RcuButtonHandlerActivity;
import com.melvinor.ott.adapter.GenreAdapter;
import com.melvinor.ott.fragment.Livefragment;
import com.melvinor.ott.helper.GenericExoPlayerActivity;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.GenreGroup;
import com.melvinor.ott.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Live TV (issue 6): TV channels by genre with preview, the full-screen player through the stream
 * token against the stand-in's .php stream, the lock, the pre-roll ad, the channel log, zapping and
 * the remote's buttons, from the launcher.
 */
public class LiveTest extends AppTestBase {
    /**
     * Holds the controllers built by openHome and followPlayer so closeScreens can stop them.
     * Handler activities built by pressRemote and buttonIntent are not added.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Stops the players and their timers, as leaving the screens does. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                // A RuntimeException here is swallowed so the remaining controllers still get
                // closed. It can come from a screen a test already finished or stopped itself, as
                // tvChannelsLoadWhenNoneAreCachedAndStopWithoutAdHandler does with the home
                // screen.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    @Test
    public void tvChannelsPreviewAndPlayWithPrerollAd() throws Exception {
        OxygenHomeActivity home = openTvChannels();
        GenreAdapter adapter = (GenreAdapter) ((RecyclerView) home.findViewById(R.id.rvChannel)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (GenreGroup g : adapter.getGenreGroups()) {
            List<String> names = new ArrayList<>();
            for (com.melvinor.ott.model.BaseChannel c : g.getChannels()) {
                names.add(c.getChannelName());
            }
            // Each row is the genre name followed by its channel list's toString, for example
            // "News" plus "[Nusantara News, Kota Info]". The expected string therefore fixes both
            // the genre order and the channel order within each genre.
            rows.add(g.getGenreName() + names);
        }
        assertEquals("[News[Nusantara News, Kota Info], Entertainment[Layar Drama, Dunia Anak], Sport[Arena Sport]]", rows.toString());

        // focusing Layar Drama previews it
        View drama = tile(home, 1, 0);
        // Focus alone triggers the preview, so no click happens here. The title is filled in
        // later, which is why the next line polls for it.
        drama.requestFocus();
        waitUntil("the preview of Layar Drama", () -> "Layar Drama".equals(text(home, R.id.txtPreviewTitle)));
        assertEquals("Drama series", text(home, R.id.txtPreviewDetail));
        assertPlaying(home, "layardrama/oxy/");

        // clicking it opens the full-screen player, which shows the operator's pre-roll ad first
        waitUntil("the on-start ads", () -> OxygenSession.getInstance().getAdvertisementHandler().getAdvertisementOnPlayStart() != null);
        // The last channel, 103, is recorded by the click itself, before the player screen exists.
        drama.performClick();
        assertEquals("103", OxygenSession.getInstance().getLastChannel().getChannelId());
        ExoPlayerActivity exo = followPlayer();
        ImageView ad = exo.findViewById(R.id.imageViewAdv);
        waitUntil("the ad image", () -> ad.getDrawable() != null);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The first skipped-ad record the server received carries the pre-roll's id, P1.
        assertEquals("P1", server.skippedAds().get(0).get("ads_id"));
        View skip = exo.findViewById(R.id.btnSkip);
        // This first press falls inside the countdown, so it must be ignored. The player field
        // staying null shows the channel has not started yet.
        skip.performClick();
        assertNull("Skip waits for the countdown", player(exo));
        waitUntil("the end of the countdown", () -> exo.findViewById(R.id.textViewSecond).getVisibility() == View.GONE);
        // Once the countdown text is gone, the second press hides the ad and its skip bar and
        // starts the channel.
        skip.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, exo.findViewById(R.id.linearLySkipAds).getVisibility());
        assertPlaying(exo, "layardrama/oxy/");
    }

    @Test
    public void tvChannelsLoadWhenNoneAreCachedAndStopWithoutAdHandler() throws Exception {
        // Only the launcher is opened, not the TV screen, because the cached channels must be
        // cleared before TV is clicked.
        OxygenHomeActivity home = openHome();
        // no channels cached (as after a device check without data): TV loads them itself
        OxygenSession.getInstance().setChannels(null);
        home.findViewById(R.id.ImgBtnLive).performClick();
        waitUntil("TV channels", () -> home.getFragment() instanceof Livefragment && home.getFragment().getView() != null);
        RecyclerView rows = home.findViewById(R.id.rvChannel);
        waitUntil("the genre rows", () -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 1);
        assertEquals(3, ((GenreAdapter) rows.getAdapter()).getGenreGroups().size());

        // a failing clean-up step (here: no ad handler) still lets the framework finish stopping the screen
        List<Fragment> stopped = new ArrayList<>();
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStopped(FragmentManager fm, Fragment f) {
                stopped.add(f);
            }
        }, false);
        // Without an ad handler the fragment's own stop clean-up fails. The callback registered
        // above shows that onFragmentStopped still fires.
        OxygenSession.getInstance().setAdvertisementHandler(null);
        // Index 0 is the home controller, the only screen this test opened. closeScreens later
        // tolerates it being stopped already.
        opened.get(0).pause().stop();
        assertTrue(stopped.contains(home.getFragment()));
    }

    @Test
    public void videoAdPlaysBeforeTheChannel() throws Exception {
        // Replaces the on-start ads with one video ad whose ads_url is relative. It is expected to
        // be played from the server's own address.
        editData(d -> {
            JsonArray ads = new JsonArray();
            JsonObject ad = new JsonObject();
            ad.addProperty("ads_id", "P1");
            ad.addProperty("ads_url", "ads/preroll_1.mp4");
            ad.addProperty("category_url", "channel");
            ads.add(ad);
            d.getAsJsonObject("ads").add("on_player_start", ads);
        });
        openHome();
        waitUntil("the on-start ads", () -> OxygenSession.getInstance().getAdvertisementHandler().getAdvertisementOnPlayStart() != null);
        ExoPlayerActivity exo = pressRemote("button://live");
        // the ad plays in the channel's player
        assertEquals("http://127.0.0.1:" + server.port() + "/ads/preroll_1.mp4",
                player(exo).getCurrentMediaItem().localConfiguration.uri.toString());
        waitUntil("the end of the countdown", () -> exo.findViewById(R.id.textViewSecond).getVisibility() == View.GONE);
        exo.findViewById(R.id.btnSkip).performClick();
        assertPlaying(exo, "nusanews/oxy/");
    }

    @Test
    public void channelRefreshAfter15MinutesLeavesWhenSignedOut() throws Exception {
        OxygenHomeActivity home = openTvChannels();
        waitUntil("the first home log", () -> server.logs("home").size() == 1);
        // the operator unbinds the device: its next device check answers the guest
        editData(d -> d.getAsJsonObject("devices").remove(MAC));
        // Fifteen minutes on the main looper reach the periodic channel refresh. Because the
        // device was removed, its check now answers as a guest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        waitUntil("the refresh's exit", () -> home.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The home log count stays at 1, which shows the exit came from the refresh and not from a
        // second home log.
        assertEquals("the home log did not cause it", 1, server.logs("home").size());
    }

    @Test
    public void lockedChannelSaysNotMember() throws Exception {
        // Removing BASIC from customer 1001 locks Kota Info, the second tile of the News row.
        editData(d -> packagesOf(d, "1001").remove(new com.google.gson.JsonPrimitive("BASIC")));
        // a TV's UiModeManager says so (Robolectric's does not follow the television qualifier)
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        OxygenHomeActivity home = openTvChannels();
        View kotaInfo = tile(home, 0, 1);
        // The lock icon is a sibling of the tile's image button, so it is looked up through the
        // button's parent.
        assertEquals(View.VISIBLE, ((View) kotaInfo.getParent()).findViewById(R.id.imageViewLock).getVisibility());

        kotaInfo.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Not Member", shadowOf(dialog).getTitle().toString());
        assertEquals("Please login to watch the channel!", shadowOf(dialog).getMessage().toString());
        // A null next intent means the locked click started no activity and only showed the
        // dialog.
        assertNull(nextStarted());
    }

    @Test
    public void liveButtonOpensPlayerAndChannelKeysZap() throws Exception {
        // With an empty on-start ad list the player goes straight to the channel.
        editData(d -> d.getAsJsonObject("ads").add("on_player_start", new JsonArray()));
        openHome();
        ExoPlayerActivity exo = pressRemote("button://live");
        assertEquals("101", OxygenSession.getInstance().getLastChannel().getChannelId());
        assertPlaying(exo, "nusanews/oxy/");

        // CH+ goes to the next channel: Kota Info, whose token goes in the GET query
        pressKey(exo, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("Kota Info", OxygenSession.getInstance().getLastChannel().getChannelName());
        assertEquals("Kota Info", text(exo, R.id.txtchannelinfo));
        assertPlaying(exo, "kotainfo/plain/");

        // down goes back, and once more wraps round to the last channel
        pressKey(exo, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Nusantara News", OxygenSession.getInstance().getLastChannel().getChannelName());
        // Nusantara News is first in that order, so going down from it wraps round to Arena Sport,
        // the last channel.
        pressKey(exo, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("Arena Sport", OxygenSession.getInstance().getLastChannel().getChannelName());
        assertPlaying(exo, "arenasport/oxy/");
    }

    @Test
    public void colourButtonsOpenPartnerApps() throws Exception {
        // Installs the package and a resolvable leanback-launcher entry, so the red button's app
        // can be found and opened.
        ActivityInfo vidio = new ActivityInfo();
        vidio.packageName = "com.vidio.android.tv";
        vidio.name = "com.vidio.android.tv.MainActivity";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = vidio.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = vidio;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(vidio.packageName), ri);

        Intent red = buttonIntent("button://red");
        assertEquals("com.vidio.android.tv.MainActivity", red.getComponent().getClassName());
        // the blue button's app is not installed: nothing opens
        assertNull(buttonIntent("button://blue"));
    }

    @Test
    public void channelLogOutsidePackagesLeavesToMainActivity() throws Exception {
        editData(d -> d.getAsJsonObject("ads").add("on_player_start", new JsonArray()));
        openHome();
        ExoPlayerActivity exo = pressRemote("button://live");
        assertPlaying(exo, "nusanews/oxy/");

        // the first report goes 30 s after the channel started: allowed, the player stays
        setAgo(exo, GenericExoPlayerActivity.class, "startTime", 31);
        waitUntil("the first channel log", () -> server.logs("channel").size() == 1);
        Map<String, String> log = server.logs("channel").get(0);
        assertEquals("1001", log.get("customer_no"));
        assertEquals(MAC, log.get("device_id"));
        assertEquals("101", log.get("channel_id"));
        // Waits a further second to confirm that an allowed report starts no other screen.
        idle(1000);
        assertNull(nextStarted());

        // the operator takes the channel out of the customer's packages: the report 5 min later leaves
        editData(d -> packagesOf(d, "1001").remove(new com.google.gson.JsonPrimitive("FREE")));
        // Moving lastCheckChannel back 301 s puts it just past the 5-minute interval between
        // reports.
        setAgo(exo, ExoPlayerActivity.class, "lastCheckChannel", 301);
        waitUntil("the second channel log", () -> server.logs("channel").size() == 2);
        waitUntil("the exit to MainActivity", () -> exo.isFinishing());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the player screen does not stay underneath
        // MainActivity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A null player shows the player was released on exit.
        assertNull(player(exo));
    }

    @Test
    public void channelLogShowsEachNewRunningText() throws Exception {
        editData(d -> d.getAsJsonObject("ads").add("on_player_start", new JsonArray()));
        openHome();
        ExoPlayerActivity exo = pressRemote("button://live");
        for (String promo : new String[]{"Promo bulan ini", "Promo akhir pekan"}) {
            // Feeds the report reply straight into the player, bypassing the server. Gson parses
            // the lenient unquoted-key JSON here.
            exo.afterLoadLogChannel(new com.google.gson.Gson().fromJson("{success:'true',channel_status:'true',"
                    + "customer_status:'Active',running_text:'" + promo + "'}", com.melvinor.ott.model.LogChannelModel.class));
            // The running text must start with the new promo followed by a space. Looping over two
            // promos checks that the second text replaces the first rather than being skipped.
            waitUntil(promo, () -> text(exo, R.id.txtRunningMessage).startsWith(promo + " "));
        }
    }

    @Test
    public void wrongKeyStopsPlayerWithDescrambledError() throws Exception {
        editData(d -> d.getAsJsonObject("ads").add("on_player_start", new JsonArray()));
        openHome();
        // the operator's secret is no longer the one the device check handed out
        editData(d -> d.addProperty("secret_key", "AnotherSecret016"));
        ExoPlayerActivity exo = pressRemote("button://live");
        waitUntil("the player's error", () -> player(exo).getPlayerError() != null);
        assertEquals("Oxygen:Error Descrambled!", Utils.getRootedCaused(player(exo).getPlayerError()));
        // After three seconds the player must still be idle, and the error is counted exactly once
        // under "Descrambled".
        idle(3000);
        assertEquals("stopped, no retry", Player.STATE_IDLE, player(exo).getPlaybackState());
        assertEquals(1, OxygenSession.getInstance().getErrorChannelMonitoring().get("Descrambled"));
    }

    // ------------------------------------------------------------------ steps

    private OxygenHomeActivity openHome() {
        // Records the controller so closeScreens stops the launcher after the test.
        ActivityController<OxygenHomeActivity> c = launchHome();
        opened.add(c);
        return c.get();
    }

    /** The launcher, then TV in the side menu. */
    private OxygenHomeActivity openTvChannels() {
        OxygenHomeActivity home = openHome();
        View tv = home.findViewById(R.id.ImgBtnLive);
        assertTrue(tv.isShown());
        tv.performClick();
        waitUntil("TV channels", () -> home.getFragment() instanceof Livefragment && home.getFragment().getView() != null);
        RecyclerView rows = home.findViewById(R.id.rvChannel);
        // More than one child means at least two genre rows are laid out, so tile can reach them.
        waitUntil("the genre rows", () -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 1);
        return home;
    }

    /**
     * Takes the row index of a genre and the column index of a channel within that genre. Both
     * index laid-out children, so only tiles that are on screen can be reached.
     */
    private static View tile(OxygenHomeActivity home, int row, int column) {
        RecyclerView rows = home.findViewById(R.id.rvChannel);
        RecyclerView channels = rows.getChildAt(row).findViewById(R.id.rvGenre);
        return channels.getChildAt(column).findViewById(R.id.image_btn);
    }

    /**
     * Takes the intent the last action started, checks that it targets ExoPlayerActivity, and
     * builds that screen from the same intent so its extras carry through.
     */
    private ExoPlayerActivity followPlayer() {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private ExoPlayerActivity pressRemote(String uri) {
        // The handler's controller is not kept. Only the player it starts is recorded, through
        // followPlayer.
        Robolectric.buildActivity(RcuButtonHandlerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        return followPlayer();
    }

    private static Intent buttonIntent(String uri) {
        RcuButtonHandlerActivity a = Robolectric.buildActivity(RcuButtonHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        // The handler must finish itself after acting on the button. The return value is the
        // started intent, or null when nothing was started.
        assertTrue(a.isFinishing());
        return nextStarted();
    }

    private static void pressKey(ExoPlayerActivity exo, int keyCode) {
        // Sends both halves of a press, so handlers that act on either key-down or key-up both see
        // it.
        exo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        exo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Waits until the activity's player is ready on the stand-in's live playlist whose segments
     * are under segmentPath, with the audio track read from them.
     */
    private static void assertPlaying(Object activity, String segmentPath) {
        // Polls until the player exists, has no error, is ready, and its HLS media playlist's
        // first segment URL contains segmentPath.
        waitUntil("playback of " + segmentPath, () -> {
            ExoPlayer p = player(activity);
            if (p == null || p.getPlayerError() != null || p.getPlaybackState() != Player.STATE_READY
                    || !(p.getCurrentManifest() instanceof HlsManifest)) {
                return false;
            }
            HlsMediaPlaylist playlist = ((HlsManifest) p.getCurrentManifest()).mediaPlaylist;
            return !playlist.segments.isEmpty() && playlist.segments.get(0).url.contains(segmentPath);
        });
        ExoPlayer p = player(activity);
        HlsMediaPlaylist playlist = ((HlsManifest) p.getCurrentManifest()).mediaPlaylist;
        // The playlist the player sees must hold three segments and no tag mentioning OXYCRYPT.
        assertEquals(3, playlist.segments.size());
        for (String tag : playlist.tags) {
            assertTrue(tag, !tag.contains("OXYCRYPT"));
        }
        String audio = null;
        for (Tracks.Group g : p.getCurrentTracks().getGroups()) {
            // If several audio groups exist, the last one's first format is the one checked.
            if (g.getType() == C.TRACK_TYPE_AUDIO) {
                audio = g.getTrackFormat(0).sampleMimeType;
            }
        }
        assertEquals("the segments' audio track", "audio/mpeg", audio);
    }

    static ExoPlayer player(Object activity) {
        try {
            // The field is declared on GenericExoPlayerActivity, so this works for any subclass
            // instance. It returns null while no player exists, and a reflection failure becomes
            // an IllegalStateException.
            Field f = GenericExoPlayerActivity.class.getDeclaredField("player");
            f.setAccessible(true);
            return (ExoPlayer) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves one of the player's clocks back, as if that many seconds had passed on it. */
    private static void setAgo(ExoPlayerActivity exo, Class<?> owner, String field, int seconds) throws Exception {
        // owner must be the class that declares the field, since getDeclaredField does not search
        // superclasses. For example, startTime lives on GenericExoPlayerActivity and
        // lastCheckChannel on ExoPlayerActivity.
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        // For seconds = 31 the stored date is 31000 ms before now. The long literal keeps the
        // product from overflowing an int.
        f.set(exo, new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    private static void idle(long ms) {
        // Measures wall-clock time rather than the looper's clock, so the wait lasts real
        // milliseconds while waitUntil keeps polling.
        long end = System.currentTimeMillis() + ms;
        waitUntil(ms + " ms", () -> System.currentTimeMillis() >= end);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonArray packagesOf(com.google.gson.JsonObject data, String customer) {
        for (JsonElement e : data.getAsJsonArray("customers")) {
            if (customer.equals(e.getAsJsonObject().get("number").getAsString())) {
                // Returns the customer's live packages array, so removing an element from it edits
                // the server's data in place.
                return e.getAsJsonObject().getAsJsonArray("packages");
            }
        }
        // An unknown customer number fails the test immediately instead of silently editing
        // nothing.
        throw new IllegalArgumentException(customer);
    }
}
