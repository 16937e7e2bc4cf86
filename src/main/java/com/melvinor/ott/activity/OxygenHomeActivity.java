/*
 * Runs the app's home screen for D-pad input: it binds the menu views, shows one content page at a
 * time as a fragment in the container, and steers focus between the vertical side menu, the top
 * icon bar and the page's grid of buttons. On start-up the activity either hands over to
 * ServerAndUpgradeValidation or, once OxygenSession reports it is initialised, calls
 * HomeInitialization, which wires listeners and sizes the menus before running onStart_ready and
 * onResume_ready; after that, onStart and onResume repeat those two steps. Navigation state is
 * shared through className, fragment, lastKey, menuIcon and menuIconBar, which the key handlers
 * write and the focus listeners read. A Timer polls the home log, and afterLoadLogHome may send
 * the user back to MainActivity or change the running text. Notification counts from
 * LoadManagerHelper go through handleNotificationChange into the session and the badge.
 */
package com.melvinor.ott.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.fragment.Livefragment;
import com.melvinor.ott.fragment.LoginFragment;
import com.melvinor.ott.fragment.OnboardingFragment;
import com.melvinor.ott.fragment.OxygenHomeFragment;
import com.melvinor.ott.fragment.ProfileFragment;
import com.melvinor.ott.fragment.VODDescriptionFragment;
import com.melvinor.ott.fragment.VODFragment;
import com.melvinor.ott.fragment.WebOperatorHomeFragment;
import com.melvinor.ott.fragment.YoutubeChannelFragment;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.ButtonHelper;
import com.melvinor.ott.helper.CustomConstraintLayout;
import com.melvinor.ott.helper.GenericExoPlayerActivity;
import com.melvinor.ott.helper.LoadManagerHelper;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.ServerAndUpgradeValidation;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.model.LogHomeModel;
import com.melvinor.ott.model.User;
import com.melvinor.ott.util.FileUtils;
import com.melvinor.ott.util.SettingsScreen;
import com.melvinor.ott.util.SquareImageView;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields used here but not declared here, such as fragment, context, activity and the progress
 * views, are inherited from GenericExoPlayerActivity, and several of the public fields below are
 * written by fragments through the session's home activity.
 */
public class OxygenHomeActivity extends GenericExoPlayerActivity {
    private String TAG = getClass().getSimpleName();

    /**
     * Set by onNewIntent when the relaunching intent carries CATEGORY_HOME, and cleared by
     * onResume_ready once it has decided whether the default page must be reloaded.
     */
    boolean isFromHome;
    /**
     * Latest intent delivered to this activity: getIntent() in onCreate, then whatever onNewIntent
     * receives; onResume_ready looks for its SearchVod extra.
     */
    Intent currIntent;
    /**
     * Registered in onCreate only on the branch where onboarding is already done; playLocalVideo
     * launches it on API 30 and later.
     */
    ActivityResultLauncher<Intent> filePickerLauncher;
    @BindView(R.id.appVersion)
    TextView textViewAppVersion;
    /**
     * Top bar holding clock, date, title, logo and icons; setMenuHorizontalSize sets its height in
     * pixels and the setMenu methods decide whether it is shown.
     */
    @BindView(R.id.menu_bar)
    public LinearLayout layoutMenu;
    @BindView(R.id.lnClock)
    protected LinearLayout lnClock;

