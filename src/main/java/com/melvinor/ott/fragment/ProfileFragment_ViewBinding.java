/*
 * Connects each ProfileFragment view field to its view in the inflated layout and later clears
 * those references. The constructor looks up 22 ids in the root view and stores each result in the
 * matching field of the target, and unbind sets the same 22 fields back to null. ButterKnife.bind
 * in ProfileFragment.onViewCreated uses this class to fill the fields.
 */
package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private ProfileFragment target;

  /**
   * source is the root view handed to ButterKnife.bind, here the fragment's inflated layout.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids, or holding a view of another
    // type, makes the constructor throw instead of leaving a null field; the quoted text names the
    // field in that error.
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewNameAccount, "field 'textViewName'", TextView.class);
    target.textViewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.textViewPhoneNumber, "field 'textViewPhoneNumber'", TextView.class);
    target.btnUpgrade = Utils.findRequiredViewAsType(source, R.id.btnUpgrade, "field 'btnUpgrade'", Button.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'btnLogout'", Button.class);
    target.txtDeviceId = Utils.findRequiredViewAsType(source, R.id.textViewDeviceID, "field 'txtDeviceId'", TextView.class);
    target.txtSN = Utils.findRequiredViewAsType(source, R.id.textViewSN, "field 'txtSN'", TextView.class);
    target.txtManufacture = Utils.findRequiredViewAsType(source, R.id.textViewManufacture, "field 'txtManufacture'", TextView.class);
    target.txtJudul = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'txtJudul'", TextView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.textViewDeviceVersion, "field 'txtVersion'", TextView.class);
    target.textIPAddress = Utils.findRequiredViewAsType(source, R.id.textViewIPAddress, "field 'textIPAddress'", TextView.class);
    target.txtPackages = Utils.findRequiredViewAsType(source, R.id.textViewPackages, "field 'txtPackages'", TextView.class);
    target.rltvWebsite = Utils.findRequiredViewAsType(source, R.id.websiteRelativeLayout, "field 'rltvWebsite'", LinearLayout.class);
    target.rltvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.latihanRelativeLayout, "field 'rltvPhoneNumber'", LinearLayout.class);
    target.rltvLogout = Utils.findRequiredViewAsType(source, R.id.logoutRelativeLayout, "field 'rltvLogout'", LinearLayout.class);
    target.rltvPackages = Utils.findRequiredViewAsType(source, R.id.packagesRelativeLayout, "field 'rltvPackages'", LinearLayout.class);
    target.rltvUpgrade = Utils.findRequiredViewAsType(source, R.id.upgradeRelativeLayout, "field 'rltvUpgrade'", LinearLayout.class);
    target.rltvLogin = Utils.findRequiredViewAsType(source, R.id.loginRelativeLayout, "field 'rltvLogin'", LinearLayout.class);
    target.textViewWebSite = Utils.findRequiredViewAsType(source, R.id.textViewDeviceWebSite, "field 'textViewWebSite'", TextView.class);
    target.rltvReload = Utils.findRequiredViewAsType(source, R.id.reloadRelativeLayout, "field 'rltvReload'", LinearLayout.class);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
  }

  @Override
  public void unbind() {
    // target is copied and the field cleared before the views are released, so a second unbind
    // call finds null and throws.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in ProfileFragment that reaches these fields sees null.
    target.nsv = null;
    target.textViewName = null;
    target.textViewPhoneNumber = null;
    target.btnUpgrade = null;
    target.btnLogin = null;
    target.btnLogout = null;
    target.txtDeviceId = null;
    target.txtSN = null;
    target.txtManufacture = null;
    target.txtJudul = null;
    target.txtVersion = null;
    target.textIPAddress = null;
    target.txtPackages = null;
    target.rltvWebsite = null;
    target.rltvPhoneNumber = null;
    target.rltvLogout = null;
    target.rltvPackages = null;
    target.rltvUpgrade = null;
    target.rltvLogin = null;
    target.textViewWebSite = null;
    target.rltvReload = null;
    target.btnReload = null;
  }
}
