package com.melvinor.ott.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class ManualUpgradeApkOnPlaystoreActivity_ViewBinding implements Unbinder {
    private ManualUpgradeApkOnPlaystoreActivity target;

    /**
     * activity_manual_upgrade_apk_on_playstore must hold txtVersionName (TextView) and the two
     * Buttons btn_update and btn_cancel; otherwise binding throws, naming the quoted field.
     */
    public ManualUpgradeApkOnPlaystoreActivity_ViewBinding(ManualUpgradeApkOnPlaystoreActivity target, View source) {
        this.target = target;

        target.txtVersionName = Utils.findRequiredViewAsType(source, R.id.txtVersionName, "field 'txtVersionName'", TextView.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
        ManualUpgradeApkOnPlaystoreActivity target = this.target;
        // Unbinding is allowed only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtVersionName = null;
        target.btnUpdate = null;
        target.btnCancel = null;
    }
}
