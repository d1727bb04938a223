/*
 * Connects AuthenticationActivity's view fields and click handling to its layout and undoes that
 * connection on unbind. The constructor looks up each view by id under the given root, which
 * defaults to the window's decor view, and assigns it straight into the activity's fields. The
 * three clickable views, the install icon, the submit button and the back area, all forward to
 * onViewClick and are also kept here so unbind can detach their listeners. unbind clears every
 * field and may be called only once.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private AuthenticationActivity target;

  /**
   * Kept only so unbind can remove the install icon's click listener.
   */
  private View view2131296308;

  private View view2131296305;

  private View view2131296369;

  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    // Uses the whole window as the lookup root, so ids anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned directly from this class in the same package, so any field bound here must
   * not be private in AuthenticationActivity.
   */
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view has another
    // type, so a layout change that drops one of these views fails at bind time.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'titleTv'", TextView.class);
    target.authenticationEtDeviceBrand = Utils.findRequiredViewAsType(source, R.id.authentication_etDeviceBrand, "field 'authenticationEtDeviceBrand'", EditText.class);
    target.authenticationEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.authentication_etPhoneNum, "field 'authenticationEtPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.authentication_ivInstallation, "field 'authenticationIvInstallation' and method 'onViewClick'");
    target.authenticationIvInstallation = Utils.castView(view, R.id.authentication_ivInstallation, "field 'authenticationIvInstallation'", ImageView.class);
    view2131296308 = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled an
    // earlier one, which stops a fast double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view calls the same handler, which switches on the clicked view's id.
        target.onViewClick(clicked);
      }
    });
    target.authenticationTvInstallation = Utils.findRequiredViewAsType(source, R.id.authentication_tvInstallationTime, "field 'authenticationTvInstallation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.authentication_btnSubmit, "field 'authenticationBtnSubmit' and method 'onViewClick'");
    target.authenticationBtnSubmit = Utils.castView(view, R.id.authentication_btnSubmit, "field 'authenticationBtnSubmit'", Button.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.commonTitleIvBack = Utils.findRequiredViewAsType(source, R.id.commonTitle_ivBack, "field 'commonTitleIvBack'", ImageView.class);
    target.commonTitleTvBack = Utils.findRequiredViewAsType(source, R.id.commonTitle_tvBack, "field 'commonTitleTvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonTitle_rlBack, "field 'commonTitleRlBack' and method 'onViewClick'");
    target.commonTitleRlBack = Utils.castView(view, R.id.commonTitle_rlBack, "field 'commonTitleRlBack'", RelativeLayout.class);
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.authenticationTvIdVure = Utils.findRequiredViewAsType(source, R.id.authentication_tvIdVure, "field 'authenticationTvIdVure'", TextView.class);
    target.authenticationTvSupplierVure = Utils.findRequiredViewAsType(source, R.id.authentication_tvSupplierVure, "field 'authenticationTvSupplierVure'", TextView.class);
    target.authenticationTvSDeviceTypeVure = Utils.findRequiredViewAsType(source, R.id.authentication_tvSDeviceTypeVure, "field 'authenticationTvSDeviceTypeVure'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthenticationActivity target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity's views be released once bindings are cleared.
    target.titleTv = null;
    target.authenticationEtDeviceBrand = null;
    target.authenticationEtPhoneNum = null;
    target.authenticationIvInstallation = null;
    target.authenticationTvInstallation = null;
    target.authenticationBtnSubmit = null;
    target.commonTitleIvBack = null;
    target.commonTitleTvBack = null;
    target.commonTitleRlBack = null;
    target.authenticationTvIdVure = null;
    target.authenticationTvSupplierVure = null;
    target.authenticationTvSDeviceTypeVure = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
