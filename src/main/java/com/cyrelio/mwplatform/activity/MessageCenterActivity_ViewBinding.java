/*
 * Binds MessageCenterActivity's six view fields under a root view and sends clicks from the two
 * list rows and the back icon to onViewClicked(View). The three clickable views are also held here
 * so unbind can detach their listeners. unbind may run only once after binding.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind clears it, and a null value makes a later unbind throw.
   */
  private MessageCenterActivity target;

  /**
   * Each field holds one clickable view so unbind can remove its listener.
   */
  private View view2131296541;
  private View view2131296542;
  private View view2131296367;

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // Views with no click handler are looked up and cast in one step and are not kept here.
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'commonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_system, "field 'llMessageSystem' and method 'onViewClicked'");
    target.llMessageSystem = Utils.castView(view, R.id.ll_message_system, "field 'llMessageSystem'", LinearLayout.class);
    view2131296541 = view;
    // The debouncing listener passes on the clicked view, whose id onViewClicked switches on to
    // choose the screen to open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_warning, "field 'llMessageWarning' and method 'onViewClicked'");
    target.llMessageWarning = Utils.castView(view, R.id.ll_message_warning, "field 'llMessageWarning'", LinearLayout.class);
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSystemMessageIndex = Utils.findRequiredViewAsType(source, R.id.tv_system_message_index, "field 'tvSystemMessageIndex'", TextView.class);
    target.tvWarningMessageIndex = Utils.findRequiredViewAsType(source, R.id.tv_warning_message_index, "field 'tvWarningMessageIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonTitle_ivBack, "field 'commonTitleIvBack' and method 'onViewClicked'");
    target.commonTitleIvBack = Utils.castView(view, R.id.commonTitle_ivBack, "field 'commonTitleIvBack'", ImageView.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if bindings were already cleared; otherwise it nulls the
   * activity's fields and then removes each stored listener.
   */
  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleTv = null;
    target.llMessageSystem = null;
    target.llMessageWarning = null;
    target.tvSystemMessageIndex = null;
    target.tvWarningMessageIndex = null;
    target.commonTitleIvBack = null;

    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}
