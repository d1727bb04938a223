/*
 * Binds SettingActivity's eight annotated fields to views found in the source hierarchy and routes
 * five of them to onViewClicked(View) through debouncing listeners. The five clickable views are
 * kept here so unbind can remove their listeners. relativeLayout4, relativeLayout3 and versionName
 * are only assigned, and the activity sets relativeLayout4's click handling itself. unbind clears
 * the target first, so it works once and throws on a second call.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Views that received listeners, held only so unbind can detach them.
   */
  private View commonTitleIvBackView;
  private View commonTitleTvBackView;
  private View showImgView;
  private View exitLoginTvView;
  private View rlEnterYinsView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so the activity's layout must be set first or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws an IllegalStateException naming the field from the
    // description string, so layout changes surface here, at bind time.
    view = Utils.findRequiredView(source, R.id.commonTitle_ivBack, "field 'commonTitleIvBack' and method 'onViewClicked'");
    target.commonTitleIvBack = Utils.castView(view, R.id.commonTitle_ivBack, "field 'commonTitleIvBack'", ImageView.class);
    commonTitleIvBackView = view;
    // The debouncing listener drops extra clicks that land before the main thread's next pass, and
    // it holds target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commonTitle_tvBack, "field 'commonTitleTvBack' and method 'onViewClicked'");
    target.commonTitleTvBack = Utils.castView(view, R.id.commonTitle_tvBack, "field 'commonTitleTvBack'", TextView.class);
    commonTitleTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_img, "field 'showImg' and method 'onViewClicked'");
    target.showImg = Utils.castView(view, R.id.show_img, "field 'showImg'", ImageView.class);
    showImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login_tv, "field 'exitLoginTv' and method 'onViewClicked'");
    target.exitLoginTv = Utils.castView(view, R.id.exit_login_tv, "field 'exitLoginTv'", TextView.class);
    exitLoginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views only fill fields and get no listener from this class.
    target.relativeLayout4 = Utils.findRequiredViewAsType(source, R.id.relativeLayout4, "field 'relativeLayout4'", RelativeLayout.class);
    target.relativeLayout3 = Utils.findRequiredViewAsType(source, R.id.relativeLayout3, "field 'relativeLayout3'", RelativeLayout.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_enter_yins, "field 'rlEnterYins' and method 'onViewClicked'");
    target.rlEnterYins = Utils.castView(view, R.id.rl_enter_yins, "field 'rlEnterYins'", RelativeLayout.class);
    rlEnterYinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind throw rather than run on views
    // that are already cleared.
    this.target = null;

    target.commonTitleIvBack = null;
    target.commonTitleTvBack = null;
    target.showImg = null;
    target.exitLoginTv = null;
    target.relativeLayout4 = null;
    target.relativeLayout3 = null;
    target.versionName = null;
    target.rlEnterYins = null;

    // Detaching the listeners releases their references to the activity and stops clicks from
    // reaching onViewClicked after unbinding.
    commonTitleIvBackView.setOnClickListener(null);
    commonTitleIvBackView = null;
    commonTitleTvBackView.setOnClickListener(null);
    commonTitleTvBackView = null;
    showImgView.setOnClickListener(null);
    showImgView = null;
    exitLoginTvView.setOnClickListener(null);
    exitLoginTvView = null;
    rlEnterYinsView.setOnClickListener(null);
    rlEnterYinsView = null;
  }
}
