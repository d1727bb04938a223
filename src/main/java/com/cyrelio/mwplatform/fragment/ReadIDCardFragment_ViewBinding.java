/*
 * Binds ReadIDCardFragment's device-selection and card-reading views and sends clicks on two of
 * them to onClickButton, then reverses this on unbind. Each lookup throws with its quoted
 * description if source lacks the id, and unbind throws if called a second time.
 */
package com.cyrelio.mwplatform.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class ReadIDCardFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ReadIDCardFragment target;

  private View view2131296364;

  private View view2131296361;

  public ReadIDCardFragment_ViewBinding(final ReadIDCardFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.collectRegister_tvDeviceName, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collectRegister_tvChooseDevice, "field 'tvChooseDevice' and method 'onClickButton'");
    target.tvChooseDevice = Utils.castView(view, R.id.collectRegister_tvChooseDevice, "field 'tvChooseDevice'", TextView.class);
    view2131296364 = view;
    // Both the choose-device text and the read button below use this handler, so onClickButton
    // must tell them apart by the view p0 it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    // The view is stored in view2131296361 so unbind can remove this listener.
    view = Utils.findRequiredView(source, R.id.collectRegister_btnReadIDCard, "field 'btnReadIDCard' and method 'onClickButton'");
    target.btnReadIDCard = Utils.castView(view, R.id.collectRegister_btnReadIDCard, "field 'btnReadIDCard'", Button.class);
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    target.llReadIDCard = Utils.findRequiredViewAsType(source, R.id.collectRegister_llReadIDCard, "field 'llReadIDCard'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReadIDCardFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvChooseDevice = null;
    target.btnReadIDCard = null;
    target.llReadIDCard = null;

    // Listeners are removed after the fields are nulled, and the base unbind runs last.
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;

    super.unbind();
  }
}
