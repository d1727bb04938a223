/*
 * Binds the title-bar fields of a BaseFragment, the back area, back icon, back text, title text
 * and right icon, from an inflated view, and later releases them through unbind.
 */
package com.cyrelio.mwplatform.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, so every layout a
    // BaseFragment subclass inflates must contain the common title bar.
    target.backLL = Utils.findRequiredViewAsType(source, R.id.commonTitle_rlBack, "field 'backLL'", RelativeLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.commonTitle_ivBack, "field 'backIv'", ImageView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tvBack, "field 'backTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'titleTv'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.commonTitle_ivRight, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLL = null;
    target.backIv = null;
    target.backTv = null;
    target.titleTv = null;
    target.ivRight = null;
  }
}
