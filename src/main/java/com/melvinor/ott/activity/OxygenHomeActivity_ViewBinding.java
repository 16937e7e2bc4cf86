/*
 * Connects the views of an OxygenHomeActivity layout to the activity's view fields through
 * ButterKnife, and releases them again. The two-argument constructor does all the work. It looks
 * up each layout id under a root view, casts the match to the field's declared type and assigns it
 * directly onto the activity, so those fields must be reachable from this package. unbind reverses
 * this by dropping the stored activity and nulling every field it set. One binding object serves
 * one activity and allows exactly one unbind.
 */
package com.melvinor.ott.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.CustomConstraintLayout;
import com.melvinor.ott.util.SquareImageView;

public class OxygenHomeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled; it becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private OxygenHomeActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs, or every required lookup fails.
     */
    public OxygenHomeActivity_ViewBinding(OxygenHomeActivity oxygenHomeActivity) {
        this(oxygenHomeActivity, oxygenHomeActivity.getWindow().getDecorView());
    }

    /**
     * The source can be any ancestor of the ids below. findRequiredViewAsType throws
     * IllegalStateException, naming the quoted field, when an id is absent or when the view cannot
     * be cast to the requested class, so a layout that drops or retypes any of these views breaks
     * binding.
     */
    public OxygenHomeActivity_ViewBinding(OxygenHomeActivity target, View source) {
        this.target = target;
        target.lnMenuHorizontal2 = Utils.findRequiredViewAsType(source, R.id.lnMenuHorizontal2, "field 'lnMenuHorizontal2'", LinearLayout.class);
        // The icon fields are typed SquareImageView, so the views behind these ids must be that
        // class or a subclass, not a plain ImageView.
        target.ivGoogleAs = Utils.findRequiredViewAsType(source, R.id.ivGoogleAs, "field 'ivGoogleAs'", SquareImageView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", SquareImageView.class);
        target.ivNotification = Utils.findRequiredViewAsType(source, R.id.ivNotification, "field 'ivNotification'", SquareImageView.class);
        target.txtNotifCount = Utils.findRequiredViewAsType(source, R.id.txtNotifCount, "field 'txtNotifCount'", TextView.class);
        // Here the id is logo while the field is ivLogo; likewise topLayout feeds layout, menu_bar
        // feeds layoutMenu, ivNewLogo feeds imgLogo and layoutMenuVertical feeds lnMenuVertical,
        // so search the layout by id rather than by field name.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'ivLogo'", ImageView.class);
        // The top container must be a CustomConstraintLayout, because a plain ConstraintLayout
        // would fail the cast.
        target.layout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'layout'", CustomConstraintLayout.class);
        target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.menu_bar, "field 'layoutMenu'", LinearLayout.class);
        target.lnMenuHorizontal = Utils.findRequiredViewAsType(source, R.id.lnMenuHorizontal, "field 'lnMenuHorizontal'", LinearLayout.class);
        target.lnClock = Utils.findRequiredViewAsType(source, R.id.lnClock, "field 'lnClock'", LinearLayout.class);
        target.txtClock = Utils.findRequiredViewAsType(source, R.id.txtClock, "field 'txtClock'", TextClock.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.txPageTitle = Utils.findRequiredViewAsType(source, R.id.txPageTitle, "field 'txPageTitle'", TextView.class);
        target.ivLive = Utils.findRequiredViewAsType(source, R.id.ivLive, "field 'ivLive'", SquareImageView.class);
        target.ivVod = Utils.findRequiredViewAsType(source, R.id.ivVod, "field 'ivVod'", SquareImageView.class);
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", SquareImageView.class);
        target.ivYoutube = Utils.findRequiredViewAsType(source, R.id.ivYoutube, "field 'ivYoutube'", SquareImageView.class);
        target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", SquareImageView.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.ivNewLogo, "field 'imgLogo'", ImageView.class);
        target.lnMenuVertical = Utils.findRequiredViewAsType(source, R.id.layoutMenuVertical, "field 'lnMenuVertical'", LinearLayout.class);
        target.lnGrpHome = Utils.findRequiredViewAsType(source, R.id.lnGrpHome, "field 'lnGrpHome'", LinearLayout.class);
        target.imgBtnHome = Utils.findRequiredViewAsType(source, R.id.ImgBtnHome, "field 'imgBtnHome'", SquareImageView.class);
        target.txtHome = Utils.findRequiredViewAsType(source, R.id.txtHome, "field 'txtHome'", TextView.class);
        target.lnGrpLive = Utils.findRequiredViewAsType(source, R.id.lnGrpLive, "field 'lnGrpLive'", LinearLayout.class);
        target.imgBtnLive = Utils.findRequiredViewAsType(source, R.id.ImgBtnLive, "field 'imgBtnLive'", SquareImageView.class);
        target.txtLive = Utils.findRequiredViewAsType(source, R.id.txtLive, "field 'txtLive'", TextView.class);
        target.lnGrpVod = Utils.findRequiredViewAsType(source, R.id.lnGrpVod, "field 'lnGrpVod'", LinearLayout.class);
        target.imgBtnVod = Utils.findRequiredViewAsType(source, R.id.ImgBtnVod, "field 'imgBtnVod'", SquareImageView.class);
        target.txtVod = Utils.findRequiredViewAsType(source, R.id.txtVod, "field 'txtVod'", TextView.class);
        target.lnGrpYoutube = Utils.findRequiredViewAsType(source, R.id.lnGrpYoutube, "field 'lnGrpYoutube'", LinearLayout.class);
        target.imgBtnYoutube = Utils.findRequiredViewAsType(source, R.id.ImgBtnYoutube, "field 'imgBtnYoutube'", SquareImageView.class);
        target.txtYoutube = Utils.findRequiredViewAsType(source, R.id.txtYoutube, "field 'txtYoutube'", TextView.class);
        target.lnGrpApps = Utils.findRequiredViewAsType(source, R.id.lnGrpApps, "field 'lnGrpApps'", LinearLayout.class);
        target.imgBtnApps = Utils.findRequiredViewAsType(source, R.id.ImgBtnApps, "field 'imgBtnApps'", SquareImageView.class);
        target.txtApps = Utils.findRequiredViewAsType(source, R.id.txtApps, "field 'txtApps'", TextView.class);
        target.lnGrpSetting = Utils.findRequiredViewAsType(source, R.id.lnGrpSetting, "field 'lnGrpSetting'", LinearLayout.class);
        target.imgBtnSetting = Utils.findRequiredViewAsType(source, R.id.ImgBtnSetting, "field 'imgBtnSetting'", SquareImageView.class);
        target.txtSetting = Utils.findRequiredViewAsType(source, R.id.txtSetting, "field 'txtSetting'", TextView.class);
        target.lnGrpWifi = Utils.findRequiredViewAsType(source, R.id.lnGrpWifi, "field 'lnGrpWifi'", LinearLayout.class);
        target.imgBtnWifi = Utils.findRequiredViewAsType(source, R.id.ImgBtnWifi, "field 'imgBtnWifi'", SquareImageView.class);
        target.txtWifi = Utils.findRequiredViewAsType(source, R.id.txtWifi, "field 'txtWifi'", TextView.class);
        target.lnGrpCctv = Utils.findRequiredViewAsType(source, R.id.lnGrpCctv, "field 'lnGrpCctv'", LinearLayout.class);
        target.imgBtnCctv = Utils.findRequiredViewAsType(source, R.id.ImgBtnCctv, "field 'imgBtnCctv'", SquareImageView.class);
        target.txtCctv = Utils.findRequiredViewAsType(source, R.id.txtCctv, "field 'txtCctv'", TextView.class);
        target.lnGrpPromo = Utils.findRequiredViewAsType(source, R.id.lnGrpPromo, "field 'lnGrpPromo'", LinearLayout.class);
        target.imgBtnPromo = Utils.findRequiredViewAsType(source, R.id.ImgBtnPromo, "field 'imgBtnPromo'", SquareImageView.class);
        target.txtPromo = Utils.findRequiredViewAsType(source, R.id.txtPromo, "field 'txtPromo'", TextView.class);
        target.lnGrpProfile = Utils.findRequiredViewAsType(source, R.id.lnGrpProfile, "field 'lnGrpProfile'", LinearLayout.class);
        target.imgBtnProfile = Utils.findRequiredViewAsType(source, R.id.ImgBtnProfile, "field 'imgBtnProfile'", SquareImageView.class);
        target.txtProfile = Utils.findRequiredViewAsType(source, R.id.txtProfile, "field 'txtProfile'", TextView.class);
        target.textViewAppVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'textViewAppVersion'", TextView.class);
        // The home message container is a ConstraintLayout and the running-text container a
        // RelativeLayout, so changing either container's type in the layout requires changing the
        // field type too.
        target.lyHomeMessage = Utils.findRequiredViewAsType(source, R.id.layoutHomeMessage, "field 'lyHomeMessage'", ConstraintLayout.class);
        target.txt_home_message = Utils.findRequiredViewAsType(source, R.id.txt_home_message, "field 'txt_home_message'", TextView.class);
        target.layoutHomeRunningText = Utils.findRequiredViewAsType(source, R.id.layoutHomeRunningText, "field 'layoutHomeRunningText'", RelativeLayout.class);
        target.txtRunningMessage = Utils.findRequiredViewAsType(source, R.id.txtRunningMessage, "field 'txtRunningMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local so the fields can still be nulled after this.target is
        // cleared.
        OxygenHomeActivity target = this.target;
        // A second call fails loudly instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // All 55 fields set in the constructor are nulled here in the same order, so the activity
        // keeps no views after unbind; any field added to the constructor must also be added here.
        target.lnMenuHorizontal2 = null;
        target.ivGoogleAs = null;
        target.ivSearch = null;
        target.ivNotification = null;
        target.txtNotifCount = null;
        target.ivLogo = null;
        target.layout = null;
        target.layoutMenu = null;
        target.lnMenuHorizontal = null;
        target.lnClock = null;
        target.txtClock = null;
        target.txtDate = null;
        target.txPageTitle = null;
        target.ivLive = null;
        target.ivVod = null;
        target.ivProfile = null;
        target.ivYoutube = null;
        target.ivExit = null;
        target.imgLogo = null;
        target.lnMenuVertical = null;
        target.lnGrpHome = null;
        target.imgBtnHome = null;
        target.txtHome = null;
        target.lnGrpLive = null;
        target.imgBtnLive = null;
        target.txtLive = null;
        target.lnGrpVod = null;
        target.imgBtnVod = null;
        target.txtVod = null;
        target.lnGrpYoutube = null;
        target.imgBtnYoutube = null;
        target.txtYoutube = null;
        target.lnGrpApps = null;
        target.imgBtnApps = null;
        target.txtApps = null;
        target.lnGrpSetting = null;
        target.imgBtnSetting = null;
        target.txtSetting = null;
        target.lnGrpWifi = null;
        target.imgBtnWifi = null;
        target.txtWifi = null;
        target.lnGrpCctv = null;
        target.imgBtnCctv = null;
        target.txtCctv = null;
        target.lnGrpPromo = null;
        target.imgBtnPromo = null;
        target.txtPromo = null;
        target.lnGrpProfile = null;
        target.imgBtnProfile = null;
        target.txtProfile = null;
        target.textViewAppVersion = null;
        target.lyHomeMessage = null;
        target.txt_home_message = null;
        target.layoutHomeRunningText = null;
        target.txtRunningMessage = null;
    }
}
