/*
 * Drives the app's account flows under Robolectric against the middleware server that AppTestBase
 * starts for each test: sign-in by customer number and password, sign-in by a code confirmed on a
 * portal, the profile screen, logging out, and the upgrade screens. A test first edits the
 * server's data with editData, then starts the launcher and follows the app through StartTest's
 * start, awaitStarted and awaitSection. Results are read on both sides: views and toasts in the
 * app, and boundCustomer, issuedCode and confirmCode on the server. The helpers at the end open
 * the login form on a device without a customer, switch to Profile, fill and submit the form, and
 * read a TextView's text.
 */
package com.melvinor.ott;

import static com.melvinor.ott.StartTest.launcher;
import static com.melvinor.ott.StartTest.awaitSection;
import static com.melvinor.ott.StartTest.awaitStarted;
import static com.melvinor.ott.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.activity.ManualUpgradeApkActivity;
import com.melvinor.ott.activity.ManualUpgradeApkOnPlaystoreActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.LoginFragment;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.fragment.ProfileFragment;
import com.melvinor.ott.helper.OxygenSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipInputStream;

/**
 * Account (issue 10): sign in by customer number + password or by self-care code, profile, log
 * out, upgrade screens; each from the launcher against the stand-in.
 */
public class AccountTest extends AppTestBase {
    @After
    public void stopScreens() {
        StartTest.stopAll();
    }

    /**
     * The form is filled with a customer number and password the server's data accepts. The server
     * then binds this device's MAC to that customer, and the app restarts home through
     * MainActivity.
     */
    @Test
    public void passwordSignInLandsHomeAsThatCustomer() throws Exception {
        LoginFragment login = guestOpensLogin();
        signIn(login, "1001", "secret1");

        awaitStarted(MainActivity.class);
        OxygenHomeActivity home = awaitStarted(OxygenHomeActivity.class);
        // The binding is checked on the server, and the profile then shows the same number in its
        // phone-number field.
        assertEquals("1001", server.boundCustomer(MAC));
        awaitSection(home, OxygenHomeFragment.class);
        assertEquals("1001", text(openProfile(home).getView(), R.id.textViewPhoneNumber));
    }

