/*
 * Shows an upgrade prompt built from Intent extras. The update button opens the url_apk extra in
 * whatever app handles it. The cancel button records the offered version as ignored and returns to
 * MainActivity with an "ignoreUpgrade" flag. When the upgrade type extra is "1", cancel is
 * disabled, and because back presses are swallowed the screen can then only be left through the
 * update link.
 */
package com.melvinor.ott.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.OxygenSession;

public class ManualUpgradeApkOnPlaystoreActivity extends AppCompatActivity {

    /**
     * Public extra key: callers put "1" or "0" under it to mark the upgrade as mandatory or
     * optional.
     */
    public static String KEY_UPGRADE_TYPE = "upgrade_type";

    static final String UPGRADE_TYPE_MANDATORY = "1";
    static final String UPGRADE_TYPE_OPTIONAL = "0";

    String apkName, apkVersion, upgradeType, urlApk;

    @BindView(R.id.txtVersionName)
    TextView txtVersionName;

    @BindView(R.id.btn_update)
    Button btnUpdate;

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_upgrade_apk_on_playstore);
        // Binding must come after setContentView, because it looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        apkVersion = intent.getStringExtra("new_version");
        apkName = intent.getStringExtra("new_name");
        upgradeType = intent.getStringExtra(KEY_UPGRADE_TYPE);
        urlApk = intent.getStringExtra("url_apk");

        txtVersionName.setText("Version " + apkName);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the parsed URL lets the system pick the activity that handles
                // that URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlApk));
                startActivity(browserIntent);
            }
        });

        // Delayed by 100 ms so focus is requested once the window is showing, leaving the update
        // button focused.
        btnUpdate.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnUpdate.requestFocus();
                System.out.println();
            }
        }, 100L);


        // Any other value, including a missing extra (null), leaves cancel enabled.
        if(UPGRADE_TYPE_MANDATORY.equals(upgradeType) || UPGRADE_TYPE_MANDATORY.equalsIgnoreCase(upgradeType)) {
            btnCancel.setEnabled(false);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Stored before navigating, so the session keeps the skipped version after
                    // this activity finishes.
                    OxygenSession.getInstance().setIgnoredApkVersion(apkVersion);
                    Intent intent = new Intent(ManualUpgradeApkOnPlaystoreActivity.this, MainActivity.class);
                    intent.putExtra("ignoreUpgrade", true);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {}
            }
        });
    }

    /**
     * Empty override: back does nothing, so the screen closes only through its buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
