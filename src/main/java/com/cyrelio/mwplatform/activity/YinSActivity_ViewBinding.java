/*
 * Binds YinSActivity's back icon, title text and WebView to their fields, and routes back-icon
 * clicks to the no-argument onViewClicked through a debouncing listener. The back icon is kept so
 * unbind can remove its listener. unbind works once and throws if called again.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class YinSActivity_ViewBinding implements Unbinder {
  private YinSActivity target;

  private View commonTitleIvBackView;

  public YinSActivity_ViewBinding(YinSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YinSActivity_ViewBinding(final YinSActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a mismatched view type throws an IllegalStateException at bind time, naming
    // the field.
    view = Utils.findRequiredView(source, R.id.commonTitle_ivBack, "field 'commonTitleIvBack' and method 'onViewClicked'");
    target.commonTitleIvBack = Utils.castView(view, R.id.commonTitle_ivBack, "field 'commonTitleIvBack'", ImageView.class);
    commonTitleIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    // The field named commonTitleTvBack is filled from the commonTitle_tv id, so renaming either
    // side must keep this pairing.
    target.commonTitleTvBack = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'commonTitleTvBack'", TextView.class);
    target.yiWeb = Utils.findRequiredViewAsType(source, R.id.yi_web, "field 'yiWeb'", WebView.class);
  }

  @Override
  public void unbind() {
    YinSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.commonTitleIvBack = null;
    target.commonTitleTvBack = null;
    target.yiWeb = null;

    // Removing the listener frees its captured reference to the activity.
    commonTitleIvBackView.setOnClickListener(null);
    commonTitleIvBackView = null;
  }
}