    @Test
    public void signInFormRejectsWrongPasswordEmptyFieldsAndNoNetwork() throws Exception {
        LoginFragment login = guestOpensLogin();
        View v = login.getView();

        // The wrong password's refusal comes back later as a toast. waitUntil runs the main looper
        // until the toast shows, and afterwards no customer has been bound.
        signIn(login, "1001", "wrong");
        waitUntil("the server's answer", () -> "Customer number or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.boundCustomer(MAC));

        // the eye button shows the password as a visible password (not as text the keyboard learns)
        EditText password = v.findViewById(R.id.editTextEmail);
        v.findViewById(R.id.visible).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        // A second click turns the field back into a hidden password, so the button toggles back
        // and forth.
        v.findViewById(R.id.visible).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // A number of one space fails as an empty one would, and both fields show their own error
        // on their TextInputLayout at once.
        signIn(login, " ", "");
        assertEquals("Customer Number is required", ((TextInputLayout) v.findViewById(R.id.tilCustomerNumber)).getError().toString());
        assertEquals("Password is required", ((TextInputLayout) v.findViewById(R.id.tilEmail)).getError().toString());

        // the network goes away: nothing is sent
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the ConnectivityManager reports nothing. The CONNECTIVITY_ACTION
        // broadcast tells the app, and idling the main looper delivers it before the next sign-in.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Valid credentials now give the offline toast at once, with no waiting. The server binds
        // nothing and no activity is started.
        signIn(login, "1001", "secret1");
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertNull(server.boundCustomer(MAC));
        assertNull(nextStarted());
    }

    @Test
    public void selfCareCodeConfirmedOnThePortalSignsIn() throws Exception {
        LoginFragment login = guestOpensLogin();
        // Switching to the self-care panel asks the server for a code, and waitUntil runs the
        // looper until the answer fills txtNomor.
        login.getView().findViewById(R.id.buttonLoginBySelfCare).performClick();
        TextView code = login.getView().findViewById(R.id.txtNomor);
        waitUntil("the code shown", () -> code.getText().length() > 0);
        // The code shown is the one the server issued for this MAC, and the submit button's text
        // turns into a countdown starting with "Login (Remaining ".
        assertEquals(server.issuedCode(MAC), code.getText().toString());
        waitUntil("the countdown", () -> ((TextView) login.getView().findViewById(R.id.buttonSubmitLogin)).getText().toString().startsWith("Login (Remaining "));

        // confirmCode confirms the shown code for customer 1001 on the server's side. The app then
        // restarts home without further input, and its session holds that customer's number and
        // name.
        assertTrue(server.confirmCode(code.getText().toString(), "1001"));
        awaitStarted(MainActivity.class);
        OxygenHomeActivity home = awaitStarted(OxygenHomeActivity.class);
        awaitSection(home, OxygenHomeFragment.class);
        assertEquals("1001", OxygenSession.getInstance().getSessionUser().getCustomerNo());
        assertEquals("Budi Santoso", OxygenSession.getInstance().getSessionUser().getCustomerName());
    }

    @Test
    public void selfCareCountdownAndPollEndWithTheirAttemptAndTheScreen() throws Exception {
        // The code is valid for 60 seconds. The first attempt starts at about t0 and the second 30
        // seconds later, and 35 more seconds bring the clock to about t0 + 65. That is past the
        // first attempt's end but inside the second's, which runs to about t0 + 90.
        editData(d -> d.getAsJsonObject("login_code").addProperty("valid_seconds", 60));
        LoginFragment login = guestOpensLogin();
        View v = login.getView();
        v.findViewById(R.id.buttonLoginBySelfCare).performClick();
        TextView code = v.findViewById(R.id.txtNomor);
        waitUntil("the code shown", () -> code.getText().length() > 0);
        // back to the password form, and half a minute later a new attempt with the same code
        v.findViewById(R.id.buttonLoginByUserPassword).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        v.findViewById(R.id.buttonLoginBySelfCare).performClick();
        // The progress bar is hidden once the new attempt's answer has come back, so the 35
        // seconds below count from that answer.
        waitUntil("the new attempt's answer", () -> v.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // the first attempt's countdown would end now; the new attempt's code is still valid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        // The self-care panel is still shown, so the first attempt's expiry did not close the
        // newer attempt's panel.
        assertEquals(View.VISIBLE, v.findViewById(R.id.lyLoginBySelfcare).getVisibility());

        // the user leaves the screen, then confirms the code on the portal: the left screen asks no more
        openProfile((OxygenHomeActivity) login.getActivity());
        // Opening Profile has replaced the login section, so this confirmation comes while no
        // login screen is shown. The server accepting it returns true.
        assertTrue(server.confirmCode(code.getText().toString(), "1001"));
        // Two seconds of wall time spent in waitUntil's rounds give the main looper roughly ten
        // seconds. Each round adds 100 ms of looper clock and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 2000;
        waitUntil("about ten seconds", () -> System.currentTimeMillis() >= end);
        // The server still reports the confirmed code as the one issued to this MAC, which the
        // assertion reads as no poll having taken it.
        assertEquals("not taken by a poll", code.getText().toString(), server.issuedCode(MAC));
    }

    @Test
    public void profileShowsAccountAndDeviceAndHidesLogoutWhenNotAllowed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An Ethernet network is made the active, connected one, so the profile's address line is
        // expected to start with "Using LAN (".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        View p = openProfile(home).getView();
        // AppTestBase's data binds the device to customer 1001. The profile therefore shows that
        // number, the packages the server lists, the MAC, the build's manufacturer and model, and
        // the address.
        assertEquals("1001", text(p, R.id.textViewPhoneNumber));
        assertEquals("BASIC, FREE, SPORT, VOD-GOLD (Active)", text(p, R.id.textViewPackages));
        assertEquals(MAC, text(p, R.id.textViewDeviceID));
        assertEquals(Build.MANUFACTURER + " - " + Build.MODEL, text(p, R.id.textViewManufacture));
        assertEquals("1.0(1)", text(p, R.id.textViewDeviceVersion));
        assertTrue(text(p, R.id.textViewIPAddress), text(p, R.id.textViewIPAddress).startsWith("Using LAN ("));
        // Being bound, the device gets the logout row and not the login row.
        assertEquals(View.GONE, p.findViewById(R.id.loginRelativeLayout).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.logoutRelativeLayout).getVisibility());

        // The website row starts an ACTION_VIEW intent, read back from the application's started
        // activities.
        p.findViewById(R.id.websiteRelativeLayout).performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());