    /**
     * Shows the overlay message; it is hidden again by a touch on it (listener set in
     * HomeInitialization) or by a centre or enter key in dispatchKeyEvent.
     */
    public void showHomeMessage(String txt) {
        txt_home_message.setText(txt);
        lyHomeMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Puts text into the scrolling bar, repeating it until the stored string is long enough for a
     * continuous marquee, and remembers the padded result in the session so later calls with the
     * same text can keep the view as it is.
     */
    public void showRunningText(String txt) {
        int lengRunTxt = txt.length();
        String runningMsg = OxygenSession.getInstance().getRunningMessage();
        String currentRunningMsg = txtRunningMessage.getText().toString();

        // The text is rebuilt when the session has no stored message, its stored message differs
        // from the text on screen, or the screen shows another text than this one. Otherwise the
        // displayed text stays as it is and only the marquee is restarted below.
        if (runningMsg == null || "".equalsIgnoreCase(runningMsg) || (runningMsg != null && !runningMsg.equalsIgnoreCase(currentRunningMsg))
                || !(currentRunningMsg + "          ").startsWith(txt + "          ")) {
            // Each pass makes the text itself, ten spaces and itself again, so length L becomes 2L
            // + 10; a 100-character message grows 210, 430, 870, 1750, 3510 and stops. Even an
            // empty text ends, growing 10, 30, 70 up to 2550.
            while (lengRunTxt < 2000) {
                txt += ("          " + txt);
                lengRunTxt = txt.length();
            }

            // The padded text is stored in the session too, so that on the next call the
            // comparison above finds the same string on screen and in the session.
            txtRunningMessage.setText(txt);
            OxygenSession.getInstance().setRunningMessage(txt);
        }
        // A marquee TextView only scrolls while selected or focused, so both are set on every
        // call, including when the text was kept unchanged.
        txtRunningMessage.setSelected(true);
        txtRunningMessage.requestFocus();
        layoutHomeRunningText.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the home-log reply; its name is the string passed to loadHomeLog in executeLogHome.
     * A reply with success "false", or a user status that differs from the stored one, restarts at
     * MainActivity; otherwise the reply decides the running text.
     */
    public void afterLoadLogHome(LogHomeModel logHomeModel) {
        if (logHomeModel != null) {
            try {
                // A null success value throws on the comparison below; the catch at the end then
                // only prints the trace and the running text is left as it was.
                String success = logHomeModel.getSuccess();
                logHomeModel.getMessage();
                String customerStatus = logHomeModel.getCustomerStatus();
                String running_text = logHomeModel.getRunning_text();
                // The server rejected the session: MainActivity is started in a new, cleared task
                // and this activity finishes, and the return stops the running-text handling for
                // this reply.
                if (success.equals("false")) {
                    Log.i(TAG, "afterLoadLogHome: ");
                    Intent launchIntent = new Intent(activity, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity of the existing task, so
                    // back cannot return to this home screen.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                    finish();
                    return;
                }

                User user = OxygenSession.getInstance().getSessionUser();
                if (user != null) {
                    String prevCustomerStatus = user.getUserStatus();
                    // Any change of status, compared without case, relaunches MainActivity; unlike
                    // the branch above there is no return, so the running-text step below still
                    // runs before the activity goes away.
                    if (!prevCustomerStatus.equalsIgnoreCase(customerStatus)) {
                        Log.i(TAG, "afterLoadLogHome: ");
                        Intent launchIntent = new Intent(activity, MainActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(launchIntent);
                        finish();
                    }
                }

                // Three outcomes: server text is shown when present; otherwise a user whose status
                // starts with "suspend" in any case gets a fixed notice; otherwise the bar is
                // hidden.
                if (running_text != null && !"".equalsIgnoreCase(running_text)) {
                    showRunningText(running_text);
                } else if (user != null && user.getUserStatus().toLowerCase().startsWith("suspend")) {
                    showRunningText("Layanan Anda dalam mode suspend. Silahkan hubungi Customer Care kami.");
                } else {
                    // Storing the empty or null text clears the session's copy, so the next
                    // showRunningText call always rebuilds the marquee instead of keeping old
                    // text.
                    OxygenSession.getInstance().setRunningMessage(running_text);
                    layoutHomeRunningText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the page with an onboarding fragment and hides the vertical menu; unlike
     * loadFragment it does not retry the middleware connection.
     */
    public void loadOnboarding() {
        lnMenuVertical.setVisibility(View.GONE);

        OnboardingFragment onboardingFragment = new OnboardingFragment();
        // Clearing lastKey makes the vertical-menu focus listeners ignore the focus changes caused
        // by swapping the page, so the menu labels stay collapsed.
        lastKey = "";
        // className is what setActiveButtonVertical and the menu click guards compare against;
        // this name matches none of their cases.
        className = onboardingFragment.getClass().getSimpleName();
        fragment = onboardingFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, onboardingFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Marks the session connected and, after initialisation, schedules one check for a
     * still-missing middleware connection; isRestartNetwork keeps repeated callbacks from
     * scheduling more checks until HomeInitialization clears it.
     */
    @Override
    public void networkAvailable() {
        Log.d("NUSU : Network Listener ", "networkAvailable()");
        OxygenSession.getInstance().setConnected(true);

        if (OxygenSession.getInstance().isHasInitialize()) {
            if (!OxygenSession.getInstance().isMiddlewareConnected() && !isRestartNetwork) {
                isRestartNetwork = true;
                // The check runs on the main thread after 10000 ms and tests both conditions
                // again, so a middleware connection made within those ten seconds skips the
                // reload.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (OxygenSession.getInstance().isHasInitialize()) {
                            if (!OxygenSession.getInstance().isMiddlewareConnected()) {
                                Utils.reload(activity);
                            }
                        }
                    }
                }, 10000);
            }
        }
    }

    /**
     * Shows the given fragment in the container and returns true, or returns false for a null
     * fragment; className and the inherited fragment field are updated first so menu state matches
     * the page.
     */
    public boolean loadFragment(MyFragment fragment) {
        Log.d(TAG, "Nusu : Load Fragment " + fragment.getClass().getSimpleName());
        // A cleared lastKey keeps the vertical-menu focus listeners quiet while focus settles on
        // the new page.
        lastKey = "";
        if (fragment != null) {
            className = fragment.getClass().getSimpleName();
            this.fragment = fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace plus addToBackStack adds one back-stack entry per call; onBackPressed pops
            // these while more than one entry is left.
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // Each page load is also a retry point for the middleware connection when the session
            // reports it as down.
            if (!OxygenSession.getInstance().isMiddlewareConnected()) {
                GetMiddleware();
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Period of the home-log poll in milliseconds: 300000 ms is five minutes.
     */
    private int intervalLogHome = 300000;//5minutes

    /**
     * Created by executeLogHome and cancelled and set to null in onStop, so at most one polling
     * timer is live from this activity.
     */
    private Timer timer;

    /**
     * Starts polling the home log: the first request goes out 10 s after scheduling and then one
     * every intervalLogHome. When the session is not connected a timer is still created but
     * nothing is scheduled, so no polling happens until the next call.
     */
    private void executeLogHome() {
        try {
            // a timer left from an earlier call would otherwise never be cancelled
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            if (OxygenSession.getInstance().isConnected()) {
                // The activity is passed as the callback target together with the method name
                // below.
                Object homeActivity = this;
                // TimerTask bodies run on the Timer's own background thread, so each request is
                // started off the main thread with a fresh ApiExecutor.
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {

                        Log.d(TAG, "executeLogHome");
                        ApiExecutor apiExecutor = new ApiExecutor(context);
                        apiExecutor.loadHomeLog(homeActivity, "afterLoadLogHome", true);
                    }
                }, 10000, intervalLogHome);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops home-log polling while the screen is not visible; onStart runs onStart_ready after
     * initialisation, which calls executeLogHome and polling starts again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Resets key state so focus changes during pause and resume do not open the vertical menu
     * labels.
     */
    @Override
    public void onPause() {
        super.onPause();
        isKeyMove = false;
        lastKey = "";
    }

    /**
     * Static, so its value is shared across instances; it is set true in onCreate and onNewIntent.
     */
    public static boolean isActive;
    /**
     * Finishes home set-up. After a network-triggered restart it only refreshes or reloads the
     * default page; on a first pass it wires touch, menu and notification handling, sizes the
     * menus, runs the start and resume steps, and only then marks the session initialised, so the
     * lifecycle callbacks that check that flag never run those steps on unwired views.
     */
    public void HomeInitialization() {

        try {
            if(isRestartNetwork) {
                isRestartNetwork = false;
                // When the default page is already on screen its adapter is refreshed in place
                // instead of committing a new transaction.
                if(defaultClassName.equals(className)){
                    fragment.updateAdapter();
                }else{
                    className = defaultClassName;
                    loadFragmentByClassName();
                }
            }else{

                // Any touch on the overlay hides it; returning false leaves the touch unconsumed
                // so it still reaches other handlers.
                lyHomeMessage.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (lyHomeMessage.getVisibility() == View.VISIBLE) {
                            lyHomeMessage.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
                // The top icons start unfocusable so D-pad focus search cannot land on them;
                // onKeyDown enables them only when UP leaves the top row or the profile entry.
                disabledMenuIconBar();
                setMenuListener();
                changeMenuSizeByScreen();

                // The notification loader is only set up when the permission in
                // notification_permission is granted, and its creation is deferred 200 ms on a
                // Handler; without the permission loadManagerHelper stays null and the badge gets
                // no counts from it.
                if(Utils.checkPermission(this,notification_permission)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadManagerHelper = LoadManagerHelper.getInstance();
                            loadManagerHelper.initLoader((AppCompatActivity) activity);
                            loadManagerHelper.setNotifyNumsListener(new LoadManagerHelper.NotifyNumsListener() {
                                @Override
                                public void onNotifyNumsData(int nums) {
                                    // Each count reported by the loader goes through
                                    // handleNotificationChange, which updates the session and the
                                    // badge.
                                    handleNotificationChange(nums);
                                }
                            });
                        }
                    }, 200);
                }
                onStart_ready();
                onResume_ready();
                OxygenSession.getInstance().setHasInitialize(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Toast backToast;
    /**
     * Time of the last accepted BACK key-down in milliseconds; dispatchKeyEvent drops another BACK
     * within 1000 ms of it.
     */
    private long backPressedTime;

    /**
     * Start-of-screen step shared by HomeInitialization and onStart: it loads the session's
     * default page name, rebuilds the app list after a reset, sends a user without a login to
     * MainActivity on later starts, restarts home-log polling, refreshes the badge, and loads the
     * default page when nothing else is to be shown.
     */
    private void onStart_ready() {
        try {
            disabledMenuIconBar();
            defaultClassName = OxygenSession.getInstance().getDefaultFragment();
            // The is_reset flag is read from the intent that created the activity, not from
            // currIntent, so an intent delivered later through onNewIntent does not trigger a
            // rebuild.
            isReset = this.getIntent().getBooleanExtra("is_reset", false);
            if(isReset){
                Utils.CreateApplicationList(this);
            }
            // isFromCreated is true only for the pass started from onCreate; onNewIntent sets it
            // false, so the login check runs on later starts only.
            if(!isFromCreated) {
                User user = OxygenSession.getInstance().getSessionUser();
                String login = user.getLogin();
                if(login == null || "".equalsIgnoreCase(login)) {
                    Intent launchIntent = new Intent(this.context, MainActivity.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                    // finishAffinity finishes this activity and those below it in the task that
                    // share its affinity.
                    this.finishAffinity();
                }
            }
            executeLogHome();
            updateNotificationIcon();

            // && binds tighter than ||, so this reads as (!isFromHome && searchVod == null &&
            // className == null) || currentFragment == null; with className "VODFragment" but
            // currentFragment null the default page is still loaded.
            if (!isFromHome  && searchVod == null && !isFromHome && className == null || currentFragment == null) {
                className = defaultClassName;
                loadFragmentByClassName();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before initialisation nothing is done here; HomeInitialization runs the same step itself
     * once set-up completes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "Nusu : onStart");
        if (OxygenSession.getInstance().isHasInitialize()) {
            onStart_ready();
        }
    }

    /**
     * Resume step with three exclusive cases checked in order: a required upgrade replaces the
     * home screen with the upgrade activity, a pending search result opens its description, and a
     * return through the home intent reloads the default page when another page or none is
     * showing.
     */
    private void onResume_ready() {
        try {
            if (OxygenSession.getInstance().isRequiredUpgrade()) {
                Intent i = new Intent(context, ManualUpgradeApkOnPlaystoreActivity.class);
                // Version name, version number and upgrade type come from the session and travel
                // as extras under these keys.
                i.putExtra("new_name", OxygenSession.getInstance().getNewVersionName());
                i.putExtra("new_version", OxygenSession.getInstance().getNewApkVersion());
                i.putExtra("upgrade_type", OxygenSession.getInstance().getUpgradeType());
                i.putExtra("url_apk", "https://play.google.com/store/apps/details?id=com.melvinor.atv");
                context.startActivity(i);
                // Finishing here means back from the upgrade screen cannot return to the home
                // screen.
                this.activity.finish();
            } else if (searchVod != null && currIntent.hasExtra("SearchVod")) {
                Log.d(TAG,"Nusu openVodDescriptionForSearch");
                // opened once per search intent, not again on each later resume
                currIntent.removeExtra("SearchVod");
                openVodDescriptionForSearch();
            } else if (isFromHome) {
                Log.d(TAG, "NUSU : From Home");
                isFromHome = false;
                // Reads as (defaultClassName != null && it differs from className) ||
                // currentFragment == null; with className equal to the default and currentFragment
                // set, the current page is kept as it is.
                if (defaultClassName != null && !defaultClassName.equalsIgnoreCase(className)  || currentFragment == null) {
                    Log.d(TAG, "Nusu Normal Loadfragment");
                    // Clearing the stack first leaves only the new default entry afterwards, so
                    // back from it reaches the exit branch of onBackPressed instead of older
                    // pages.
                    removeFragmentItems();
                    className = defaultClassName;
                    loadFragmentByClassName();
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning to this activity ends the notification-panel state, so handleNotificationChange
     * may turn the badge red again for new notifications.
     */
    @Override
    public void onResume() {
        super.onResume();
        isNotificationOpen = false;

        Log.d(TAG, "Nusu : onResume");
        if (OxygenSession.getInstance().isHasInitialize()) {
            onResume_ready();
        }
    }

    /**
     * Lets the user pick a local video: from API 30 the system chooser is used and the result is
     * handled by the callback registered in onCreate; older versions go through
     * Utils.playLocalVideo.
     */
    public void playLocalVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is offered; CATEGORY_OPENABLE limits the choice to content that can be
            // opened as a stream.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooserIntent = Intent.createChooser(intent, "Choose a file");
            filePickerLauncher.launch(chooserIntent);
        } else {
            Utils.playLocalVideo(this);
        }
    }

    /**
     * Queues one pop per back-stack entry and then one more per non-null fragment; pops are
     * asynchronous, so the count is taken once up front. With 3 entries and 1 fragment, 4 pops are
     * queued and the one that finds the stack empty has no effect.
     */
    private void removeFragmentItems() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            getSupportFragmentManager().popBackStack();
        }

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment frag : fragmentList) {
            if (frag != null) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Handles a relaunch of the running activity. Before initialisation it starts or restarts the
     * server and upgrade check, reusing the existing validator; afterwards it records whether the
     * intent is a home intent, resets key state and takes any SearchVod extra, which
     * onResume_ready acts on when the activity resumes.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currIntent = intent;
        Log.d(TAG, "Nusu : onNewIntent");
        if (!OxygenSession.getInstance().isHasInitialize()) {
            if(serverAndUpgradeValidation == null) {
                serverAndUpgradeValidation = new ServerAndUpgradeValidation(this);
            }
            serverAndUpgradeValidation.startInitial();
        } else {
            // getCategories returns null for an intent without categories, hence the null check
            // before the scan.
            Set<String> categories = intent.getCategories();
            if (categories != null) {
                if (categories.size() > 0) {
                    List<String> list = new ArrayList<String>(categories);
                    for (String s : list) {
                        System.out.println(s);
                        if (Intent.CATEGORY_HOME.equalsIgnoreCase(s)) {
                            isFromHome = true;
                            break;
                        }
                    }
                }
            }
            // From here on onStart_ready treats starts as returns and runs its login check.
            isFromCreated = false;
            isActive = true;
            isKeyMove = false;
            lastKey = "";
            // Null when the intent has no SearchVod extra, which also clears a search result kept
            // from an earlier intent.
            searchVod = (ListContent) currIntent.getSerializableExtra("SearchVod");
        }
    }

    /**
     * Back handling in order: leaving a search result reopens the search screen, the page can
     * consume back itself, extra back-stack entries are popped, and at the last entry the app
     * exits unless it is the default home launcher, in which case back there does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (searchVod != null) {
                // Clearing searchVod first keeps onStart_ready and onResume_ready from treating
                // the home screen as showing a search result afterwards.
                searchVod = null;
                super.onBackPressed();
                Intent i = new Intent(this.context,SearchableActivity.class);
                this.context.startActivity(i);
            } else if (!fragment.onBackPressed()) {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                    // Popping a page also collapses the vertical menu labels so the previous page
                    // starts with the menu closed.
                    hideMenuTextVertical();
                } else {
                    if (!Utils.IsAppAsDefaultHomeLaucher(this)) {
                        this.finishAffinity();
                        // System.exit ends the whole process after finishAffinity has finished the
                        // activities.
                        System.exit(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by dispatchKeyEvent: true after one of the D-pad move keys it lists, false after any
     * other key and on pause or new intent.
     */
    public boolean isKeyMove = false;
    int keyLength;
    String keyPresseds = "";
    Intent intent = null;
    /**
     * True only from onCreate until the next onNewIntent; onStart_ready skips its login check
     * while it is true.
     */
    boolean isFromCreated = false;
    String secretKey = "";
    /**
     * Taken from the is_reset intent extra in onStart_ready; when true the application list is
     * rebuilt.
     */
    boolean isReset = false;
    /**
     * Name of the session's default page, read in onStart_ready; the Home button, the restart path
     * of HomeInitialization and onResume_ready compare className with it.
     */
    private String defaultClassName;

    /**
     * Opens the description page for the search result in searchVod, using its URL, image and a
     * title "VOD > " plus its name; loadFragment sets className to "VODDescriptionFragment", which
     * setActiveButtonVertical marks under VOD.
     */
    public void openVodDescriptionForSearch() {
        try {
            VODDescriptionFragment vodDescriptionFragment = new VODDescriptionFragment();
            vodDescriptionFragment.setVod_url(searchVod.getUrl());
            vodDescriptionFragment.setImage(searchVod.getImage());
            vodDescriptionFragment.setTitle("VOD" + " > " + searchVod.getContentName());
            loadFragment(vodDescriptionFragment);
            lastKey = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sees every key before the focused view and onKeyDown. Move keys set isKeyMove, any other key
     * clears isKeyMove and lastKey, so the vertical-menu focus listeners stay quiet until
     * onKeyDown records a direction again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();

        int keyCode = event.getKeyCode();
        int unicodeChar = event.getUnicodeChar();

        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    isKeyMove = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    isKeyMove = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    isKeyMove = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isKeyMove = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    isKeyMove = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                    isKeyMove = true;
                    break;
                default:
                    isKeyMove = false;
                    lastKey = "";
                    break;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Returning false without calling super stops the key from reaching the focused
                // view, so this press only closes the message.
                if (lyHomeMessage != null && lyHomeMessage.getVisibility() == View.VISIBLE) {
                    lyHomeMessage.setVisibility(View.GONE);
                    return false;
                }
            }

            // ignore a second back press within one second
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: a press accepted at 5000 ms sets backPressedTime; one at 5600 ms is
                // dropped because 6000 > 5600, and one at 6200 ms passes. Dropped presses do not
                // update the time, so the window always counts from the last accepted press.
                if (backPressedTime + 1000 > System.currentTimeMillis()) {
                    return false;
                }
                backPressedTime = System.currentTimeMillis();
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Builds the screen: registers this instance with the session, binds views, stores screen
     * size, chooses logo, background and progress views, shows the app version, then either sends
     * a user who has not onboarded to OnboardingScreenActivity or registers the file picker and
     * starts initialisation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Nusu : onCreate");
        currIntent = getIntent();
        // The session gets this instance before any view exists, so code that reaches the home
        // activity through the session can find it from now on.
        OxygenSession.getInstance().setHomeActivity(this);
        setContentView(R.layout.activity_oxygen_home);
        // ButterKnife looks views up by id in the inflated layout, so binding must follow
        // setContentView; every @BindView field is null before this line.
        ButterKnife.bind(this);
        // Marks this start as coming from onCreate so onStart_ready skips its login check on this
        // pass.
        isFromCreated = true;
        isActive = true;
        isKeyMove = false;
        lastKey = "";
        try {
            Utils.FullScreen(context);

            //get FullScreen Size
            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            // Full display size in pixels is kept in the session for other screens to read.
            OxygenSession.getInstance().setHeightLayar(height);
            OxygenSession.getInstance().setWidthLayar(width);

            progress_layout = findViewById(R.id.progress_layout);
            progress_bar = findViewById(R.id.progress_bar);

            progress_oxygen = findViewById(R.id.progress_oxygen);
            File logo = OxygenSession.getInstance().getLogo();
            // With a stored logo file the splash shows that logo with the plain progress bar;
            // without one it shows the built-in progress view instead.
            if (logo != null) {
                ivLogo.setVisibility(View.VISIBLE);
                Picasso.get().load(OxygenSession.getInstance().getLogo()).into(ivLogo);
                progress_oxygen.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
            } else {
                ivLogo.setVisibility(View.GONE);
                progress_oxygen.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
            }

            File background = OxygenSession.getInstance().getBackground();
            if (background != null) {
                // The same background file is loaded into both the main layout and the progress
                // overlay; without a file both fall back to the bundled tv_background drawable.
                Picasso.get().load(OxygenSession.getInstance().getBackground()).into(layout);
                Picasso.get().load(OxygenSession.getInstance().getBackground()).into(progress_layout);
            } else {
                layout.setBackgroundResource(R.drawable.tv_background);
                progress_layout.setBackgroundResource(R.drawable.tv_background);
            }

            if (logo != null) {
                Picasso.get().load(OxygenSession.getInstance().getLogo()).into(imgLogo);
            } else {
                imgLogo.setImageResource(R.drawable.logo);
            }
            progress_layout.setVisibility(View.VISIBLE);

            // getPackageInfo throws when the package cannot be found; the outer catch then skips
            // the rest of set-up, including the onboarding check.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            textViewAppVersion.setText("App Version " + version);
            // Users who have not finished onboarding leave here; on that path the file picker is
            // not registered and no initialisation runs.
            if (!OxygenSession.getInstance().isOnBoarding()) {
                Log.d(TAG,"NUSU : STARTONBOARDING");
                Intent launchIntent = new Intent(context, OnboardingScreenActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
                this.finishAffinity();
            } else {
                // androidx requires registerForActivityResult before the activity is started, so
                // this must stay in onCreate, whether or not set-up still has to run.
                filePickerLauncher = registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Log.v(TAG, "Masuk result");
                                // On RESULT_OK the chosen file is turned into a path and played in
                                // LocalExoPlayerActivity; a cancelled pick goes to the apps screen
                                // through imgBtnApps, whose click listener starts ACTION_ALL_APPS.
                                if (result.getResultCode() == Activity.RESULT_OK) {
                                    // the URI of the chosen file is carried by the returned intent
                                    Uri uri = result.getData().getData();
                                    Log.i(TAG, "Uri: " + uri);
                                    try {
                                        String filePath = FileUtils.getPath(context,uri);
                                        Log.i(TAG, "filePath: " + filePath);
                                        Intent i = new Intent(context,LocalExoPlayerActivity.class);
                                        i.putExtra("channelPath",filePath);
                                        // A subtitle file with the same base name is attached when
                                        // it exists: for /x/movie.mp4 the lookup is /x/movie.srt.
                                        // A path whose only dot is at index 0, or with no dot,
                                        // skips the lookup.
                                        if(filePath.indexOf(".")>0){
                                            String subtitlePath = filePath.substring(0,filePath.lastIndexOf("."))+".srt";
                                            File subtitle = new File(subtitlePath);

                                            if(subtitle.exists()){
                                                i.putExtra("subtitlePath",subtitlePath);
                                            }
                                        }
                                        context.startActivity(i);
                                    } catch (Exception e) {
                                        // Any failure here, such as a path that cannot be
                                        // resolved, is logged and shown to the user as a short
                                        // Toast.
                                        Log.e(TAG, "Error: " + e);
                                        Toast.makeText(context, "Error: " + e, Toast.LENGTH_SHORT).show();
                                    }
                                }else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                                    imgBtnApps.performClick();
                                }
                            }

                        });

                // First run in this session goes through ServerAndUpgradeValidation; when the
                // session is already initialised, home set-up runs at once.
                if (!OxygenSession.getInstance().isHasInitialize()) {
                    serverAndUpgradeValidation= new ServerAndUpgradeValidation(this);
                    serverAndUpgradeValidation.startInitial();
                } else {
                    HomeInitialization();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resolveActivity returns null when no installed activity handles ACTION_ALL_APPS; checking it
     * first avoids the ActivityNotFoundException that startActivity would throw.
     */
    public void startListAllAvailableApplications() {
        Intent launchIntent = new Intent(Intent.ACTION_ALL_APPS);
        if (launchIntent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(launchIntent);
        }
    }

    /**
     * Screen metrics filled by setMenuHorizontalSize; setMenuVerticalSize reads them, so the
     * horizontal sizing must run first, as changeMenuSizeByScreen does.
     */
    public float density;
    public int densityDpi, hLayar, wLayar;
    private String packageName = "com.melvinor.ott.activity";
    /**
     * Simple class name of the page on screen, for example "VODFragment"; loadFragment keeps it in
     * step with the fragment, and menu handlers compare it before loading so the same page is not
     * stacked twice.
     */
    public String className;
    public MyFragment currentFragment;
    protected boolean isShowTip;

    /**
     * Last direction recorded by onKeyDown: "kiri", "kanan", "up" or "down", or "" for none. The
     * vertical-menu focus listeners act only when it is not empty, and showMenuTextVertical also
     * does nothing for "kanan".
     */
    public String lastKey = "";
    /**
     * Vertical-menu button of the page on screen, set by setActiveButtonVertical; focus arriving
     * in the collapsed menu is redirected to it, and LEFT from column 0 of a grid moves focus to
     * it.
     */
    private SquareImageView defaultImgButton;
    /**
     * Name of the vertical-menu button that last gained focus, from "home" to "profile"; onKeyDown
     * uses it to stop UP at "home" and DOWN at "profile" and to collapse the labels on RIGHT.
     */
    public String menuIcon = "";
    public String lastMenuIcon = "";

    /**
     * Permission that HomeInitialization checks before starting the notification loader.
     */
    final String notification_permission = "android.permission.ACCESS_NOTIFICATIONS";
    //button title color
    private String startColorTitle = "#90F9B32F";
    private String endColorTitle = "#90F9B32F";


    /**
     * Local key-handling mode: "vertical" by default, and set to "horizontal" by setMenuPhone,
     * setNoMenu and setNoMenuWithClockLogo; setMenuSTB leaves it unchanged. UP from row 0 of a
     * grid only enters the icon bar in "vertical" mode.
     */
    private String menuType = "vertical";

    private String defColor = "#ffffffff";

    private int currentApiVersion;

    /**
     * D-pad routing after dispatchKeyEvent. BACK goes straight to super; otherwise the page gets
     * the key first, and if it does not consume it the key is handled by where focus is: nowhere,
     * on a grid button tagged with ButtonHelper, or on any other view. lastKey is written here,
     * before the framework moves focus for an unconsumed key, so the focus listeners see the new
     * direction.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            } else {
                // With no page set, isKeyDown stays true and every non-BACK key is reported as
                // handled at the next check.
                boolean isKeyDown = true;
                if (fragment != null) {
                    isKeyDown = fragment.onKeyDown(keyCode, event);
                }

                if (isKeyDown) {
                    return isKeyDown;
                }

                View currFocus = this.getCurrentFocus();
                // With nothing focused the key only updates lastKey and the menu state; most cases
                // then fall through to super.
                if (currFocus == null) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                            lastKey = "kiri";
                            // The Assistant icon is the leftmost item of the top bar, so LEFT
                            // while it is focused is consumed and focus stays there.
                            if ("googleAs".equalsIgnoreCase(menuIconBar)) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            lastKey = "kanan";
                            // A non-empty menuIcon means a vertical-menu button had focus; moving
                            // RIGHT collapses its labels.
                            if (!"".equalsIgnoreCase(menuIcon)) {
                                hideMenuTextVertical();
                            }
                            // lastRightMenuBarIcon names the rightmost visible top icon,
                            // "notification" or "search" as set by updateNotificationIcon, so
                            // RIGHT on it is consumed.
                            if (lastRightMenuBarIcon.equalsIgnoreCase(menuIconBar)) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            lastKey = "up";
                            // Inside the vertical menu UP stops at "home"; outside it, with
                            // "profile" as the last menu icon, UP enables the top bar and moves
                            // focus to its first icon.
                            if (isInMenuVertical) {
                                if ("home".equalsIgnoreCase(menuIcon)) {
                                    return true;
                                }
                            } else {
                                if ("profile".equalsIgnoreCase(menuIcon)) {
                                    enabledMenuIconBar();
                                    ivGoogleAs.requestFocus();
                                    return true;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            lastKey = "down";
                            // Inside the vertical menu DOWN stops at "profile"; from the top bar
                            // it returns focus to the page's lastView and makes the bar
                            // unfocusable again, falling back to super when that view cannot take
                            // focus.
                            if (isInMenuVertical) {
                                if ("profile".equalsIgnoreCase(menuIcon)) {
                                    return true;
                                }
                            } else {
                                if (!"".equalsIgnoreCase(menuIconBar)) {
                                    if (context instanceof OxygenHomeActivity) {
                                        OxygenHomeActivity homeActivity = (OxygenHomeActivity) context;
                                        if (homeActivity.getFragment() != null) {
                                            if (homeActivity.getFragment().lastView != null) {
                                                View lastView = homeActivity.getFragment().lastView;
                                                if (!currFocus.equals(lastView)) {
                                                    boolean isFocus = lastView.requestFocus();
                                                    disabledMenuIconBar();
                                                    if (isFocus) {
                                                        return true;
                                                    } else {
                                                        return super.onKeyDown(keyCode, event);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                            lastKey = "kanan";

                            if (!"".equalsIgnoreCase(menuIcon)) {
                                hideMenuTextVertical();
                            }
                            if (lastRightMenuBarIcon.equalsIgnoreCase(menuIconBar)) {
                                return true;
                            }
                            break;
                        default:
                            return super.onKeyDown(keyCode, event);
                    }
                    return super.onKeyDown(keyCode, event);
                }

                // Grid buttons carry a ButtonHelper tag with their row and column and the grid's
                // size, which decide where the edges of the grid are.
                Object tag = currFocus.getTag();
                if (tag != null && tag instanceof ButtonHelper) {
                    ButtonHelper buttonHelper = (ButtonHelper) tag;
                    buttonHelper.getContentName();
                    int horizontalPosition = buttonHelper.getHorizontalPosition();
                    int horizontalCount = buttonHelper.getHorizontalCount();
                    int verticalPosition = buttonHelper.getVerticalPosition();
                    int verticalCount = buttonHelper.getVerticalCount();
                    try {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                lastKey = "up";
                                // UP with a top icon focused is consumed because the bar is the
                                // highest row; from row 0 of a grid in vertical mode it enters the
                                // bar at the Assistant icon.
                                if (!"".equalsIgnoreCase(menuIconBar)) {
                                    return true;
                                }
                                if ("vertical".equalsIgnoreCase(menuType)) {
                                    if (verticalPosition == 0) {
                                        enabledMenuIconBar();
                                        ivGoogleAs.requestFocus();
                                        return true;
                                    }
                                }
                                return super.onKeyDown(keyCode, event);
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                lastKey = "down";
                                if (!"".equalsIgnoreCase(menuIconBar)) {
                                    if (context instanceof OxygenHomeActivity) {
                                        OxygenHomeActivity homeActivity = (OxygenHomeActivity) context;
                                        if (homeActivity.getFragment() != null && homeActivity.getFragment().lastView != null) {
                                            View lastView = homeActivity.getFragment().lastView;
                                            if (!currFocus.equals(lastView)) {
                                                boolean isFocus = lastView.requestFocus();
                                                disabledMenuIconBar();
                                                if (isFocus) {
                                                    return true;
                                                } else {
                                                    return super.onKeyDown(keyCode, event);
                                                }
                                            }
                                            return super.onKeyDown(keyCode, event);
                                        }
                                    } else {
                                        return super.onKeyDown(keyCode, event);
                                    }
                                } else {
                                    // DOWN on the last row is consumed: with verticalCount 3, a
                                    // button at verticalPosition 2 keeps focus.
                                    if (verticalPosition == (verticalCount - 1)) {
                                        return true;
                                    } else {
                                        return super.onKeyDown(keyCode, event);
                                    }
                                }
                                // without a last view to go back to, handled like the left key
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT from column 0 moves focus to the current page's menu button;
                            // the break then ends at the final super.onKeyDown call.
                            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT: {
                                lastKey = "kiri";
                                if ("googleAs".equalsIgnoreCase(menuIconBar)) {
                                    return true;
                                }
                                if (horizontalPosition == 0 && defaultImgButton != null) {
                                    defaultImgButton.requestFocus();
                                } else {
                                    return super.onKeyDown(keyCode, event);
                                }
                            }
                            break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                lastKey = "kanan";
                                if (!"".equalsIgnoreCase(menuIcon)) {
                                    hideMenuTextVertical();
                                }
                                if (lastRightMenuBarIcon.equalsIgnoreCase(menuIconBar)) {
                                    return true;
                                }
                                // RIGHT on the last column is consumed: with horizontalCount 5, a
                                // button at horizontalPosition 4 keeps focus.
                                if (horizontalPosition == (horizontalCount - 1)) {
                                    return true;
                                } else {
                                    return super.onKeyDown(keyCode, event);
                                }
                            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                                lastKey = "kanan";
                                if (!"".equalsIgnoreCase(menuIcon)) {
                                    hideMenuTextVertical();
                                }
                                if (lastRightMenuBarIcon.equalsIgnoreCase(menuIconBar)) {
                                    return true;
                                }
                                if (horizontalPosition == (horizontalCount - 1)) {
                                    return true;
                                } else {
                                    return super.onKeyDown(keyCode, event);
                                }
                            default:
                                return super.onKeyDown(keyCode, event);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Focused views without a ButtonHelper tag, such as menu buttons and top
                    // icons, get the same rules as the no-focus case, each case returning through
                    // super when nothing stops the key.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                            lastKey = "kiri";
                            if ("googleAs".equalsIgnoreCase(menuIconBar)) {
                                return true;
                            }
                            return super.onKeyDown(keyCode, event);
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            lastKey = "kanan";
                            if (!"".equalsIgnoreCase(menuIcon)) {
                                hideMenuTextVertical();
                            }
                            if (lastRightMenuBarIcon.equalsIgnoreCase(menuIconBar)) {
                                return true;
                            }
                            return super.onKeyDown(keyCode, event);
                        case KeyEvent.KEYCODE_DPAD_UP:
                            lastKey = "up";
                            if (isInMenuVertical) {
                                if ("home".equalsIgnoreCase(menuIcon)) {
                                    return true;
                                }
                            } else {
                                if ("profile".equalsIgnoreCase(menuIcon)) {
                                    enabledMenuIconBar();
                                    ivGoogleAs.requestFocus();
                                    return true;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            lastKey = "down";
                            if (isInMenuVertical) {
                                if ("profile".equalsIgnoreCase(menuIcon)) {
                                    return true;
                                }
                            } else {
                                if (!"".equalsIgnoreCase(menuIconBar)) {
                                    if (context instanceof OxygenHomeActivity) {
                                        OxygenHomeActivity homeActivity = (OxygenHomeActivity) context;
                                        if (homeActivity.getFragment() != null) {
                                            if (homeActivity.getFragment().lastView != null) {
                                                View lastView = homeActivity.getFragment().lastView;
                                                if (!currFocus.equals(lastView)) {
                                                    boolean isFocus = lastView.requestFocus();
                                                    disabledMenuIconBar();
                                                    if (isFocus) {
                                                        return true;
                                                    } else {
                                                        return super.onKeyDown(keyCode, event);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                            lastKey = "kanan";
                            if (!"".equalsIgnoreCase(menuIcon)) {
                                hideMenuTextVertical();
                            }
                            if (lastRightMenuBarIcon.equalsIgnoreCase(menuIconBar)) {
                                return true;
                            }
                            return super.onKeyDown(keyCode, event);
                        default:
                            return super.onKeyDown(keyCode, event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a break or a caught exception, leaving the key to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Menu sizes depend on the current screen metrics, so they are computed again on a
     * configuration change; sizing errors are only printed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            changeMenuSizeByScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title view is shown by the STB and no-menu-with-clock layouts and hidden by the phone
     * layout.
     */
    public void changeTitle(String strTitle) {
        txPageTitle.setText(strTitle);
    }

    /**
     * Sizes both menus, then shows the layout for the session's menu type. Both sizing methods
     * hide their menus first, so a type other than "phone", "stb" or "none" leaves both menus
     * hidden. For "none", a page titled "HOME" gets no bar and other pages get the clock and logo
     * bar.
     */
    public void changeMenuSizeByScreen() throws Exception {
        setMenuHorizontalSize();
        setMenuVerticalSize();

        // This local shadows the menuType field; the field is only changed by the setMenu methods
        // called below.
        String menuType = OxygenSession.getInstance().getMenuType();
        if ("phone".equalsIgnoreCase(menuType)) {
            setMenuPhone();
        } else if ("stb".equalsIgnoreCase(menuType)) {
            setMenuSTB();
        } else if ("none".equalsIgnoreCase(menuType)) {
            if (fragment != null) {
                if ("HOME".equalsIgnoreCase(fragment.getTitle())) {
                    setNoMenu();
                } else {
                    setNoMenuWithClockLogo();
                }
            } else {
                setNoMenu();
            }
        }

    }

    /**
     * Unfocusable views are skipped by focus search, so these icons are reached only through the
     * explicit requestFocus calls in onKeyDown, which always enable them first.
     */
    private void disabledMenuIconBar() {
        ivGoogleAs.setFocusable(false);
        ivSearch.setFocusable(false);
        ivNotification.setFocusable(false);
    }

    private void enabledMenuIconBar() {
        ivGoogleAs.setFocusable(true);
        ivSearch.setFocusable(true);
        ivNotification.setFocusable(true);
    }

    /**
     * Each wiring method can throw; a failure in one skips those after it, and the error is only
     * printed.
     */
    private void setMenuListener() {
        try {
            setListenerMenuHorizontalBar();
            setListenerMenuHorizontalBar2();
            setListenerMenuVerticalBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone layout: the horizontal icon row with white selector backgrounds, clock and date but no
     * title, and focus placed on the Live icon.
     */
    private void setMenuPhone() throws Exception {
        menuType = "horizontal";
        lnMenuHorizontal.setVisibility(View.VISIBLE);
        lnMenuVertical.setVisibility(View.GONE);
        lnMenuHorizontal2.setVisibility(View.GONE);

        txtClock.setVisibility(View.VISIBLE);
        txtDate.setVisibility(View.VISIBLE);
        txPageTitle.setVisibility(View.GONE);

        ivLive.setVisibility(View.VISIBLE);
        ivVod.setVisibility(View.VISIBLE);
        ivProfile.setVisibility(View.VISIBLE);
        ivYoutube.setVisibility(View.VISIBLE);
        ivExit.setVisibility(View.VISIBLE);

        imgLogo.setVisibility(View.VISIBLE);

        layoutMenu.setVisibility(View.VISIBLE);
        lnMenuVertical.setVisibility(View.GONE);

        ivLive.setBackgroundResource(R.drawable.list_selector_menu_bg_white);
        ivVod.setBackgroundResource(R.drawable.list_selector_menu_bg_white);
        ivProfile.setBackgroundResource(R.drawable.list_selector_menu_bg_white);
        ivYoutube.setBackgroundResource(R.drawable.list_selector_menu_bg_white);
        ivExit.setBackgroundResource(R.drawable.list_selector_menu_bg_white);
        ivLive.requestFocus();
    }

    /**
     * No menu at all; the page fills the screen.
     */
    private void setNoMenu() throws Exception {
        menuType = "horizontal";

        layoutMenu.setVisibility(View.GONE);
        lnMenuVertical.setVisibility(View.GONE);
    }

    /**
     * Top bar with clock, date, title and logo but none of the horizontal menu icons.
     */
    private void setNoMenuWithClockLogo() throws Exception {
        menuType = "horizontal";

        txtClock.setVisibility(View.VISIBLE);
        txtDate.setVisibility(View.VISIBLE);
        txPageTitle.setVisibility(View.VISIBLE);

        ivLive.setVisibility(View.GONE);
        ivVod.setVisibility(View.GONE);
        ivProfile.setVisibility(View.GONE);
        ivYoutube.setVisibility(View.GONE);
        ivExit.setVisibility(View.GONE);

        imgLogo.setVisibility(View.VISIBLE);
        layoutMenu.setVisibility(View.VISIBLE);
        lnMenuVertical.setVisibility(View.GONE);
    }

    /**
     * STB layout: the vertical side menu plus the top bar with clock, date, title and logo.
     * Settings is hidden and Wi-Fi shown; YouTube is hidden when the session's menu flag is "0"
     * and otherwise left as it was.
     */
    private void setMenuSTB() throws Exception {
        txtClock.setVisibility(View.VISIBLE);
        txtDate.setVisibility(View.VISIBLE);
        txPageTitle.setVisibility(View.VISIBLE);
        lnMenuHorizontal.setVisibility(View.GONE);
        imgLogo.setVisibility(View.VISIBLE);

        String youtube = OxygenSession.getInstance().getMenuYoutube();
        if (youtube != null && "0".equalsIgnoreCase(youtube)) {
            lnGrpYoutube.setVisibility(View.GONE);
        }
        lnMenuHorizontal2.setVisibility(View.GONE);
        lnGrpSetting.setVisibility(View.GONE);
        lnGrpWifi.setVisibility(View.VISIBLE);
        layoutMenu.setVisibility(View.VISIBLE);
        lnMenuVertical.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the top bar from the display. In landscape the text scales with height in dp; with
     * 1920x1080 at density 2.0, heightDp is 540, date 11, clock 19 and title 29 dip after
     * truncation, logo height 27, bar height (max(19 + 11, 29) + 20) * 2 = 100 px and logo width
     * 27 * 2 * 703 / 149 = 254 px.
     */
    protected void setMenuHorizontalSize() {
        // Hidden first; the setMenu method chosen in changeMenuSizeByScreen shows it again when
        // its layout uses it.
        layoutMenu.setVisibility(View.GONE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        hLayar = displaymetrics.heightPixels;
        wLayar = displaymetrics.widthPixels;
        density = displaymetrics.density;
        densityDpi = displaymetrics.densityDpi;
        float heightDp = hLayar / density;


        int widthImgLogo = (int) ((wLayar * 703 * density) / 1920.0F);
        int sizeText = 10;
        int sizeTextClock = 12;
        int sizeTextDate = 8;

        int sizeLogo = 10;
        int sizeMenu = 60;

        if (wLayar > hLayar) {
            // About 540.74 dp: a screen of that height gets exactly the base sizes of 12, 20 and
            // 30 dip, and sizes scale linearly from there.
            float sizeDefault = 720 / 1.3315F;
            sizeTextDate = (int) ((heightDp * 12) / sizeDefault);
            sizeTextClock = (int) ((heightDp * 20) / sizeDefault);
            sizeText = (int) ((heightDp * 30) / sizeDefault);

            txtClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeTextClock);
            txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeTextDate);
            txPageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);

            sizeLogo = sizeText - 2;
            // Layout params are in pixels, so the dip sum is multiplied by density; the bar fits
            // whichever is taller, clock over date or the title, plus 20 dip.
            sizeMenu = (int) (((Math.max(sizeTextClock + sizeTextDate, sizeText)) + 20)  *density);
            widthImgLogo = (int) ((sizeLogo * density * 703.0F) / 149.0F);
        } else {
            // Portrait keeps the 12 and 8 dip clock and date sizes and uses a fixed bar height: 60
            // px, 140 px above 1280 px of height, 160 px above 1920 px.
            txtClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeTextClock);
            txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeTextDate);
            if (hLayar > 1920) {
                sizeMenu = 160;
            } else if (hLayar > 1280) {
                sizeMenu = 140;
            }
        }

        ViewGroup.LayoutParams paramsLayoutMenu = imgLogo.getLayoutParams();
        paramsLayoutMenu.width = widthImgLogo;
        imgLogo.setLayoutParams(paramsLayoutMenu);

        ViewGroup.LayoutParams paramsMenu = layoutMenu.getLayoutParams();
        paramsMenu.height = sizeMenu;
        layoutMenu.setLayoutParams(paramsMenu);
    }

    /**
     * Horizontal-bar clicks load a page only when it is not already shown, so repeated clicks do
     * not stack transactions; Exit drops the session instance, finishes the task's activities and
     * ends the process.
     */
    private void setListenerMenuHorizontalBar() throws Exception {

        ivLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!"Livefragment".equals(className)) {
                        className = "Livefragment";
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivVod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!"VODFragment".equals(className)) {
                        className = "VODFragment";
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!"ProfileFragment".equals(className)) {
                        className = "ProfileFragment";
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!"YoutubeChannelFragment".equals(className)) {
                        className = "YoutubeChannelFragment";
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    OxygenSession.killInstance();
                    OxygenHomeActivity.this.finishAffinity();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Top-bar icons: the Assistant icon starts ACTION_ASSIST, Search stops the live player when on
     * the Live page and opens the search screen, and Notifications opens the TV notifications
     * panel and marks the current list as read. Their focus listeners keep menuIconBar naming the
     * focused icon, which onKeyDown reads.
     */
    private void setListenerMenuHorizontalBar2() throws Exception {
        ivGoogleAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_ASSIST);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivGoogleAs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    // When focus moves between icons the old one reports its loss first, clearing
                    // the name, and the new one then sets its own, so menuIconBar names the icon
                    // that has focus.
                    menuIconBar = "googleAs";
                } else {
                    menuIconBar = "";
                }
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (fragment instanceof Livefragment) {
                        stopPlayer();
                    }
                    Intent i = new Intent(context,SearchableActivity.class);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    menuIconBar = "search";
                } else {
                    menuIconBar = "";
                }
            }
        });

        ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL").
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Opening the panel counts as reading: the badge switches to the transparent
                    // background and the current entities become the last read ones.
                    Drawable drawable = getResources().getDrawable(R.drawable.badge_circle_trans, null);
                    OxygenSession.getInstance().setNotificationDrawable(drawable);
                    OxygenSession.getInstance().setLastReadNotifEntities(OxygenSession.getInstance().getNotifEntities());

                    updateNotificationIcon();

                    // Stays true until onResume, so counts arriving while the panel is open never
                    // turn the badge red.
                    isNotificationOpen = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivNotification.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    menuIconBar = "notification";
                } else {
                    menuIconBar = "";
                }
            }
        });
    }

    /**
     * "googleAs", "search" or "notification" while that top icon has focus, otherwise "".
     */
    private String menuIconBar = "";
    /**
     * True while a vertical-menu button has focus, per its focus listener; the menu click handlers
     * also clear it.
     */
    private boolean isInMenuVertical = false;
    /**
     * True while the menu labels are expanded; then focus moves freely between menu buttons,
     * otherwise focus arriving in the menu is redirected to defaultImgButton.
     */
    private boolean isInsideMenuVertical = false;
    private boolean isNotificationOpen = false;

    /**
     * Rightmost visible top icon, set by updateNotificationIcon; RIGHT on it is consumed in
     * onKeyDown.
     */
    private String lastRightMenuBarIcon = "notification";

    /**
     * Shows the badge and icon for a positive count and hides both otherwise, which also makes
     * Search the rightmost icon. A single digit is padded with a space on each side, so 7 becomes
     * " 7 " and 12 stays "12".
     */
    public void updateNotificationIcon() {

        int notificationCount = OxygenSession.getInstance().getNotificationCount();

        if (notificationCount > 0) {
            String strCount = String.valueOf(notificationCount);
            // pad single digits with spaces
            if (strCount.length() < 2) {
                strCount = " " + strCount + " ";
            }
            Drawable drawable = OxygenSession.getInstance().getNotificationDrawable();
            txtNotifCount.setBackground(drawable);
            txtNotifCount.setText(strCount);
            txtNotifCount.setVisibility(View.VISIBLE);
            ivNotification.setVisibility(View.VISIBLE);
            lastRightMenuBarIcon = "notification";

        } else {
            txtNotifCount.setText("");
            txtNotifCount.setVisibility(View.GONE);
            ivNotification.setVisibility(View.GONE);
            lastRightMenuBarIcon = "search";
        }
    }

    /**
     * Stores the count and picks the badge: red when the current list holds entries not in the
     * last read list and the panel is not open, transparent otherwise, in which case the current
     * list also becomes the read list. A count of zero clears drawable, entities and read list;
     * the icon is refreshed in every case.
     */
    public void handleNotificationChange(int countNotification) {
        OxygenSession.getInstance().setNotificationCount(countNotification);
        if (countNotification > 0) {
            List<LoadManagerHelper.NotifEntity> notificationCursor = LoadManagerHelper.getInstance().getNotificationCursor();
            List<LoadManagerHelper.NotifEntity> nlReadNotifEntity = OxygenSession.getInstance().getLastReadNotifEntities();
            if (!isNotificationOpen && LoadManagerHelper.getInstance().isNotificationNew(nlReadNotifEntity, notificationCursor)) {
                Drawable drawableRed = getResources().getDrawable(R.drawable.badge_circle_red, null);
                OxygenSession.getInstance().setNotificationDrawable(drawableRed);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.badge_circle_trans, null);
                OxygenSession.getInstance().setNotificationDrawable(drawable);
                OxygenSession.getInstance().setLastReadNotifEntities(notificationCursor);
            }

            OxygenSession.getInstance().setNotifEntities(notificationCursor);
        } else {
            OxygenSession.getInstance().setNotificationDrawable(null);
            OxygenSession.getInstance().setNotifEntities(null);
            OxygenSession.getInstance().setLastReadNotifEntities(null);
        }
        updateNotificationIcon();
    }

    @Override
    public void onDestroy() {
        if (loadManagerHelper != null) {
            // The helper is destroyed 200 ms later through a Handler on the calling thread's
            // looper, so it runs after super.onDestroy has returned; it is skipped when the loader
            // was never set up.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadManagerHelper.destroy();
                }
            }, 200);
        }
        super.onDestroy();
    }

