package com.melvinor.ott;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.stub.MiddlewareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the app under Robolectric against the stand-in middleware (stubs/middleware) on the port that
 * assets/middleware_config.json names, with a fresh copy of its data file for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public abstract class AppTestBase {
    /** The MAC that the stand-in's data binds to customer 1001 in each test. */
    protected static final String MAC = "02:00:00:00:10:01";
    protected MiddlewareServer server;
    protected Path dataFile;

    @Before
    public void startMiddleware() throws Exception {
        resetStatics();
        // Android creates the providers of the merged manifest at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.melvinor.ott.com.squareup.picasso");
        dataFile = Files.createTempFile("middleware", ".json");
        Files.copy(Paths.get("stubs/middleware/data.json"), dataFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        editData(d -> d.getAsJsonObject("devices").addProperty(MAC, "1001"));
        server = MiddlewareServer.start(assetsPort(), dataFile);
        OxygenSession.getInstance().setMacAddress(MAC);
        OxygenSession.getInstance().setIsOnBoarding(true);
    }

    @After
    public void stopMiddleware() throws Exception {
        // a home left open keeps its real-time log timer, whose calls would land in later tests
        for (Stage stage : new Stage[]{Stage.STARTED, Stage.RESUMED, Stage.PAUSED}) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (a instanceof OxygenHomeActivity) {
                    Field timer = OxygenHomeActivity.class.getDeclaredField("timer");
                    timer.setAccessible(true);
                    if (timer.get(a) != null) ((java.util.Timer) timer.get(a)).cancel();
                }
            }
        }
        server.stop();
        Files.deleteIfExists(dataFile);
    }

    /** The port of the server that assets/middleware_config.json lists, where the app looks for it. */
    private static int assetsPort() throws Exception {
        JsonObject config = new Gson().fromJson(Files.readString(Paths.get("src/main/assets/middleware_config.json")), JsonObject.class);
        return config.getAsJsonArray("data").get(0).getAsJsonObject().get("port").getAsInt();
    }

    /** The app keeps singletons in static fields; each test starts from a new process's state. */
    private static void resetStatics() throws Exception {
        OxygenSession.killInstance();
        setStatic(com.melvinor.ott.network.GetActiveApi.class, "instance", null);
        setStatic(com.melvinor.ott.network.GetActiveApi.class, "isBusy", false);
        com.melvinor.ott.helper.Config.secretKey = null;
        // a new process has no connectivity receiver yet (it is registered on the application)
        setStatic(com.melvinor.ott.helper.NetworkStateReceiver.class, "instance", null);
        setStatic(com.melvinor.ott.util.PicassoBackgroundManager.class, "picasso", null);
        setStatic(com.melvinor.ott.adapter.GridApplicationAdapter.class, "picasso", null);
        setStatic(com.melvinor.ott.util.OxygenToken.class, "instance", null);
        // Picasso.get()'s own instance too: a load still in flight when a test ends would otherwise
        // keep its key busy for every later test (Robolectric drops its pending retry)
        setStatic(com.squareup.picasso.Picasso.class, "singleton", null);
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Changes the stand-in's data file; its next answer follows the change. */
    protected void editData(Consumer<JsonObject> change) throws Exception {
        Gson gson = new Gson();
        JsonObject d = gson.fromJson(Files.readString(dataFile), JsonObject.class);
        change.accept(d);
        Files.writeString(dataFile, gson.toJson(d), StandardCharsets.UTF_8);
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the launcher activity as the launcher does. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the launcher and waits until it shows the home section. */
    protected ActivityController<OxygenHomeActivity> launchHome() {
        ActivityController<OxygenHomeActivity> c = launch(OxygenHomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        waitUntil("the home section", () -> c.get().getFragment() instanceof OxygenHomeFragment
                && c.get().getFragment().getView() != null);
        return c;
    }

    /** The next activity the app started (e.g. MainActivity restarting home), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first view under v (v included) that the test accepts, or null. */
    protected static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** What the web view's page is granted when it asks for the resources; null when it is denied. */
    protected static String[] permissionAnswer(WebView web, String... resources) {
        String[][] answer = {{"no answer"}};
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://www.example.com"); }
            public String[] getResources() { return resources; }
            public void grant(String[] granted) { answer[0] = granted; }
            public void deny() { answer[0] = null; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /** Texts of the visible TextViews (buttons and edit fields included) under a view. */
    protected static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
