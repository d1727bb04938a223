/*
 * Connects MessageWarningActivity to its layout: the constructor finds each view by id, stores it
 * in the activity's fields, and sends clicks on the back icon, the right title text and the two
 * select tabs to the one onViewClicked method. unbind undoes this and may run only once, after the
 * constructor.
 */
package com.cyrelio.mwplatform.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageWarningActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value means the bindings are already
   * cleared.
   */
  private MessageWarningActivity target;

  /**
   * These four fields keep the clickable views so that unbind can remove the listeners attached to
   * them.
   */
  private View view2131296367;

  private View view2131296372;

  private View view2131296717;

  private View view2131296716;

  public MessageWarningActivity_ViewBinding(MessageWarningActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MessageWarningActivity_ViewBinding(final MessageWarningActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field if the layout lacks this id, so a
    // layout mismatch fails at bind time rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.commonTitle_ivBack, "field 'commonTitleIvBack' and method 'onViewClicked'");
    target.commonTitleIvBack = Utils.castView(view, R.id.commonTitle_ivBack, "field 'commonTitleIvBack'", ImageView.class);
    view2131296367 = view;
    // All four listeners call the same onViewClicked, which has to tell the views apart by id; the
    // debouncing listener drops repeat clicks that arrive while one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'commonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonTitle_tvRight, "field 'commonTitleTvRight' and method 'onViewClicked'");
    target.commonTitleTvRight = Utils.castView(view, R.id.commonTitle_tvRight, "field 'commonTitleTvRight'", TextView.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_warning, "field 'tvSelectWarning' and method 'onViewClicked'");
    target.tvSelectWarning = Utils.castView(view, R.id.tv_select_warning, "field 'tvSelectWarning'", TextView.class);
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_closed, "field 'tvSelectClosed' and method 'onViewClicked'");
    target.tvSelectClosed = Utils.castView(view, R.id.tv_select_closed, "field 'tvSelectClosed'", TextView.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayoutWarn = Utils.findRequiredViewAsType(source, R.id.refreshLayout_warn, "field 'refreshLayoutWarn'", SmartRefreshLayout.class);
    target.recyclerViewWarn = Utils.findRequiredViewAsType(source, R.id.recyclerView_warn, "field 'recyclerViewWarn'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageWarningActivity target = this.target;
    // A second call throws, since the saved views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleIvBack = null;
    target.commonTitleTv = null;
    target.commonTitleTvRight = null;
    target.tvSelectWarning = null;
    target.tvSelectClosed = null;
    target.refreshLayoutWarn = null;
    target.recyclerViewWarn = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity.
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
  }
}
