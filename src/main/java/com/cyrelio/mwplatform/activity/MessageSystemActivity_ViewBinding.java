/*
 * Binds MessageSystemActivity's title text and back icon from a root view and routes debounced
 * clicks on the icon to onViewClicked.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class MessageSystemActivity_ViewBinding implements Unbinder {
  private MessageSystemActivity target;

  /**
   * Kept so unbind can remove the click listener from the icon.
   */
  private View view2131296367;

  public MessageSystemActivity_ViewBinding(MessageSystemActivity target) {
    // The one-argument form searches the window's decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public MessageSystemActivity_ViewBinding(final MessageSystemActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'commonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonTitle_ivBack, "field 'commonTitleIvBack' and method 'onViewClicked'");
    target.commonTitleIvBack = Utils.castView(view, R.id.commonTitle_ivBack, "field 'commonTitleIvBack'", ImageView.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageSystemActivity target = this.target;
    // A second unbind finds target null and throws; the first clears both fields and the icon's
    // listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleTv = null;
    target.commonTitleIvBack = null;

    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}
