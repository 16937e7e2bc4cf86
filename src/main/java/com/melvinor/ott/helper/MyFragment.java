/*
 * Base fragment that binds each screen to the hosting OxygenHomeActivity. onAttach casts the
 * context to that activity, so any other host throws. onAttach, onViewCreated and onStart each set
 * activity.fragment to this, and onResume sets activity.currentFragment. onStart also pushes the
 * title, class name and menu state to the activity. Once the view exists, a pending session
 * welcome message is shown once, or a suspend dialog for suspended users. The key, back and
 * adapter hooks are defaults for subclasses: they do nothing, and the key and back hooks return
 * false.
 */
package com.melvinor.ott.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.ProfileFragment;
import com.melvinor.ott.model.User;

public class MyFragment extends Fragment {
    protected OxygenHomeActivity activity;
    /**
     * Taken from the runtime class, so it holds the subclass name that onStart writes to
     * activity.className.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context context;
    public View lastView;
    private String title;
    public boolean needRefreshRV;

    public boolean isNeedRefreshRV() {
        return needRefreshRV;
    }

    public void setNeedRefreshRV(boolean needRefreshRV) {
        this.needRefreshRV = needRefreshRV;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll turns off StrictMode thread checks for this thread, so work such as network
        // access is not flagged there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host is OxygenHomeActivity.
        activity = (OxygenHomeActivity) context;
        activity.fragment = this;
    }

    @Override
    public void onStart() {
        // A failure while resizing the menu is ignored, and the rest of onStart still runs.
        try {
            activity.changeMenuSizeByScreen();
        } catch (Exception ex) {
        }
        // May be null when setTitle was never called; it is passed to changeTitle unchanged.
        String title = this.getTitle();
        activity.changeTitle(title);
        activity.hideMenuTextVertical();
        activity.className = TAG;
        activity.setActiveButtonVertical();
        // Set again on every start, so returning to an existing fragment points the activity back
        // at it.
        activity.fragment = this;
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.currentFragment = this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false means the key was not handled here.
        return false;
    }

    public boolean onBackPressed() {

        return false;
    }

    public void updateAdapter() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.fragment = this;

        User user = OxygenSession.getInstance().getSessionUser();
        String welcomeMessage = OxygenSession.getInstance().getWelcomeMessage();

        // The message is cleared to "" after it is shown, and this check treats "" as nothing
        // pending, so it shows only once.
        if (welcomeMessage != null && !"".equalsIgnoreCase(welcomeMessage)) {
            welcomeMessage += "\nTekan OK untuk melanjutkan.";
            activity.showHomeMessage(welcomeMessage);
            OxygenSession.getInstance().setWelcomeMessage("");
        } else {
            // Suspension is matched by a case-insensitive "suspend" prefix, so "Suspended"
            // matches. This dialog appears only when no welcome message was shown, and never on
            // ProfileFragment.
            if (user != null && user.getUserStatus().toLowerCase().startsWith("suspend")) {
                if (!(this instanceof ProfileFragment)) {
                    String strInfo = "Layanan Anda dalam mode suspend";
                    strInfo += "\nSilahkan hubungi Customer Care kami";
                    strInfo += "\nTekan OK untuk melanjutkan.";
                    activity.showHomeMessage(strInfo);
                }
            }
        }
        // Independent of the dialog branch, so the running text also appears on ProfileFragment
        // and after a welcome message.
        if (user != null && user.getUserStatus().toLowerCase().startsWith("suspend")) {
            String strRunningText = "Layanan Anda dalam mode suspend. Silahkan hubungi Customer Care kami.";
            activity.showRunningText(strRunningText);
        }
    }
}
