/*
 * Runs a login screen with two panels that swap visibility. One is a customer-number and password
 * form; the other is a self-care panel showing a code fetched from the server. The form path
 * validates input and sends one login request through a Retrofit interface built from the
 * session's server config. On success it stores the returned user and channels in OxygenSession
 * and restarts MainActivity in a cleared task. The self-care path asks ApiExecutor for a code,
 * then polls every 5 seconds until the status becomes 1, the panel is hidden or the view is
 * destroyed, while a countdown falls back to the form.
 */
package com.melvinor.ott.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.melvinor.ott.R;
import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.GetTokenModel;
import com.melvinor.ott.model.LoginExistingModel;
import com.melvinor.ott.model.User;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.network.ServiceGenerator;
import com.melvinor.ott.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses context, activity and TAG, which are not declared here and so come from MyFragment;
 * activity also supplies lastKey and the screen size fields wLayar, hLayar and density.
 */
public class LoginFragment extends MyFragment {
    @BindView(R.id.nsContent)
    NestedScrollView nsContent;
    @BindView(R.id.lnrTop2)
    LinearLayout lnrTop2;
    @BindView(R.id.editTextCustomerNumber)
    EditText editTextCustomerNumber;
    /**
     * Bound to the view with id editTextEmail, but it holds the password: masking, validation and
     * the login request all use it as the password.
     */
    @BindView(R.id.editTextEmail)
    EditText editTextPassword;
    @BindView(R.id.buttonSubmit)
    Button buttonSubmit;
    @BindView(R.id.tilCustomerNumber)
    TextInputLayout tilCustomerNumber;
    /**
     * Wraps editTextPassword; isValidation shows the password error here.
     */
    @BindView(R.id.tilEmail)
    TextInputLayout tilPassword;
    @BindView(R.id.lnrToken)
    LinearLayout lnrToken;
    @BindView(R.id.lyLoginByUserPassword)
    LinearLayout lyLoginByUserPassword;
    @BindView(R.id.buttonLoginByUserPassword)
    Button buttonLoginByUserPassword;
    @BindView(R.id.lyLoginBySelfcare)
    LinearLayout lyLoginBySelfcare;
    @BindView(R.id.buttonLoginBySelfCare)
    Button buttonLoginBySelfCare;
    @BindView(R.id.txtNomor)
    TextView txtNomor;
    @BindView(R.id.buttonSubmitLogin)
    Button buttonSubmitLogin;
    @BindView(R.id.imManualSelfcare)
    ImageView imManualSelfcare;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.txt0)
    TextView txt0;
    @BindView(R.id.txt1)
    TextView txt1;
    @BindView(R.id.txt2)
    TextView txt2;
    @BindView(R.id.txt3)
    TextView txt3;
    @BindView(R.id.txt4)
    TextView txt4;
    /**
     * A Button, not an ImageView; clicking it toggles the password masking.
     */
    @BindView(R.id.visible)
    Button imageViewVisible;

    /**
     * Starts true to match the masked input type set in onViewCreated; each click of
     * imageViewVisible flips this flag and the input type together.
     */
    boolean isHiddenPassword = true;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The trimmed field values from the most recent submit, read from the fields again on each
     * attempt.
     */
    String custId, pass;
    boolean isShowCaseLoginMember = false;

    /**
     * The first four are copied from OxygenSession's server config on every login attempt;
     * mac_address is read once in onViewCreated.
     */
    private String ipHost, protocol, port, mid_id, mac_address;

    // The self-care code's countdown and the handler of its poll chain.
    CountDownTimer codeCountdown;
    /**
     * Runs on the main looper, so the delayed poll and the UI updates it leads to happen on the UI
     * thread; onDestroyView clears every message it holds.
     */
    final Handler pollHandler = new Handler(Looper.getMainLooper());

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle, which onCreate reads back; unlike constructor
     * parameters, arguments survive the system recreating the fragment.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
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
        // Sets the title only when getTitle returns null, so a title set before onCreate is kept.
        if (getTitle() == null) {
            setTitle("LOGIN");
        }
    }


    /**
     * Rebuilt from the server config on each form submit, so a changed host, protocol or port
     * takes effect on the next attempt.
     */
    ApiInterface apiInterface;

    Animation logoAnim, custAnim, passAnim, visibleAnim, buttonAnim, loginGuestAnim, imgInfoAnim, buttonRegAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; view lookup and listeners wait for onViewCreated, when the view exists
        // for ButterKnife to bind.
        return inflater.inflate(R.layout.fragment_login_2, container, false);
    }

    /**
     * Leaving the screen ends the self-care poll chain (a reply still on its way finds the panel
     * hidden) and its countdown.
     */
    @Override
    public void onDestroyView() {
        lyLoginBySelfcare.setVisibility(View.GONE);
        pollHandler.removeCallbacksAndMessages(null);
        if (codeCountdown != null) {
            codeCountdown.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: every @BindView field is null until this call, and every step below uses
        // them.
        ButterKnife.bind(this, view);
        // Any exception during setup is caught here and only printed, so the steps after the
        // failing one do not run.
        try {
            logoAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_top);
            custAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_left);
            passAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_right);
            visibleAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_right);
            buttonAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_bottom);
            loginGuestAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_bottom);
            imgInfoAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_right);
            buttonRegAnim = AnimationUtils.loadAnimation(context, R.anim.side_anim_from_right);
            runAnimation();
            // editTextPassword holds the password, so it starts masked.
            editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            mac_address = Utils.getMacAddress();
            Log.i(TAG, "onCreate:mac_address: " + mac_address);
            progressBar.setVisibility(View.GONE);

            buttonSubmit.setBackground(getResources().getDrawable(R.drawable.custom_button_new));
            imageViewVisible.setBackground(getResources().getDrawable(R.drawable.list_selector_bg_blue));
            imageViewVisible.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag, then picks the matching input type: masked when true,
                    // visible text when false.
                    isHiddenPassword = !isHiddenPassword;
                    if (isHiddenPassword) {
                        editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    // Moves the cursor back to the end, e.g. to index 8 for 8 characters, because
                    // changing the input type can reset the selection.
                    int selection = editTextPassword.getText().length();
                    editTextPassword.setSelection(selection);
                }
            });
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the connection first; a request goes out only with a connection and
                    // with both fields filled.
                    if (!OxygenSession.getInstance().isConnected()) {
                        Utils.showToast(context, "No internet connection!");
                    } else {
                        if (isValidation()) {
                            newProcessLoginMember();
                        }
                    }
                }
            });
            buttonLoginBySelfCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mappingBySelfcare();
                }
            });
            buttonLoginByUserPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mappingByUserpassword();
                }
            });
            buttonSubmitLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitLogin();
                }
            });

            // If the layout shows the self-care panel from the start, the code request begins at
            // once instead of waiting for a click.
            if (lyLoginBySelfcare.getVisibility() == View.VISIBLE) {
                mappingBySelfcare();
            }
            setDimension();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles D-pad up and down only while the form panel is visible, treating it as a column:
     * customer number, password or eye button, then submit. Up at the customer number and down at
     * submit or the self-care button return true without moving, so focus stays inside the form.
     * Each direction is recorded in activity.lastKey. Other keys, other focused views and the
     * self-care panel all go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (lyLoginByUserPassword.getVisibility() == View.VISIBLE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    activity.lastKey = "up";
                    if (editTextCustomerNumber.isFocused()) {
                        return true;
                    } else if (editTextPassword.isFocused()) {
                        editTextCustomerNumber.requestFocus();
                        return true;
                    } else if (imageViewVisible.isFocused()) {
                        editTextCustomerNumber.requestFocus();
                        return true;
                    } else if (buttonSubmit.isFocused()) {
                        editTextPassword.requestFocus();
                        return true;
                    } else if (buttonLoginBySelfCare.isFocused()) {
                        editTextPassword.requestFocus();
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    activity.lastKey = "down";
                    if (editTextCustomerNumber.isFocused()) {
                        editTextPassword.requestFocus();
                        return true;
                    } else if (editTextPassword.isFocused()) {
                        buttonSubmit.requestFocus();
                        return true;
                    } else if (imageViewVisible.isFocused()) {
                        buttonSubmit.requestFocus();
                        return true;
                    } else if (buttonSubmit.isFocused()) {
                        return true;
                    } else if (buttonLoginBySelfCare.isFocused()) {
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Scales the text sizes to the screen width in landscape
    protected void setDimension() {
        // Landscape means wLayar greater than hLayar. Each size is wLayar / density times a base
        // size, divided by 1280 / 1.3315, then truncated. When wLayar / density is 1280, the bases
        // scale by 1.3315: 24 gives 31, 16 gives 21 and 60 gives 79. At 640, base 24 gives 15.
        if (activity.wLayar > activity.hLayar) {
            float judul = activity.wLayar / activity.density * 24;
            float total = 1280 / 1.3315F;

            float body = activity.wLayar / activity.density * 16;
            int bodySize = (int) (body / total);

            float nomor = activity.wLayar / activity.density * 60;
            int nomorSize = (int) (nomor / total);

            txt0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (judul / total));
            txt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);
            txt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);
            txt3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);
            txt4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);
            txtNomor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nomorSize);
        } else {
            if (activity.hLayar <= 1920) {
                int a = activity.hLayar;
            }
        }
    }

    /**
     * Sends one login request carrying the trimmed fields, the MAC address, the server config id
     * and the version code as a string. It shows the progress bar first; the reply handlers hide
     * it.
     */
    private void newProcessLoginMember() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            custId = editTextCustomerNumber.getText().toString().trim();
            pass = editTextPassword.getText().toString().trim();

            ipHost = OxygenSession.getInstance().getServerConfig().getHost();
            protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            port = OxygenSession.getInstance().getServerConfig().getPort();
            mid_id = OxygenSession.getInstance().getServerConfig().getId();

            // A null interface from ServiceGenerator skips the request and shows the server error
            // toast instead.
            apiInterface = ServiceGenerator.createApiInterface(ipHost, protocol, port);

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer from the package info, sent as a decimal string such as
            // "42".
            int versionCode = pInfo.versionCode;
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String vCodeString = String.valueOf(versionCode);

            if (apiInterface != null) {
                // Retrofit's enqueue runs the call off the main thread, and on Android it delivers
                // onResponse and onFailure on the main thread, so the callbacks can touch views.
                apiInterface.newLoginMemberFirst(custId, pass, mac_address, mid_id, vCodeString).enqueue(new Callback<LoginExistingModel>() {
                    @Override
                    public void onResponse(Call<LoginExistingModel> call, Response<LoginExistingModel> response) {
                        try {
                            // A non-2xx HTTP status shows a generic toast. A 2xx reply is then
                            // judged by its success field, which must equal the string "true"; any
                            // other value shows the server's message.
                            if (response.isSuccessful()) {
                                LoginExistingModel loginExistingModel = response.body();
                                if (loginExistingModel != null) {
                                    if (loginExistingModel.getSuccess().equals("true")) {

                                        List<LoginExistingModel.Datum> data = loginExistingModel.getData();

                                        List<BaseChannel> listChannel = null;
                                        String userId = "";
                                        progressBar.setVisibility(View.GONE);
                                        // Each Datum overwrites the session user, the channels and
                                        // the user id, so with several entries the last one wins.
                                        // With no entries, userId stays "" and listChannel stays
                                        // null when they are stored below.
                                        for (int i = 0; i < data.size(); i++) {
                                            User loggedInMember = data.get(i).convertToUser();
                                            OxygenSession.getInstance().setUser(loggedInMember);
                                            listChannel = data.get(i).getListChannel();
                                            userId = data.get(i).getUserId();
                                        }

                                        OxygenSession.getInstance().getSessionUser().setUserId(userId);
                                        OxygenSession.getInstance().setChannels(listChannel);
                                        // The login flag is set only after the user id and
                                        // channels are already in the session.
                                        OxygenSession.getInstance().setLogin(true);

                                        // Clears both fields before leaving. MainActivity then
                                        // starts with FLAG_ACTIVITY_CLEAR_TASK, and finishAffinity
                                        // closes this activity and those below it in the task that
                                        // share its affinity.
                                        emptyField();

                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        activity.finishAffinity();

                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(context, loginExistingModel.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(context, "Response is failed", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginExistingModel> call, Throwable t) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            Log.i(TAG, "onFailure: " + t.getMessage());
                            // Network and conversion errors arrive here; the toast uses the
                            // onFailure string resource through the UI-thread helper.
                            Utils.showToastOnUiThread(activity, activity.getResources().getString(R.string.onFailure), Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Cannot connect to Server, Please contact Acme Customer Care!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void emptyField() {
        editTextCustomerNumber.setText("");
        editTextPassword.setText("");
        editTextCustomerNumber.requestFocus();
    }

    /**
     * Checks both fields on every call rather than stopping at the first, so both errors can show
     * at once. Input is trimmed, so a field of only spaces counts as empty. An empty error string
     * clears a message left by an earlier attempt.
     */
    private boolean isValidation() {
        String username = editTextCustomerNumber.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        boolean validation = true;

        if (username.isEmpty()) {
            validation = false;
            tilCustomerNumber.setError("Customer Number is required");
        } else {
            tilCustomerNumber.setError("");
        }
        if (password.isEmpty()) {
            validation = false;
            tilPassword.setError("Password is required");
        } else {
            tilPassword.setError("");
        }
        return validation;
    }

    /**
     * Attaches the slide-in animations so they play when the views are next drawn; buttonSubmit
     * and buttonLoginBySelfCare share one Animation object, so they move in step.
     */
    private void runAnimation() {
        tilCustomerNumber.setAnimation(custAnim);
        tilPassword.setAnimation(passAnim);
        buttonSubmit.setAnimation(buttonAnim);
        buttonLoginBySelfCare.setAnimation(buttonAnim);
        imageViewVisible.setAnimation(visibleAnim);
    }

    /**
     * Swaps to the self-care panel and starts a code request. Focus goes to
     * buttonLoginByUserPassword, the way back to the form, and clearing activity.lastKey drops the
     * last D-pad direction. The panel must be visible before executeApiToken runs, because
     * afterGetNumber ignores replies while the panel is hidden.
     */
    public void mappingBySelfcare() {
        activity.lastKey = "";
        lyLoginByUserPassword.setVisibility(View.GONE);
        lyLoginBySelfcare.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        buttonLoginByUserPassword.requestFocus();
        executeApiToken();
    }

    /**
     * Asks ApiExecutor for a code, passing this fragment and the name "afterGetNumber". When
     * getToken returns false, afterGetNumber(null) is called here directly, which shows the error
     * toast and returns to the form.
     */
    private void executeApiToken() {
        boolean lanjut = new ApiExecutor(context).getToken(this, "afterGetNumber", true);
        if (!lanjut) {
            afterGetNumber(null);
        }
    }

    /**
     * Handles each code reply. It hides the progress bar, then acts only while the self-care panel
     * is visible, so a reply that arrives after a switch back to the form is dropped and the poll
     * chain ends. A non-null reply shows the code and an optional manual image and restarts the
     * countdown. It then either completes the login on status 1 or schedules the next request; a
     * null reply falls back to the form.
     */
    public void afterGetNumber(GetTokenModel getTokenModel) {
        progressBar.setVisibility(View.GONE);
        try {
            if (lyLoginBySelfcare.getVisibility() == View.VISIBLE) {
                if (getTokenModel != null) {
                    txtNomor.setText(getTokenModel.getCode());
                    lyLoginBySelfcare.setVisibility(View.VISIBLE);
                    String manual_url = getTokenModel.getManualUrl();
                    // Loads the manual image only for a non-null, non-empty URL; otherwise
                    // imManualSelfcare keeps whatever it showed before.
                    if (manual_url != null && !"".equalsIgnoreCase(manual_url)) {
                        Glide.with(context).load(manual_url).into(imManualSelfcare);
                    }
                    long count_valid = getTokenModel.getCountValid();

                    // count_valid is in seconds and is used only from 1 to 86400, one day; zero,
                    // negative or larger values start no timer. Multiplying by 1000 gives
                    // milliseconds, so 300 becomes a 300000 ms countdown that ticks each second.
                    // Each reply's countdown replaces the one of the reply before.
                    if (count_valid > 0 && count_valid <= 86400) {
                        if (codeCountdown != null) {
                            codeCountdown.cancel();
                        }
                        codeCountdown = new CountDownTimer(count_valid * 1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // Integer division rounds down, so 45500 ms left shows 45 seconds.
                                long secondsLeft = millisUntilFinished / 1000;
                                buttonSubmitLogin.setText("Login (Remaining " + secondsLeft + " seconds)");
                            }

                            public void onFinish() {
                                // When the code expires the screen returns to the form; the panel
                                // is then hidden, so the next reply is dropped and polling stops.
                                mappingByUserpassword();
                            }
                        }.start();
                    }

                    // Status 1 ends the chain and opens MainActivity. Any other status posts a new
                    // request on pollHandler after 5000 ms, which onDestroyView can cancel.
                    if (getTokenModel.getStatus() == 1) {
                        submitLogin();
                    } else {
                        // Poll the token status again
                        pollHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                executeApiToken();
                            }
                        }, 5000);
                    }
                } else {
                    // Reached with a null model, as passed by executeApiToken when getToken
                    // returns false.
                    Toast.makeText(context, "ERROR IN GETTING CODE", Toast.LENGTH_LONG).show();
                    mappingByUserpassword();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps back to the form and focuses the customer number. It is reached from
     * buttonLoginByUserPassword, from the countdown's end and from a null code reply. Hiding the
     * self-care panel makes afterGetNumber drop later replies.
     */
    public void mappingByUserpassword() {
        activity.lastKey = "";
        lyLoginBySelfcare.setVisibility(View.GONE);
        lyLoginByUserPassword.setVisibility(View.VISIBLE);
        editTextCustomerNumber.requestFocus();
    }

    /**
     * Runs on status 1 and on a click of buttonSubmitLogin. It opens MainActivity in a cleared
     * task and closes this activity like the form path, but stores nothing in OxygenSession
     * itself.
     */
    public void submitLogin() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finishAffinity();
    }
}
