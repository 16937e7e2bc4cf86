package com.melvinor.ott.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvinor.ott.helper.OxygenSession;

/**
 * Restart entry with no screen of its own: started after a login, a status change, a network
 * return or a skipped upgrade. It clears the session's initialised flag so that
 * OxygenHomeActivity probes the servers and checks the device again, then starts
 * OxygenHomeActivity as a new task and finishes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this OxygenHomeActivity would go straight to HomeInitialization with the old
        // account data.
        OxygenSession.getInstance().setHasInitialize(false);

        Intent intent = new Intent(this, OxygenHomeActivity.class);
        // Set by ManualUpgradeApkOnPlaystoreActivity when the user skips an optional upgrade;
        // ServerAndUpgradeValidation reads it from OxygenHomeActivity's intent.
        intent.putExtra("ignoreUpgrade", getIntent().getBooleanExtra("ignoreUpgrade", false));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
