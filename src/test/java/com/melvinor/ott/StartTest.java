/*
 * Runs the app's start-up path end to end under Robolectric. The launcher intent opens
 * OxygenHomeActivity, which may pass through onboarding or restart via MainActivity. Each test
 * follows that chain by draining started intents and building the next screen from the matching
 * one. The server data is edited per test (MAC binding, default_activity, running text, status) to
 * steer which section, notice or restart the app reaches. Every controller built through start
 * goes into one static list, which is torn down after each test.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.activity.OnboardingScreenActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.Livefragment;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.fragment.ProfileFragment;
import com.melvinor.ott.fragment.WebOperatorHomeFragment;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.stub.MiddlewareServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Start and stay in (issue 4): launcher, onboarding, server probe, device check, default section,
 * welcome / suspend notice, dismantle, home log and restart through MainActivity, network recovery.
 */
public class StartTest extends AppTestBase {
    /** The intent the launcher starts the app with. */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
    /**
     * The dialog notice joins its lines with "\n", while the running text uses the same sentences
     * ending in periods, so the two are checked separately.
     */
    static final String SUSPEND_NOTICE = "Layanan Anda dalam mode suspend\nSilahkan hubungi Customer Care kami\nTekan OK untuk melanjutkan.";

    /** The screens built by a test (AccountTest uses these helpers too). */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopScreens() {
        stopAll();
    }

    /** Stops the screens built, so that their home-log timers do not run into the next test. */
    static void stopAll() {
        for (ActivityController<?> c : screens) {
            try {
                // pause, stop and destroy follow lifecycle order. A RuntimeException from a screen
                // the app already tore down is swallowed, so the remaining screens still get
                // stopped.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and torn down by the app
            }
        }
        // The list is static, so without clearing it the next test would try to stop this test's
        // controllers again.
        screens.clear();
    }

    @Test
    public void firstStartShowsCarouselThenHomeWithWelcome() {
        // Resets the session singleton's onboarding flag, so the launch takes the first-run path
        // into the carousel.
        OxygenSession.getInstance().setIsOnBoarding(false);
        start(OxygenHomeActivity.class, launcher());

        OnboardingScreenActivity onboarding = awaitStarted(OnboardingScreenActivity.class);
        com.synnapps.carouselview.CarouselView carousel = onboarding.findViewById(R.id.onboarding);
        assertEquals(3, carousel.getPageCount());
        // the carousel pages on by itself; reaching its last page ends onboarding and opens home
        OxygenHomeActivity home = awaitStarted(OxygenHomeActivity.class);
        assertTrue(OxygenSession.getInstance().isOnBoarding());

        awaitSection(home, OxygenHomeFragment.class);
        // With no devices edit, the test MAC is bound to customer 1001 in the server data.
        assertEquals("1001", OxygenSession.getInstance().getSessionUser().getCustomerNo());
        assertEquals("Selamat datang, Budi Santoso!\nTekan OK untuk melanjutkan.", homeMessage(home));
    }

    @Test
    public void defaultSectionFollowsTheDeviceCheck() throws Exception {
        // Binding the MAC to customer 1003 makes the device check pick the operator web section as
        // the default.
        editData(d -> d.getAsJsonObject("devices").addProperty(MAC, "1003"));
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, WebOperatorHomeFragment.class);

