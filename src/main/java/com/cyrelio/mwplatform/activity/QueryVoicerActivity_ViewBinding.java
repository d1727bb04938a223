/*
 * Wires QueryVoicerActivity to its layout: required views are looked up by id under the _vc names
 * and stored in activity fields whose names match the register screen. Five views get debounced
 * listeners that forward to onClick. Those five views are also held here so unbind can remove
 * their listeners after nulling the fields. Bind after the content view is set; unbind works once.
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
 * Binds QueryVoicerActivity's fields and routes five clickable views to onClick(View).
 */
public class QueryVoicerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone, and a later unbind throws.
   */
  private QueryVoicerActivity target;

  /**
   * Only employeeList_vc_rlCompany among these also feeds an activity field; the other four exist
   * solely so unbind can detach them.
   */
  private View commonTitleRlBackView;
  private View employeeListVcBtnCollectRegisterView;
  private View employeeListVcRlCompanyView;
  private View employeeListVcBtnCancelView;
  private View employeeListVcBtnOKView;

  public QueryVoicerActivity_ViewBinding(QueryVoicerActivity target) {
    // Defaults the lookup root to the decor view, which requires the window content to exist
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public QueryVoicerActivity_ViewBinding(final QueryVoicerActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_vc_et, "field 'searchEt'", EditText.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview_vc, "field 'listview'", ListView.class);
    target.collectRegisterLL = Utils.findRequiredViewAsType(source, R.id.employeeList_vc_llnotfound, "field 'collectRegisterLL'", LinearLayout.class);
    // The title uses the shared commonTitle ids without the _vc suffix, the same ids the register
    // screen binds.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'titleTv'", TextView.class);
    // Id and field names differ here: the _vc id fills the field employeeList_rlCompany, and the
    // same view object receives the click listener.
    view = Utils.findRequiredView(source, R.id.employeeList_vc_rlCompany, "field 'employeeList_rlCompany' and method 'onClick'");
    target.employeeList_rlCompany = Utils.castView(view, R.id.employeeList_vc_rlCompany, "field 'employeeList_rlCompany'", RelativeLayout.class);
    employeeListVcRlCompanyView = view;
    // Because the debounce flag is static across all such listeners, a second tap on any bound
    // view before the posted reset runs is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener forwards the clicked view to the one onClick handler, which must branch on
        // its id.
        target.onClick(p0);
      }
    });
    target.lvCompany = Utils.findRequiredViewAsType(source, R.id.employeeList_vc_loopViewCompany, "field 'lvCompany'", LoopView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.employeeList_vc_llCompany, "field 'llCompany'", LinearLayout.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.employeeList_vc_tvCompanyName, "field 'tvCompanyName'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.employeeList_vc_ivNext, "field 'ivNext'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.commonTitle_rlBack, "method 'onClick'");
    commonTitleRlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.employeeList_vc_btnCollectRegister, "method 'onClick'");
    employeeListVcBtnCollectRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.employeeList_vc_btnCancel, "method 'onClick'");
    employeeListVcBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.employeeList_vc_btnOK, "method 'onClick'");
    employeeListVcBtnOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QueryVoicerActivity target = this.target;
    // Guards against a double unbind: target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after it has been unbound.
    target.searchEt = null;
    target.listview = null;
    target.collectRegisterLL = null;
    target.titleTv = null;
    target.employeeList_rlCompany = null;
    target.lvCompany = null;
    target.llCompany = null;
    target.tvCompanyName = null;
    target.ivNext = null;

    // Detaching listeners matters because each anonymous listener references the activity through
    // its captured target.
    commonTitleRlBackView.setOnClickListener(null);
    commonTitleRlBackView = null;
    employeeListVcBtnCollectRegisterView.setOnClickListener(null);
    employeeListVcBtnCollectRegisterView = null;
    employeeListVcRlCompanyView.setOnClickListener(null);
    employeeListVcRlCompanyView = null;
    employeeListVcBtnCancelView.setOnClickListener(null);
    employeeListVcBtnCancelView = null;
    employeeListVcBtnOKView.setOnClickListener(null);
    employeeListVcBtnOKView = null;
  }
}
