/*
 * Wires SelectDirectionActivity's views to its fields and click handler, following the Butter
 * Knife binding pattern. The constructor finds eighteen views in the source hierarchy and stores
 * each in a field of the activity. Ten of those views also get a debouncing listener that forwards
 * the clicked view to the activity's single onViewClicked(View), and these ten are kept in this
 * object so unbind can detach the listeners later. The constructor must run before unbind, and
 * unbind may run only once because a second call throws.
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

public class SelectDirectionActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private SelectDirectionActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove it;
   * views that only fill a field are not kept here.
   */
  private View headImgView;
  private View userSettingView;
  private View queryRegisterImgView;
  private View collectRegistImgView;
  private View projectLayoutView;
  private View createTeamImgView;
  private View workerTransferView;
  private View voiceRegistImgView;
  private View bindDeviceImgView;
  private View getMessageImgView;

  /**
   * Searches the window's decor view, so the activity's layout must already be set into the window
   * or every required lookup fails.
   */
  public SelectDirectionActivity_ViewBinding(SelectDirectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is absent from source, or a view's type differs from the
   * field's type, Butter Knife throws an IllegalStateException naming the field from the
   * description string. A layout change that drops or retypes one of these ids therefore fails
   * here, at bind time.
   */
  public SelectDirectionActivity_ViewBinding(final SelectDirectionActivity target, View source) {
    this.target = target;

    View view;
    // This uses findRequiredView plus castView instead of findRequiredViewAsType because the
    // untyped view is also needed to attach the listener and to remember it for unbind.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view that arrive before the
    // main thread's next pass, so one tap cannot fire onViewClicked twice. The anonymous class
    // captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // userName only fills a field; it gets no listener and is not kept for unbind.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_setting, "field 'userSetting' and method 'onViewClicked'");
    target.userSetting = Utils.castView(view, R.id.user_setting, "field 'userSetting'", ImageView.class);
    userSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.query_register_img, "field 'queryRegisterImg' and method 'onViewClicked'");
    target.queryRegisterImg = Utils.castView(view, R.id.query_register_img, "field 'queryRegisterImg'", ImageView.class);
    queryRegisterImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collect_regist_img, "field 'collectRegistImg' and method 'onViewClicked'");
    target.collectRegistImg = Utils.castView(view, R.id.collect_regist_img, "field 'collectRegistImg'", ImageView.class);
    collectRegistImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.projectSelelctItemTvProjectName = Utils.findRequiredViewAsType(source, R.id.project_SelelctItem_tvProjectName, "field 'projectSelelctItemTvProjectName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.project_layout, "field 'projectLayout' and method 'onViewClicked'");
    target.projectLayout = Utils.castView(view, R.id.project_layout, "field 'projectLayout'", RelativeLayout.class);
    projectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // createTeamImg and workerTransfer share onViewClicked with every other clickable view here;
    // the handler receives the clicked view itself as its argument.
    view = Utils.findRequiredView(source, R.id.create_team_img, "field 'createTeamImg' and method 'onViewClicked'");
    target.createTeamImg = Utils.castView(view, R.id.create_team_img, "field 'createTeamImg'", ImageView.class);
    createTeamImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.worker_transfer, "field 'workerTransfer' and method 'onViewClicked'");
    target.workerTransfer = Utils.castView(view, R.id.worker_transfer, "field 'workerTransfer'", ImageView.class);
    workerTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three RelativeLayout rows here and bindDeviceRl below are assigned only, with no click
    // handling from this class.
    target.createTeamRl = Utils.findRequiredViewAsType(source, R.id.create_team_rl, "field 'createTeamRl'", RelativeLayout.class);
    target.workerTransferRl = Utils.findRequiredViewAsType(source, R.id.worker_transfer_rl, "field 'workerTransferRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_regist_img, "field 'voiceRegistImg' and method 'onViewClicked'");
    target.voiceRegistImg = Utils.castView(view, R.id.voice_regist_img, "field 'voiceRegistImg'", ImageView.class);
    voiceRegistImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_device_img, "field 'bindDeviceImg' and method 'onViewClicked'");
    target.bindDeviceImg = Utils.castView(view, R.id.bind_device_img, "field 'bindDeviceImg'", ImageView.class);
    bindDeviceImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindDeviceRl = Utils.findRequiredViewAsType(source, R.id.bind_device_rl, "field 'bindDeviceRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.get_message_img, "field 'getMessageImg' and method 'onViewClicked'");
    target.getMessageImg = Utils.castView(view, R.id.get_message_img, "field 'getMessageImg'", ImageView.class);
    getMessageImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageIndex = Utils.findRequiredViewAsType(source, R.id.tv_message_index, "field 'tvMessageIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target before anything else means a second unbind sees
    // null and throws instead of touching views again.
    SelectDirectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all eighteen view fields of the activity, so it no longer holds these views; code in
    // the activity that reads them afterwards gets null.
    target.headImg = null;
    target.userName = null;
    target.userSetting = null;
    target.relativeLayout = null;
    target.queryRegisterImg = null;
    target.textView = null;
    target.collectRegistImg = null;
    target.projectSelelctItemTvProjectName = null;
    target.projectLayout = null;
    target.createTeamImg = null;
    target.workerTransfer = null;
    target.createTeamRl = null;
    target.workerTransferRl = null;
    target.voiceRegistImg = null;
    target.bindDeviceImg = null;
    target.bindDeviceRl = null;
    target.getMessageImg = null;
    target.tvMessageIndex = null;

    // Removing each listener drops the anonymous object that references the activity, so these
    // views cannot keep it reachable or call onViewClicked after unbinding.
    headImgView.setOnClickListener(null);
    headImgView = null;
    userSettingView.setOnClickListener(null);
    userSettingView = null;
    queryRegisterImgView.setOnClickListener(null);
    queryRegisterImgView = null;
    collectRegistImgView.setOnClickListener(null);
    collectRegistImgView = null;
    projectLayoutView.setOnClickListener(null);
    projectLayoutView = null;
    createTeamImgView.setOnClickListener(null);
    createTeamImgView = null;
    workerTransferView.setOnClickListener(null);
    workerTransferView = null;
    voiceRegistImgView.setOnClickListener(null);
    voiceRegistImgView = null;
    bindDeviceImgView.setOnClickListener(null);
    bindDeviceImgView = null;
    getMessageImgView.setOnClickListener(null);
    getMessageImgView = null;
  }
}
