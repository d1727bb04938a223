/*
 * Wires QueryRegisterActivity to its layout: the constructor looks up each required view by id,
 * stores it in the matching activity field and attaches debounced click listeners that forward to
 * the activity's single onClick. The five click views are also kept here so unbind can later
 * detach their listeners and null every field it set. Binding must happen after the activity's
 * content view is set, and unbind may be called only once.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;
import com.weigan.loopview.LoopView;

/**
 * Binds QueryRegisterActivity's fields and routes five clickable views to onClick(View).
 */
public class QueryRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to reject a second call.
   */
  private QueryRegisterActivity target;

  /**
   * Views holding click listeners; kept because four of them have no activity field through which
   * unbind could reach them.
   */
  private View employeeListBtnOKView;
  private View commonTitleRlBackView;
  private View employeeListRlCompanyView;
  private View employeeListBtnCancelView;
  private View employeeListBtnCollectRegisterView;

  public QueryRegisterActivity_ViewBinding(QueryRegisterActivity target) {
    // Searches the window's whole decor view, so ids from any part of the activity window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public QueryRegisterActivity_ViewBinding(final QueryRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'titleTv'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.employeeList_tvCompanyName, "field 'tvCompanyName'", TextView.class);
    target.lvCompany = Utils.findRequiredViewAsType(source, R.id.employeeList_loopViewCompany, "field 'lvCompany'", LoopView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.employeeList_llCompany, "field 'llCompany'", LinearLayout.class);
    // Found once, then cast for the field and reused as the click source, so the field and the
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.employeeList_rlCompany, "field 'employeeList_rlCompany' and method 'onClick'");
    target.employeeList_rlCompany = Utils.castView(view, R.id.employeeList_rlCompany, "field 'employeeList_rlCompany'", RelativeLayout.class);
    employeeListRlCompanyView = view;
    // The debouncing listener uses a static flag shared by all such listeners and reset by a post
    // on the view, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick, which has to tell the views apart by id.
        target.onClick(p0);
      }
    });
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.employeeList_ivNext, "field 'ivNext'", ImageView.class);
    target.collectRegisterLL = Utils.findRequiredViewAsType(source, R.id.employeeList_llnotfound, "field 'collectRegisterLL'", LinearLayout.class);
    // Method-only binding: there is no activity field, so this reference is the only handle unbind
    // has.
    view = Utils.findRequiredView(source, R.id.employeeList_btnOK, "method 'onClick'");
    employeeListBtnOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commonTitle_rlBack, "method 'onClick'");
    commonTitleRlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.employeeList_btnCancel, "method 'onClick'");
    employeeListBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.employeeList_btnCollectRegister, "method 'onClick'");
    employeeListBtnCollectRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QueryRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.searchEt = null;
    target.listview = null;
    target.tvCompanyName = null;
    target.lvCompany = null;
    target.llCompany = null;
    target.employeeList_rlCompany = null;
    target.ivNext = null;
    target.collectRegisterLL = null;

    // Listeners are cleared because each one captures the activity; leaving them would keep the
    // activity reachable from these views.
    employeeListBtnOKView.setOnClickListener(null);
    employeeListBtnOKView = null;
    commonTitleRlBackView.setOnClickListener(null);
    commonTitleRlBackView = null;
    employeeListRlCompanyView.setOnClickListener(null);
    employeeListRlCompanyView = null;
    employeeListBtnCancelView.setOnClickListener(null);
    employeeListBtnCancelView = null;
    employeeListBtnCollectRegisterView.setOnClickListener(null);
    employeeListBtnCollectRegisterView = null;
  }
}