        // no default activity from the operator: live TV, after Profile > Reload
        editData(d -> {
            d.getAsJsonObject("devices").addProperty(MAC, "1001");
            // These edits take effect only at the next device check, which Reload triggers by
            // restarting through MainActivity.
            d.addProperty("default_activity", "");
        });
        home.findViewById(R.id.ImgBtnProfile).performClick();
        awaitSection(home, ProfileFragment.class);
        home.getFragment().getView().findViewById(R.id.btnReload).performClick();
        awaitStarted(MainActivity.class);
        awaitSection(awaitStarted(OxygenHomeActivity.class), Livefragment.class);
    }

    @Test
    public void suspendedCustomerSeesSuspendNotice() throws Exception {
        // Customer 1002 is suspended, so home shows the suspend notice both as the message box and
        // as the running text.
        editData(d -> d.getAsJsonObject("devices").addProperty(MAC, "1002"));
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        assertEquals(SUSPEND_NOTICE, homeMessage(home));
        assertTrue(runningText(home).startsWith("Layanan Anda dalam mode suspend. Silahkan hubungi Customer Care kami."));
    }

    @Test
    public void dismantledCustomerIsLoggedOutAndRestartsAsGuest() throws Exception {
        editData(d -> d.getAsJsonObject("devices").addProperty(MAC, "1004"));
        start(OxygenHomeActivity.class, launcher());

        // For dismantled customer 1004 the app logs out and restarts through MainActivity, and the
        // server no longer binds the MAC.
        awaitStarted(MainActivity.class);
        assertNull(server.boundCustomer(MAC));
        OxygenHomeActivity home = awaitStarted(OxygenHomeActivity.class);
        awaitSection(home, OxygenHomeFragment.class);
        assertEquals("", OxygenSession.getInstance().getSessionUser().getCustomerNo());
        assertEquals("Guest", OxygenSession.getInstance().getSessionUser().getUserStatus());
    }

    @Test
    public void unreachableServersStillEndOnHomeAndNetworkReturnReloads() throws Exception {
        // The port is kept so the server can later come back on the address the app already uses.
        int port = server.port();
        server.stop();
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        assertTrue(OxygenSession.getInstance().isHasInitialize());
        // Initialisation counts as done even though the middleware is marked unreachable, which is
        // why home is still reached.
        assertTrue(!OxygenSession.getInstance().isMiddlewareConnected());

        // the middleware is back, the network comes back: home reloads through MainActivity
        server = MiddlewareServer.start(port, dataFile);
        // A CONNECTIVITY_ACTION broadcast simulates the network returning, which makes home
        // reload.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitStarted(MainActivity.class);
        OxygenHomeActivity again = awaitStarted(OxygenHomeActivity.class);
        awaitSection(again, OxygenHomeFragment.class);
        // Customer 1001 again shows that the device check ran against the restarted server.
        assertEquals("1001", OxygenSession.getInstance().getSessionUser().getCustomerNo());
    }

    @Test
    public void homeLogShowsRunningTextAndStatusChangeRestarts() throws Exception {
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        // The data is edited after home is up, so only the periodic home log can bring these
        // changes in.
        editData(d -> {
            d.addProperty("running_text", "Promo bulan ini");
            JsonObject budi = d.getAsJsonArray("customers").get(0).getAsJsonObject();
            budi.addProperty("status", "Suspend");
        });

        // the first home log goes out 10 s after home starts (real time: the app's Timer)
        awaitStarted(MainActivity.class);
        // The home log request records the customer number. MainActivity starting shows that the
        // log answered and the Suspend status forced a restart.
        assertEquals("1001", server.logs("home").get(0).get("customer_no"));
        assertTrue(runningText(home).startsWith("Promo bulan ini"));

        OxygenHomeActivity again = awaitStarted(OxygenHomeActivity.class);
        awaitSection(again, OxygenHomeFragment.class);
        assertEquals("Suspend", OxygenSession.getInstance().getSessionUser().getUserStatus());
        // The restarted home replaces the promo with the suspend running text.
        assertTrue(runningText(again).startsWith("Layanan Anda dalam mode suspend."));
    }

    @Test
    public void homeLogShowsEachNewRunningText() throws Exception {
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        for (String promo : new String[]{"Promo bulan ini", "Promo akhir pekan"}) {
            // Calls the log callback directly with a parsed model instead of waiting for the
            // timer. Gson's lenient reading accepts the single quotes and unquoted keys.
            home.afterLoadLogHome(new com.google.gson.Gson().fromJson("{success:'true',customer_status:'Active',"
                    + "running_text:'" + promo + "'}", com.melvinor.ott.model.LogHomeModel.class));
            // startsWith with the second promo proves each new text replaces the last one at the
            // front rather than being appended.
            assertTrue(runningText(home).startsWith(promo + " "));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Starts an activity as the launcher (or the test) does. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible. Registering the controller
        // ensures stopAll tears it down.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Waits until the app starts an activity of the given type (skipping others), then builds it. */
    static <T extends Activity> T awaitStarted(Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent i;
            // Every drained intent that does not match is discarded for good, so a screen started
            // before the awaited one can no longer be awaited.
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Builds the screen from the exact intent the app sent, so its extras and flags carry
        // over.
        return start(type, found[0]);
    }

    static void awaitSection(OxygenHomeActivity home, Class<? extends MyFragment> type) {
        // Checks the view as well as the type, since the section can be set before its fragment's
        // view exists.
        waitUntil(type.getSimpleName() + " shown", () -> type.isInstance(home.getFragment())
                && home.getFragment().getView() != null);
    }

    static String homeMessage(OxygenHomeActivity home) {
        View box = home.findViewById(R.id.layoutHomeMessage);
        // Returns null while the box is hidden, so a comparison with expected text fails instead
        // of reading stale text.
        return box.getVisibility() == View.VISIBLE ? ((TextView) home.findViewById(R.id.txt_home_message)).getText().toString() : null;
    }

    static String runningText(OxygenHomeActivity home) {
        View bar = home.findViewById(R.id.layoutHomeRunningText);
        // A hidden bar gives "" rather than null, so startsWith checks fail without a
        // NullPointerException.
        return bar.getVisibility() == View.VISIBLE ? ((TextView) home.findViewById(R.id.txtRunningMessage)).getText().toString() : "";
    }
}
