/*
 * Shows a profile screen with the customer's session details, device identity (MAC address, serial
 * number, manufacturer and model), app version and network type, and wires its buttons to upgrade,
 * login, logout, reload and an external web page. onCreateView inflates the layout, then
 * onViewCreated binds the views, fills them from the OxygenSession singleton and attaches
 * listeners, and onStart later moves focus to the first visible button. The upgrade button calls
 * checkUpgrade, which hands ApiExecutor this fragment and the callback name afterCheckUpgrade as a
 * string, so renaming that method means changing the string too. Every focus listener stores the
 * focused view in the inherited lastView field.
 */
package com.melvinor.ott.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.ManualUpgradeApkActivity;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.CheckMacAddressOxygenModel;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.util.Utils;
import com.melvinor.ott.util.UtilsNetwork;

/**
 * The activity, context, TAG, lastView and title helpers used below are not declared here and come
 * from MyFragment or its ancestors.
 */
public class ProfileFragment extends MyFragment {
    /**
     * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ApiInterface apiInterface;
    boolean isHiddenPassword = true;
    private String mParam1;
    private String mParam2;
    @BindView(R.id.nsv)
    public NestedScrollView nsv;
    @BindView(R.id.textViewNameAccount)
    TextView textViewName;
    @BindView(R.id.textViewPhoneNumber)
    TextView textViewPhoneNumber;
    @BindView(R.id.btnUpgrade)
    Button btnUpgrade;
    @BindView(R.id.btnLogin)
    public Button btnLogin;
    @BindView(R.id.btnLogout)
    Button btnLogout;
    @BindView(R.id.btnReload)
    Button btnReload;
    @BindView(R.id.textViewDeviceID)
    TextView txtDeviceId;
    @BindView(R.id.textViewSN)
    TextView txtSN;
    @BindView(R.id.textViewManufacture)
    TextView txtManufacture;
    @BindView(R.id.textView3)
    TextView txtJudul;
    @BindView(R.id.textViewDeviceVersion)
    TextView txtVersion;
    @BindView(R.id.textViewIPAddress)
    TextView textIPAddress;
    @BindView(R.id.textViewPackages)
    TextView txtPackages;
    @BindView(R.id.websiteRelativeLayout)
    LinearLayout rltvWebsite;
    @BindView(R.id.latihanRelativeLayout)
    LinearLayout rltvPhoneNumber;
    @BindView(R.id.logoutRelativeLayout)
    LinearLayout rltvLogout;
    @BindView(R.id.packagesRelativeLayout)
    LinearLayout rltvPackages;
    @BindView(R.id.upgradeRelativeLayout)
    LinearLayout rltvUpgrade;
    @BindView(R.id.loginRelativeLayout)
    LinearLayout rltvLogin;
    @BindView(R.id.textViewDeviceWebSite)
    TextView textViewWebSite;
    @BindView(R.id.reloadRelativeLayout)
    LinearLayout rltvReload;
    /**
     * These five fields are filled in onViewCreated; serialNo starts as an empty string so it is
     * not null before then.
     */
    private String isTerdaftar;
    private String customer_no;
    private String mac_address;
    private String tmpDevId;
    private String serialNo = "";

    Animation animImageProfile;
    Animation animEmail;
    Animation animPhone;
    Animation animLoginAsGuest;
    Animation animLogout;
    boolean isShowCaseLoginAsMember;
    private String actName;
    private boolean isLogin;

    String statusUser;
    String logStatus;
    String phoneNumber;

