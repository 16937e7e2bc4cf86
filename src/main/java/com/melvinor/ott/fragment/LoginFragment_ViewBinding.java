/*
 * Binds LoginFragment's view fields to the views of its inflated layout, and later releases them.
 * The constructor looks up each id in the source view and assigns the result, cast to the field's
 * type, directly into the fragment. Those fields therefore cannot be private. unbind sets every
 * one of them back to null and drops the fragment reference, so the constructor must come first
 * and unbind may run only once.
 */
package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.melvinor.ott.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the field when
        // the id is absent from source. A layout that lacks any of these views therefore fails
        // here rather than later on a null field.
        target.nsContent = Utils.findRequiredViewAsType(source, R.id.nsContent, "field 'nsContent'", NestedScrollView.class);
        target.lnrTop2 = Utils.findRequiredViewAsType(source, R.id.lnrTop2, "field 'lnrTop2'", LinearLayout.class);
        target.editTextCustomerNumber = Utils.findRequiredViewAsType(source, R.id.editTextCustomerNumber, "field 'editTextCustomerNumber'", EditText.class);
        // The password field and its layout use the ids editTextEmail and tilEmail; renaming
        // either id in the layout needs matching changes here and in the @BindView annotations.
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextPassword'", EditText.class);
        target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.buttonSubmit, "field 'buttonSubmit'", Button.class);
        target.tilCustomerNumber = Utils.findRequiredViewAsType(source, R.id.tilCustomerNumber, "field 'tilCustomerNumber'", TextInputLayout.class);
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilPassword'", TextInputLayout.class);
        target.lnrToken = Utils.findRequiredViewAsType(source, R.id.lnrToken, "field 'lnrToken'", LinearLayout.class);
        target.lyLoginByUserPassword = Utils.findRequiredViewAsType(source, R.id.lyLoginByUserPassword, "field 'lyLoginByUserPassword'", LinearLayout.class);
        target.buttonLoginByUserPassword = Utils.findRequiredViewAsType(source, R.id.buttonLoginByUserPassword, "field 'buttonLoginByUserPassword'", Button.class);
        target.lyLoginBySelfcare = Utils.findRequiredViewAsType(source, R.id.lyLoginBySelfcare, "field 'lyLoginBySelfcare'", LinearLayout.class);
        target.buttonLoginBySelfCare = Utils.findRequiredViewAsType(source, R.id.buttonLoginBySelfCare, "field 'buttonLoginBySelfCare'", Button.class);
        target.txtNomor = Utils.findRequiredViewAsType(source, R.id.txtNomor, "field 'txtNomor'", TextView.class);
        target.buttonSubmitLogin = Utils.findRequiredViewAsType(source, R.id.buttonSubmitLogin, "field 'buttonSubmitLogin'", Button.class);
        target.imManualSelfcare = Utils.findRequiredViewAsType(source, R.id.imManualSelfcare, "field 'imManualSelfcare'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.txt0 = Utils.findRequiredViewAsType(source, R.id.txt0, "field 'txt0'", TextView.class);
        target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
        target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
        target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
        target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
        // The id visible is bound as a Button to match the field's type; a view of another type at
        // that id fails the cast check.
        target.imageViewVisible = Utils.findRequiredViewAsType(source, R.id.visible, "field 'imageViewVisible'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        // After unbind, code that reads these fields in the fragment gets null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsContent = null;
        target.lnrTop2 = null;
        target.editTextCustomerNumber = null;
        target.editTextPassword = null;
        target.buttonSubmit = null;
        target.tilCustomerNumber = null;
        target.tilPassword = null;
        target.lnrToken = null;
        target.lyLoginByUserPassword = null;
        target.buttonLoginByUserPassword = null;
        target.lyLoginBySelfcare = null;
        target.buttonLoginBySelfCare = null;
        target.txtNomor = null;
        target.buttonSubmitLogin = null;
        target.imManualSelfcare = null;
        target.progressBar = null;
        target.txt0 = null;
        target.txt1 = null;
        target.txt2 = null;
        target.txt3 = null;
        target.txt4 = null;
        target.imageViewVisible = null;
    }
}