    // uses the screen metrics stored by setMenuHorizontalSize
    private void setMenuVerticalSize() {
        lnMenuVertical.setVisibility(View.GONE);
        // Copies of the metrics stored by setMenuHorizontalSize; they are stale or zero if that
        // method has not run first.
        int hLayar = this.hLayar;
        float density = this.density;
        float sizeDefaultText = 720 / 1.3315F;


        int newPadding = 0;
        int sizeText = (int) (hLayar / density * 12 / sizeDefaultText);
        if (hLayar >= 1080) {
            // Padding is divided by density, so denser screens get fewer pixels: 15 px at density
            // 1.0 becomes 7 px at 2.0.
            newPadding = (int) (15 / density);
            if (density >= 2f) {
                // A larger weight sum gives each weighted child of the menu a smaller share of its
                // height.
                lnMenuVertical.setWeightSum(11f);
            } else {
                lnMenuVertical.setWeightSum(13f);
            }
        } else if (hLayar >= 720) {
            newPadding = (int) (6 / density);
            lnMenuVertical.setWeightSum(13f);
        } else if (hLayar >= 600) {
            newPadding = (int) (6 / density);
            lnMenuVertical.setWeightSum(13f);
        } else {
            newPadding = (int) (2 / density);
            lnMenuVertical.setWeightSum(11f);
        }

        {
            this.txtHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtLive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtVod.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtYoutube.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtApps.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtSetting.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtWifi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtCctv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtPromo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);
            this.txtProfile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeText);