    /**
     * Arguments go into a Bundle rather than fields, so they are restored when the framework
     * recreates the fragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The default title applies only when none was set, so a title given before onCreate is
        // kept.
        if(getTitle() == null) {
            setTitle("PROFILE");
        }
        // Touches the host activity, so activity must already be set when onCreate runs.
        activity.menuIcon = "profile";
        activity.lastMenuIcon = "profile";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this fragment's simple class name on the host; the login button overwrites the
        // same field with LoginFragment before switching screens.
        activity.className = this.getClass().getSimpleName();
        // Only the first visible button in the order upgrade, login, logout, reload gets focus,
        // and the request is posted 100 ms later instead of made at once. onStart runs after
        // onViewCreated, so the bound buttons exist here.
        if (btnUpgrade.getVisibility() == View.VISIBLE) {
            btnUpgrade.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnUpgrade.requestFocus();
                }
            }, 100);
        } else if (btnLogin.getVisibility() == View.VISIBLE) {
            btnLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnLogin.requestFocus();
                }
            }, 100);
        } else if (btnLogout.getVisibility() == View.VISIBLE) {
            btnLogout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnLogout.requestFocus();
                }
            }, 100);
        } else if (btnReload.getVisibility() == View.VISIBLE) {
            btnReload.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnReload.requestFocus();
                }
            }, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every bound field used below and in onStart is null until
        // it runs.
        ButterKnife.bind(this, view);
        // Any exception in this block, for example from a missing session user, is printed and the
        // rest of the setup, including every listener below, is skipped.
        try {
            String customerNo = OxygenSession.getInstance().getSessionUser().getCustomerNo();
            // A null or empty customer number counts as logged out: the login row shows and the
            // logout and phone rows are hidden.
            if (customerNo != null && !"".equalsIgnoreCase(customerNo)){
                rltvLogin.setVisibility(View.GONE);
                rltvLogout.setVisibility(View.VISIBLE);
            } else {
                rltvLogin.setVisibility(View.VISIBLE);
                rltvLogout.setVisibility(View.GONE);
                rltvPhoneNumber.setVisibility(View.GONE);
            }
            String ableLogout = OxygenSession.getInstance().getAbleLogout();
            // Runs after the branch above, so an ableLogout of "0" hides the logout row even for a
            // logged-in customer.
            if (ableLogout != null && "0".equalsIgnoreCase(ableLogout) ) {
                rltvLogout.setVisibility(View.GONE);
            }
            Log.i(TAG, "onCreate: ");
            textViewName.setVisibility(View.GONE);
            animImageProfile = AnimationUtils.loadAnimation(context, R.anim.side_anim_image_profile_from_top);
            animEmail = AnimationUtils.loadAnimation(context, R.anim.text_info_anim);
            animPhone = AnimationUtils.loadAnimation(context, R.anim.text_info_anim);
            animLoginAsGuest = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_left);
            animLogout = AnimationUtils.loadAnimation(context, R.anim.side_anim_logout_from_right);
            isTerdaftar = OxygenSession.getInstance().getSessionUser().getFlagTerdaftar();
            customer_no = OxygenSession.getInstance().getSessionUser().getCustomerNo();
            mac_address = Utils.getMacAddress();
            String userStatus = OxygenSession.getInstance().getSessionUser().getUserStatus();
            serialNo = Utils.getStbId(Build.MANUFACTURER);
            textViewName.setText(OxygenSession.getInstance().getSessionUser().getCustomerName());
            textViewPhoneNumber.setText(OxygenSession.getInstance().getSessionUser().getPhoneNumber());
            // Packages and status are joined as, for example, Basic and active giving "Basic
            // (active)"; a null value prints as the text null.
            txtPackages.setText(OxygenSession.getInstance().getSessionUser().getPackages() + " (" + userStatus + ")");
            if (customer_no != null && !customer_no.equals("") || !"".equalsIgnoreCase(customer_no)){
                // When customer_no is not the empty string, the label changes to Customer No and
                // the same text view shows the customer number, replacing the phone number set
                // above.
                if (!"".equalsIgnoreCase(customer_no)) {
                    txtJudul.setText("Customer No");
                    textViewPhoneNumber.setText(customer_no);
                }
            }
            txtDeviceId.setText(mac_address);
            txtSN.setText(serialNo);

            String stb_manufacture = Build.MANUFACTURER+ " - " + Build.MODEL;
            txtManufacture.setText(stb_manufacture);
            // One Animation instance is shared by several views here, so a change to its settings
            // affects all of them.
            textViewName.setAnimation(animEmail);
            textViewPhoneNumber.setAnimation(animPhone);
            txtVersion.setAnimation(animPhone);
            textIPAddress.setAnimation(animPhone);
            textViewWebSite.setAnimation(animPhone);
            txtPackages.setAnimation(animPhone);
            txtDeviceId.setAnimation(animEmail);
            txtManufacture.setAnimation(animEmail);
            btnUpgrade.setAnimation(animLoginAsGuest);
            btnLogout.setAnimation(animLogout);
            btnLogin.setAnimation(animLogout);
            btnReload.setAnimation(animLogout);
            btnLogout.setBackground(getResources().getDrawable(R.drawable.custom_button_new));
            btnUpgrade.setBackground(getResources().getDrawable(R.drawable.custom_button_new));

            //code dibawah ini untuk mendapatkan content version
            try {
                // Shows the version as name and code, for example versionName 2.1 and versionCode
                // 21 give "2.1(21)"; if the package is not found the text view keeps its layout
                // text.
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName() , 0);
                String version = pInfo.versionName + "("+pInfo.versionCode+")";
                txtVersion.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // LAN is checked before WiFi, so a device reporting both shows LAN; anything else
                // is labelled Others. A failure here only leaves the IP text unchanged and setup
                // continues.
                boolean isLANConnected = UtilsNetwork.IsLANConnected(context);
                boolean isWiFiConnected = UtilsNetwork.IsWiFiConnected(context);
                String ipAddr = UtilsNetwork.getIPAddress(true);
                if (isLANConnected) {
                    textIPAddress.setText("Using LAN (" + ipAddr + ")");
                } else if (isWiFiConnected) {
                    textIPAddress.setText("Using WIFI (" + ipAddr + ")");
                } else {
                    textIPAddress.setText("Using Others (" + ipAddr + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            rltvWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_VIEW opens the page in whatever app handles the URI; with none
                        // installed startActivity throws ActivityNotFoundException and a toast
                        // asks for a browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider-site.example/"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.makeToast(context, "No application can handle this request."
                                + " Please install a webbrowser");
                        e.printStackTrace();
                    }
                }
            });

            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Any failure while reloading is printed and the screen stays as it is.
                        Utils.reload(activity);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            btnReload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Each focus listener in this method records the newly focused view in
                        // lastView; losing focus leaves it unchanged.
                        lastView = v;
                    }
                }
            });

            btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logout dialog opens only when the session reports a connection;
                    // otherwise a short toast appears and nothing else happens.
                    if (OxygenSession.getInstance().isConnected()) {
                        logoutProcess();
                    } else {
                        Utils.showToastOnUiThread(context, "No Connection!", Toast.LENGTH_SHORT);
                    }
                }
            });

            btnLogout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastView = v;
                    }
                }
            });

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the host's className to LoginFragment and then calls
                    // loadFragmentByClassName, which takes no argument, so the assignment has to
                    // come first.
                    activity.className = "LoginFragment";
                    activity.loadFragmentByClassName();
                }
            });

            btnLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastView = v;
                    }
                }
            });

            btnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkUpgrade();
                }
            });

            btnUpgrade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastView = v;
                    }
                }
            });

            // The scroll view itself is tracked too, so lastView can be the container rather than
            // a button.
            nsv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastView = v;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests channel data only when the session reports a connection; the result arrives later
     * in afterCheckUpgrade, and the true flag is passed through to ApiExecutor unchanged.
     * Exceptions are printed and no toast is shown.
     */
    private void checkUpgrade() {
        try {
            if(OxygenSession.getInstance().isConnected()) {
                ApiExecutor apiExecutor = new ApiExecutor(context);
                apiExecutor.loadOxygenChannels(this, "afterCheckUpgrade", true);
            } else {
                Utils.showToastOnUiThread(context, "No Connection!", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for checkUpgrade: a null model shows a no-response toast; otherwise the server's
     * version number is compared with the installed versionCode to choose between the upgrade
     * screen and a latest-version toast.
     */
    public void afterCheckUpgrade(CheckMacAddressOxygenModel checkMacAddressModel) {
        try {
            if (checkMacAddressModel != null) {
                String apk_version_name = checkMacAddressModel.getApk_version_name();
                String real_apk_version = checkMacAddressModel.getReal_apk_version();
                // The installed versionCode is read here; if the lookup throws, the outer catch
                // prints it and neither toast nor screen appears.
                int version = activity.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // If real_apk_version is missing or not an integer, new_version stays 1, so the
                // upgrade screen opens only when the installed versionCode is below 1.
                int new_version = 1;
                try {
                    new_version = Integer.parseInt(real_apk_version);
                } catch (Exception ignored) {
                }
                // Only a newer version opens the upgrade screen. For example, installed 12 with
                // server "13" opens it, while server "12" or "11" shows the latest-version toast.
                if (new_version > version) {
                    Intent intent = new Intent(context, ManualUpgradeApkActivity.class);
                    // Every extra is a string, so the parsed number goes back to text, for example
                    // 13 becomes "13", alongside the server's version name.
                    intent.putExtra("new_version", String.valueOf(new_version));
                    intent.putExtra("new_version_name", apk_version_name);
                    intent.putExtra("upgrade_type", "0");
                    intent.putExtra("upgrade_by", "upgrade_by_user");
                    startActivity(intent);
                } else {
                    Utils.showToastOnUiThread(context, "You have the latest version", Toast.LENGTH_LONG);
                }
            } else {
                Utils.showToastOnUiThread(context, "No response from server!", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both advertisement handler timers are stopped only on Yes, so choosing No leaves them
     * running.
     */
    private void logoutProcess() {
        // The dialog is built on the fragment's context and only shown here; nothing happens until
        // a button is chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Log Out");
        builder.setMessage(getString(R.string.message_logout)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The two timers are stopped before Utils.logoutProcess runs.
                OxygenSession.getInstance().getAdvertisementHandler().stopIklanServerTimer();
                OxygenSession.getInstance().getAdvertisementHandler().stopRefreshIklanOnDashboardTimer();
                Utils.logoutProcess(context);
            }
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
            // No does nothing beyond the dialog's own dismissal.
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        // Create the AlertDialog object and show it
        AlertDialog alert = builder.create();
        alert.show();
    }

}