        // the operator forbids logging out; Reload checks the device again
        editData(d -> d.getAsJsonObject("config").addProperty("able_logout", "0"));
        // Reload restarts through MainActivity, whose device check reads the changed config. The
        // new home's profile then has no logout row.
        p.findViewById(R.id.btnReload).performClick();
        awaitStarted(MainActivity.class);
        OxygenHomeActivity again = awaitStarted(OxygenHomeActivity.class);
        awaitSection(again, OxygenHomeFragment.class);
        assertEquals(View.GONE, openProfile(again).getView().findViewById(R.id.logoutRelativeLayout).getVisibility());
    }

    @Test
    public void logoutUnbindsTheDeviceAndRestartsWithoutCustomer() throws Exception {
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        openProfile(home).getView().findViewById(R.id.btnLogout).performClick();
        // The latest dialog is the logout confirmation, with its message from the message_logout
        // string; the positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.message_logout), text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitStarted(MainActivity.class);
        // By the time MainActivity has started, the server has dropped the device's customer.
        assertNull(server.boundCustomer(MAC));
        OxygenHomeActivity again = awaitStarted(OxygenHomeActivity.class);
        awaitSection(again, OxygenHomeFragment.class);
        View p = openProfile(again).getView();
        // Without a customer, the profile swaps the rows: login is shown and logout is hidden.
        assertEquals(View.VISIBLE, p.findViewById(R.id.loginRelativeLayout).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.logoutRelativeLayout).getVisibility());
    }

    @Test
    public void newerVersionOpensUpgradeScreenThatDownloadsTheStandInsFile() throws Exception {
        // real_apk_version 2 is above the app's own version, so the launcher opens the download
        // screen, which shows the version name from apk_version_name.
        editData(d -> {
            d.getAsJsonObject("config").addProperty("real_apk_version", "2");
            d.getAsJsonObject("config").addProperty("apk_version_name", "2.0");
        });
        start(OxygenHomeActivity.class, launcher());
        ManualUpgradeApkActivity upgrade = awaitStarted(ManualUpgradeApkActivity.class);
        assertEquals("Version 2.0", text(upgrade.getWindow().getDecorView(), R.id.txtVersionName));

        // Update downloads the file and then starts the installer for the APK MIME type. The
        // one-element array carries the intent out of the lambda, which may not assign a local.
        upgrade.findViewById(R.id.btn_update).performClick();
        Intent[] installer = new Intent[1];
        waitUntil("the installer", () -> (installer[0] = nextStarted()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The file is saved in the app's files directory as new_oxygen_tv.apk. It must be a zip
        // whose first entry is the one the server's file holds.
        File apk = new File(upgrade.getFilesDir(), "new_oxygen_tv.apk");
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            assertEquals("stand-in.txt", zip.getNextEntry().getName());
        }

        // Cancel (an optional upgrade) returns home, which skips the check this once
        upgrade.findViewById(R.id.btn_cancel).performClick();
        OxygenHomeActivity home = awaitStarted(OxygenHomeActivity.class);
        awaitSection(home, OxygenHomeFragment.class);
    }

    @Test
    public void upgradeButtonOnProfileChecksTheServer() throws Exception {
        // A server version of 0 is not newer, so the profile's Upgrade button only shows a toast.
        editData(d -> d.getAsJsonObject("config").addProperty("real_apk_version", "0"));
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        View p = openProfile(home).getView();
        p.findViewById(R.id.btnUpgrade).performClick();
        waitUntil("the answer", () -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

        // With version 2, the same button opens the download screen. Cancelling there only
        // finishes the screen and starts nothing, unlike the cancel after the launcher's check.
        editData(d -> d.getAsJsonObject("config").addProperty("real_apk_version", "2"));
        p.findViewById(R.id.btnUpgrade).performClick();
        ManualUpgradeApkActivity upgrade = awaitStarted(ManualUpgradeApkActivity.class);
        upgrade.findViewById(R.id.btn_cancel).performClick();
        assertTrue(upgrade.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void requiredUpgradeOpensStoreScreenAndSkippedOptionalOneRestartsHome() throws Exception {
        // apk_version 2 with upgrade_type 1 makes the launcher open the store screen instead, with
        // Cancel disabled for a mandatory upgrade.
        editData(d -> {
            d.getAsJsonObject("config").addProperty("apk_version", "2");
            d.getAsJsonObject("config").addProperty("apk_version_name", "2.0");
            d.getAsJsonObject("config").addProperty("upgrade_type", "1");
        });
        start(OxygenHomeActivity.class, launcher());
        ManualUpgradeApkOnPlaystoreActivity store = awaitStarted(ManualUpgradeApkOnPlaystoreActivity.class);
        assertEquals("Version 2.0", text(store.getWindow().getDecorView(), R.id.txtVersionName));
        assertFalse(store.findViewById(R.id.btn_cancel).isEnabled());
        // Update starts a view intent whose data is the store URL for the app.
        store.findViewById(R.id.btn_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.melvinor.atv", nextStarted().getDataString());

        // without an upgrade type the upgrade is not mandatory
        assertTrue(start(ManualUpgradeApkOnPlaystoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ManualUpgradeApkOnPlaystoreActivity.class).putExtra("new_name", "2.0")).findViewById(R.id.btn_cancel).isEnabled());

        // an optional upgrade (as the screen is also given) may be skipped: home is started again
        // without the upgrade check, although the device check still offers version 2
        editData(d -> {
            d.getAsJsonObject("config").addProperty("real_apk_version", "2");
            d.getAsJsonObject("config").addProperty("upgrade_type", "0");
        });
        // The optional screen gets its version, type and URL as extras. Cancel stores version 2 as
        // ignored in the session and restarts home through MainActivity with the ignoreUpgrade
        // extra set.
        ManualUpgradeApkOnPlaystoreActivity optional = start(ManualUpgradeApkOnPlaystoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManualUpgradeApkOnPlaystoreActivity.class)
                        .putExtra("new_name", "2.0").putExtra("new_version", "2").putExtra("upgrade_type", "0")
                        .putExtra("url_apk", "https://play.google.com/store/apps/details?id=com.melvinor.atv"));
        optional.findViewById(R.id.btn_cancel).performClick();
        assertEquals("2", OxygenSession.getInstance().getIgnoredApkVersion());
        awaitStarted(MainActivity.class);
        OxygenHomeActivity home = awaitStarted(OxygenHomeActivity.class);
        awaitSection(home, OxygenHomeFragment.class);
        assertTrue(home.getIntent().getBooleanExtra("ignoreUpgrade", false));
    }

    // ------------------------------------------------------------------ helpers

    /** A device without customer starts from the launcher and opens Profile > Login. */
    private LoginFragment guestOpensLogin() throws Exception {
        // AppTestBase binds the MAC to customer 1001 before each test, so removing the MAC from
        // devices leaves this device without a customer.
        editData(d -> d.getAsJsonObject("devices").remove(MAC));
        OxygenHomeActivity home = start(OxygenHomeActivity.class, launcher());
        awaitSection(home, OxygenHomeFragment.class);
        // Profile's Login button replaces the section with the login form, which is returned once
        // shown.
        openProfile(home).getView().findViewById(R.id.btnLogin).performClick();
        awaitSection(home, LoginFragment.class);
        return (LoginFragment) home.getFragment();
    }

    /**
     * Clicks the Profile icon in the side menu and waits until home shows ProfileFragment, which
     * it returns.
     */
    private static ProfileFragment openProfile(OxygenHomeActivity home) {
        home.findViewById(R.id.ImgBtnProfile).performClick();
        awaitSection(home, ProfileFragment.class);
        return (ProfileFragment) home.getFragment();
    }

    /**
     * Fills both fields and submits without waiting, so each caller waits for the outcome itself;
     * editTextEmail is the password field.
     */
    private static void signIn(LoginFragment login, String number, String password) {
        View v = login.getView();
        ((EditText) v.findViewById(R.id.editTextCustomerNumber)).setText(number);
        ((EditText) v.findViewById(R.id.editTextEmail)).setText(password);
        v.findViewById(R.id.buttonSubmit).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