            this.imgBtnHome.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnLive.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnVod.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnYoutube.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnApps.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnSetting.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnWifi.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnCctv.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnPromo.setPadding(newPadding, newPadding, newPadding, newPadding);
            this.imgBtnProfile.setPadding(newPadding, newPadding, newPadding, newPadding);
        }
    }

    /**
     * Collapses the menu labels and clears every group highlight, only when they are shown;
     * txtHome stands for all labels, which are always shown and hidden together.
     */
    public void hideMenuTextVertical() {
        if (this.txtHome.getVisibility() == View.VISIBLE) {
            this.txtHome.setVisibility(View.GONE);
            this.txtLive.setVisibility(View.GONE);
            this.txtVod.setVisibility(View.GONE);
            this.txtYoutube.setVisibility(View.GONE);
            this.txtApps.setVisibility(View.GONE);
            this.txtSetting.setVisibility(View.GONE);
            this.txtWifi.setVisibility(View.GONE);
            this.txtCctv.setVisibility(View.GONE);
            this.txtPromo.setVisibility(View.GONE);
            this.txtProfile.setVisibility(View.GONE);

            this.lnGrpHome.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpLive.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpVod.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpYoutube.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpApps.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpSetting.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpWifi.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpCctv.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpPromo.setBackgroundColor(Color.TRANSPARENT);
            this.lnGrpProfile.setBackgroundColor(Color.TRANSPARENT);
            isInsideMenuVertical = false;
        }
    }

    /**
     * Expands the labels only after a recorded direction other than "kanan", so focus reaching the
     * menu with no key recorded, or by a "kanan" move, leaves it collapsed.
     */
    public void showMenuTextVertical() {
        if (!"".equalsIgnoreCase(lastKey) && !"kanan".equalsIgnoreCase(lastKey)) {
            if (this.txtHome.getVisibility() == View.GONE) {

                isInsideMenuVertical = true;

                this.txtHome.setVisibility(View.VISIBLE);
                this.txtLive.setVisibility(View.VISIBLE);
                this.txtVod.setVisibility(View.VISIBLE);
                this.txtYoutube.setVisibility(View.VISIBLE);
                this.txtApps.setVisibility(View.VISIBLE);
                this.txtSetting.setVisibility(View.VISIBLE);
                this.txtWifi.setVisibility(View.VISIBLE);
                this.txtCctv.setVisibility(View.VISIBLE);
                this.txtPromo.setVisibility(View.VISIBLE);
                this.txtProfile.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Marks the current page in the vertical menu and remembers its button as defaultImgButton,
     * only while that menu is visible. Description pages count as VOD, login as Profile and the
     * web operator home as Home; any other className leaves every icon plain and defaultImgButton
     * unchanged.
     */
    public void setActiveButtonVertical() {

        if (this.lnMenuVertical.getVisibility() == View.VISIBLE) {

            this.imgBtnHome.setImageResource(R.drawable.home_icon);
            this.imgBtnLive.setImageResource(R.drawable.tv_icon);
            this.imgBtnVod.setImageResource(R.drawable.vod_icon);
            this.imgBtnYoutube.setImageResource(R.drawable.youtube_icon);
            this.imgBtnApps.setImageResource(R.drawable.apps_icon);
            this.imgBtnSetting.setImageResource(R.drawable.setting_icon);
            this.imgBtnProfile.setImageResource(R.drawable.profile_icon);

            if (className != null && "OxygenHomeFragment".equalsIgnoreCase(className)) {
                this.imgBtnHome.setImageResource(R.drawable.home_icon_active);
                defaultImgButton = this.imgBtnHome;
            } else if (className != null && "Livefragment".equalsIgnoreCase(className)) {
                this.imgBtnLive.setImageResource(R.drawable.tv_icon_active);
                defaultImgButton = this.imgBtnLive;
            } else if (className != null && "VODFragment".equalsIgnoreCase(className)) {
                this.imgBtnVod.setImageResource(R.drawable.vod_icon_active);
                defaultImgButton = this.imgBtnVod;
            } else if (className != null && "YoutubeChannelFragment".equalsIgnoreCase(className)) {
                this.imgBtnYoutube.setImageResource(R.drawable.youtube_icon_active);
                defaultImgButton = this.imgBtnYoutube;
            } else if (className != null && "ProfileFragment".equalsIgnoreCase(className)) {
                this.imgBtnProfile.setImageResource(R.drawable.profile_icon_active);
                defaultImgButton = this.imgBtnProfile;
            } else if (className != null && "VODDescriptionFragment".equalsIgnoreCase(className)) {
                this.imgBtnVod.setImageResource(R.drawable.vod_icon_active);
                defaultImgButton = this.imgBtnVod;
            } else if (className != null && "LoginFragment".equalsIgnoreCase(className)) {
                this.imgBtnProfile.setImageResource(R.drawable.profile_icon_active);
                defaultImgButton = this.imgBtnProfile;
            } else if (className != null && "WebOperatorHomeFragment".equalsIgnoreCase(className)) {
                this.imgBtnHome.setImageResource(R.drawable.home_icon_active);
                defaultImgButton = this.imgBtnHome;
            }
        }
    }

    /**
     * Creates a new instance of the page named by className, compared without case, and shows it;
     * a null or unknown name gives the home fragment. loadFragment then rewrites className from
     * the instance, so "vodfragment" ends as "VODFragment" and an unknown name as
     * "OxygenHomeFragment".
     */
    public void loadFragmentByClassName() {
        try {
            if (className != null && "OxygenHomeFragment".equalsIgnoreCase(className)) {
                fragment = new OxygenHomeFragment();
                loadFragment(fragment);
            } else if (className != null && "Livefragment".equalsIgnoreCase(className)) {
                fragment = new Livefragment();
                loadFragment(fragment);
            } else if (className != null && "VODFragment".equalsIgnoreCase(className)) {
                fragment = new VODFragment();
                loadFragment(fragment);
            } else if (className != null && "YoutubeChannelFragment".equalsIgnoreCase(className)) {
                fragment = new YoutubeChannelFragment();
                loadFragment(fragment);
            } else if (className != null && "ProfileFragment".equalsIgnoreCase(className)) {
                fragment = new ProfileFragment();
                loadFragment(fragment);
            } else if (className != null && "VODDescriptionFragment".equalsIgnoreCase(className)) {
                fragment = new VODDescriptionFragment();
                loadFragment(fragment);
            } else if (className != null && "LoginFragment".equalsIgnoreCase(className)) {
                fragment = new LoginFragment();
                loadFragment(fragment);
            } else if (className != null && "WebOperatorHomeFragment".equalsIgnoreCase(className)) {
                fragment = new WebOperatorHomeFragment();
                loadFragment(fragment);
            } else {
                fragment = new OxygenHomeFragment();
                loadFragment(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }

        return false;
    }

    /**
     * Each menu button's focus listener works alike and is ignored while lastKey is empty. On gain
     * it records the button; when the labels are collapsed and another button is remembered as
     * defaultImgButton, focus is sent there instead. With VOD current, focus arriving on Live is
     * moved to VOD, whose listener then expands and highlights. On loss it clears the flag and
     * highlight.
     */
    private void setListenerMenuVerticalBar() throws Exception {

        imgBtnHome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "home";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnHome) {
                            showMenuTextVertical();
                            lnGrpHome.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            // This request fires the listener of the remembered button, which
                            // passes the check and expands the labels.
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpHome.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnLive.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "live";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnLive) {
                            showMenuTextVertical();
                            lnGrpLive.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpLive.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });


        imgBtnVod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "vod";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnVod) {
                            showMenuTextVertical();
                            lnGrpVod.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpVod.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnYoutube.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "youtube";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnYoutube) {
                            showMenuTextVertical();
                            lnGrpYoutube.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpYoutube.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnApps.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "apps";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnApps) {
                            showMenuTextVertical();
                            lnGrpApps.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpApps.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "setting";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnSetting) {
                            showMenuTextVertical();
                            lnGrpSetting.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpSetting.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnWifi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "wifi";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnWifi) {
                            showMenuTextVertical();
                            lnGrpWifi.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpWifi.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnCctv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "cctv";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnCctv) {
                            showMenuTextVertical();
                            lnGrpCctv.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpCctv.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnPromo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "promo";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnPromo) {
                            showMenuTextVertical();
                            lnGrpPromo.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpPromo.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        imgBtnProfile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (!"".equalsIgnoreCase(lastKey)) {
                    if (isFocus) {
                        isInMenuVertical = true;
                        menuIcon = "profile";
                        if (isInsideMenuVertical || isNull(defaultImgButton) || defaultImgButton == imgBtnProfile) {
                            showMenuTextVertical();
                            lnGrpProfile.setBackground(getResources().getDrawable(R.drawable.custom_vertical_selected_menu));
                        } else {
                            defaultImgButton.requestFocus();
                        }
                    } else {
                        isInMenuVertical = false;
                        lnGrpProfile.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        // Every menu click clears searchVod, so afterwards back no longer reopens search and
        // onResume_ready does not open the search description again.
        this.imgBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
                try {
                    // Home loads the session's default fragment unless it is shown already. It may
                    // be another class, e.g. WebOperatorHomeFragment, which setActiveButtonVertical
                    // also shows under Home.
                    if (!defaultClassName.equals(className)) {
                        className = defaultClassName;
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.imgBtnLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
                try {
                    if (!"Livefragment".equals(className)) {
                        className = "Livefragment";
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.imgBtnVod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
                try {
                    if (!"VODFragment".equals(className)) {
                        className = "VODFragment";
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens the system list of all apps in a new task; the current page is left as it is.
        this.imgBtnApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
                try {
                    Intent launchIntent = new Intent(Intent.ACTION_ALL_APPS);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        this.imgBtnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
                try {
                    if (!"YoutubeChannelFragment".equals(className)) {
                        className = "YoutubeChannelFragment";
                        loadFragmentByClassName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.imgBtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
                try {
                    new SettingsScreen(context);
                    SettingsScreen.showSettingScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.imgBtnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchVod = null;
                try {
                    new SettingsScreen(context);
                    SettingsScreen.showWifiScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only resets menu and search state; no page or screen is opened.
        this.imgBtnCctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
            }
        });

        this.imgBtnPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
            }
        });

        // Loads ProfileFragment directly instead of through className; loadFragment still sets
        // className to "ProfileFragment".
        this.imgBtnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInMenuVertical = false;
                searchVod = null;
                try {
                    if (!"ProfileFragment".equals(className)) {
                        fragment = new ProfileFragment();
                        loadFragment(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Set by the deferred set-up in HomeInitialization when the notification permission is
     * granted, otherwise null; onDestroy destroys it when present.
     */
    LoadManagerHelper loadManagerHelper;

    /**
     * Search result carried in the SearchVod extra. While it is set, onStart_ready does not force
     * the default page, onResume_ready opens its description, and back returns to the search
     * screen; menu clicks and back clear it.
     */
    ListContent searchVod;
    /**
     * Receives the background image, or the default drawable when the session has no background
     * file.
     */
    @BindView(R.id.topLayout)
    CustomConstraintLayout layout;


    /**
     * Logo on the progress overlay, shown only when the session has a logo file.
     */
    @BindView(R.id.logo)
    ImageView ivLogo;

    /**
     * Logo in the top bar; its width is set by setMenuHorizontalSize.
     */
    @BindView(R.id.ivNewLogo)
    protected ImageView imgLogo;

    @BindView(R.id.lnMenuHorizontal)
    public LinearLayout lnMenuHorizontal;

    @BindView(R.id.lnMenuHorizontal2)
    LinearLayout lnMenuHorizontal2;

    @BindView(R.id.layoutMenuVertical)
    protected LinearLayout lnMenuVertical;

    @BindView(R.id.layoutHomeMessage)
    ConstraintLayout lyHomeMessage;
    @BindView(R.id.txt_home_message)
    TextView txt_home_message;

    @BindView(R.id.layoutHomeRunningText)
    RelativeLayout layoutHomeRunningText;

    @BindView(R.id.txtRunningMessage)
    TextView txtRunningMessage;

    @BindView( R.id.txPageTitle)
    protected TextView txPageTitle;

    @BindView(R.id.ivLive)
    protected SquareImageView ivLive;

    @BindView(R.id.ivVod)
    protected SquareImageView ivVod;

    @BindView(R.id.ivProfile)
    protected SquareImageView ivProfile;

    @BindView(R.id.ivYoutube)
    protected SquareImageView ivYoutube;

    @BindView(R.id.ivExit)
    protected SquareImageView ivExit;

    @BindView(R.id.ivGoogleAs)
    public SquareImageView ivGoogleAs;

    @BindView(R.id.ivSearch)
    public SquareImageView ivSearch;

    @BindView(R.id.ivNotification)
    public SquareImageView ivNotification;

    @BindView(R.id.txtNotifCount)
    public TextView txtNotifCount;

    @BindView(R.id.txtClock)
    protected TextClock txtClock;

    @BindView(R.id.txtDate)
    protected TextView txtDate;

    /**
     * Each vertical-menu entry is a group layout (lnGrp), a label (txt) and a button (imgBtn); the
     * group background marks focus, the label shows when the menu is expanded, and the button icon
     * marks the current page.
     */
    @BindView(R.id.lnGrpHome)
    protected LinearLayout lnGrpHome;

    @BindView(R.id.txtHome)
    protected TextView txtHome;

    @BindView(R.id.ImgBtnHome)
    public SquareImageView imgBtnHome;

    @BindView(R.id.lnGrpLive)
    protected LinearLayout lnGrpLive;

    @BindView(R.id.txtLive)
    protected TextView txtLive;

    @BindView(R.id.ImgBtnLive)
    public SquareImageView imgBtnLive;

    @BindView(R.id.lnGrpVod)
    protected LinearLayout lnGrpVod;

    @BindView(R.id.txtVod)
    protected TextView txtVod;

    @BindView(R.id.ImgBtnVod)
    public SquareImageView imgBtnVod;

    @BindView(R.id.lnGrpYoutube)
    protected LinearLayout lnGrpYoutube;

    @BindView(R.id.txtYoutube)
    protected TextView txtYoutube;

    @BindView(R.id.ImgBtnYoutube)
    public SquareImageView imgBtnYoutube;

    @BindView(R.id.lnGrpApps)
    protected LinearLayout lnGrpApps;

    @BindView(R.id.txtApps)
    protected TextView txtApps;

    @BindView(R.id.ImgBtnApps)
    protected SquareImageView imgBtnApps;

    @BindView(R.id.lnGrpSetting)
    protected LinearLayout lnGrpSetting;

    @BindView(R.id.txtSetting)
    protected TextView txtSetting;

    @BindView(R.id.ImgBtnSetting)
    protected SquareImageView imgBtnSetting;

    @BindView(R.id.lnGrpWifi)
    protected LinearLayout lnGrpWifi;

    @BindView(R.id.txtWifi)
    protected TextView txtWifi;

    @BindView(R.id.ImgBtnWifi)
    protected SquareImageView imgBtnWifi;

    @BindView(R.id.lnGrpCctv)
    protected LinearLayout lnGrpCctv;

    @BindView(R.id.txtCctv)
    protected TextView txtCctv;

    @BindView(R.id.ImgBtnCctv)
    protected SquareImageView imgBtnCctv;

    @BindView(R.id.lnGrpPromo)
    protected LinearLayout lnGrpPromo;

    @BindView(R.id.txtPromo)
    protected TextView txtPromo;

    @BindView(R.id.ImgBtnPromo)
    protected SquareImageView imgBtnPromo;

    @BindView(R.id.lnGrpProfile)
    protected LinearLayout lnGrpProfile;

    @BindView(R.id.txtProfile)
    protected TextView txtProfile;

    @BindView(R.id.ImgBtnProfile)
    protected SquareImageView imgBtnProfile;

    /**
     * Created in onCreate, or in onNewIntent when none exists yet, and reused by later intents
     * that arrive before initialisation completes.
     */
    ServerAndUpgradeValidation serverAndUpgradeValidation;
    /**
     * Set by networkAvailable when it schedules a reload check; HomeInitialization clears it and
     * takes the restart path instead of full set-up.
     */
    boolean isRestartNetwork;

}
