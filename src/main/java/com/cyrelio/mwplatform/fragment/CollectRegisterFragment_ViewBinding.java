/*
 * Binds the collect-register fragment's layout views to its fields and wires their clicks, then
 * reverses both on unbind. The constructor looks up each view in source by id, checks its type and
 * stores it on the target. Five image views forward clicks to imgClick, and the emp_sure view
 * forwards to btnClick. Each of those six clickable views is also held in a private field so
 * unbind can detach its listener. unbind works only once: it clears the target reference, nulls
 * the fragment's view fields, removes the six listeners and lastly calls the base unbind.
 */
package com.cyrelio.mwplatform.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.view.MyGridView;

/**
 * The binding is live while target is non-null; the constructor sets it, and unbind clears it,
 * which is how a second unbind is detected.
 */
public class CollectRegisterFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CollectRegisterFragment target;

  /**
   * This and the five fields below keep the views that got click listeners, because unbind needs
   * each such view to detach its listener, and the fragment has no field of its own for the
   * emp_sure view.
   */
  private View view2131296386;

  private View view2131296379;

  private View view2131296381;

  private View view2131296675;

  private View view2131296460;

  private View view2131296417;

  /**
   * Every lookup here is required: if source lacks an id or the view is of another type, the Utils
   * call throws with the quoted description, so the layout and these fields must be changed
   * together. The base constructor runs before any of them.
   */
  public CollectRegisterFragment_ViewBinding(final CollectRegisterFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Reused for each view that needs both a field and a listener: the untyped view gets the
    // listener and is stored, and the cast view goes to the target field.
    View view;
    target.partmentLayout6 = Utils.findRequiredViewAsType(source, R.id.relativeLayout6, "field 'partmentLayout6'", RelativeLayout.class);
    target.manageNameSpinner = Utils.findRequiredViewAsType(source, R.id.manage_name_spinner, "field 'manageNameSpinner'", Spinner.class);
    target.rlAddVoice = Utils.findRequiredViewAsType(source, R.id.rl_add_voice, "field 'rlAddVoice'", RelativeLayout.class);
    target.llManageVisibility = Utils.findRequiredViewAsType(source, R.id.ll_manage_visibility, "field 'llManageVisibility'", LinearLayout.class);
    target.attentionTimeTv = Utils.findRequiredViewAsType(source, R.id.attention_time_tv, "field 'attentionTimeTv'", TextView.class);
    target.switchContractRegist = Utils.findRequiredViewAsType(source, R.id.switch_contract_regist, "field 'switchContractRegist'", Switch.class);
    target.contractNumberEtNum = Utils.findRequiredViewAsType(source, R.id.contract_number_etNum, "field 'contractNumberEtNum'", EditText.class);
    target.contractStartTimeTv = Utils.findRequiredViewAsType(source, R.id.contract_start_time_tv, "field 'contractStartTimeTv'", TextView.class);
    // The description names both the field and the method, so a missing contract_start_img reports
    // both bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.contract_start_img, "field 'contractStartImg' and method 'imgClick'");
    target.contractStartImg = Utils.castView(view, R.id.contract_start_img, "field 'contractStartImg'", ImageView.class);
    view2131296386 = view;
    // Clicks pass through a debouncing listener that drops rapid repeats, then reach imgClick with
    // the clicked view. The same handler serves five images, so imgClick must tell them apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    target.contractEffectTimeTv = Utils.findRequiredViewAsType(source, R.id.contract_effect_time_tv, "field 'contractEffectTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contract_effect_img, "field 'contractEffectImg' and method 'imgClick'");
    target.contractEffectImg = Utils.castView(view, R.id.contract_effect_img, "field 'contractEffectImg'", ImageView.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    target.contractFailureTimeTv = Utils.findRequiredViewAsType(source, R.id.contract_failure_time_tv, "field 'contractFailureTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contract_failure_img, "field 'contractFailureImg' and method 'imgClick'");
    target.contractFailureImg = Utils.castView(view, R.id.contract_failure_img, "field 'contractFailureImg'", ImageView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    target.tvContractRiginalName = Utils.findRequiredViewAsType(source, R.id.tv_contract_riginal_name, "field 'tvContractRiginalName'", TextView.class);
    target.tvPdfTitle = Utils.findRequiredViewAsType(source, R.id.tv_pdf_title, "field 'tvPdfTitle'", TextView.class);
    target.llContractVisibility = Utils.findRequiredViewAsType(source, R.id.ll_contract_visibility, "field 'llContractVisibility'", LinearLayout.class);
    target.rlWorkNameVisb = Utils.findRequiredViewAsType(source, R.id.rl_work_name_visb, "field 'rlWorkNameVisb'", RelativeLayout.class);
    target.llCampanyVisible = Utils.findRequiredViewAsType(source, R.id.ll_campany_visible, "field 'llCampanyVisible'", LinearLayout.class);
    target.gradAppointment = Utils.findRequiredViewAsType(source, R.id.grad_appointment, "field 'gradAppointment'", MyGridView.class);
    target.gradContract = Utils.findRequiredViewAsType(source, R.id.grad_contract, "field 'gradContract'", MyGridView.class);
    target.company_spinner = Utils.findRequiredViewAsType(source, R.id.company_spinner, "field 'company_spinner'", Spinner.class);
    // Field names do not follow the ids here: employ_type_spinner feeds empCategory_spinner,
    // team_name_spinner feeds workType_spinner, part_empyoy_type_spinner feeds empJobType_spinner,
    // and work_name_spinner feeds jobName_spinner, so a layout change must keep these exact pairs.
    target.empCategory_spinner = Utils.findRequiredViewAsType(source, R.id.employ_type_spinner, "field 'empCategory_spinner'", Spinner.class);
    target.workType_spinner = Utils.findRequiredViewAsType(source, R.id.team_name_spinner, "field 'workType_spinner'", Spinner.class);
    target.empJobType_spinner = Utils.findRequiredViewAsType(source, R.id.part_empyoy_type_spinner, "field 'empJobType_spinner'", Spinner.class);
    target.jobName_spinner = Utils.findRequiredViewAsType(source, R.id.work_name_spinner, "field 'jobName_spinner'", Spinner.class);
    target.start_time_tv = Utils.findRequiredViewAsType(source, R.id.select_start_time_tv, "field 'start_time_tv'", TextView.class);
    // start_img and end_img below join the three contract images on imgClick, bringing that
    // handler to five sources.
    view = Utils.findRequiredView(source, R.id.start_img, "field 'start_img' and method 'imgClick'");
    target.start_img = Utils.castView(view, R.id.start_img, "field 'start_img'", ImageView.class);
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    target.end_time_tv = Utils.findRequiredViewAsType(source, R.id.select_end_time_tv, "field 'end_time_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_img, "field 'end_img' and method 'imgClick'");
    target.end_img = Utils.castView(view, R.id.end_img, "field 'end_img'", ImageView.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    // The identity display views use ids unlike their field names, for example document_pic_img
    // for ivPhoto and card_number_tv for tvCertNum.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.document_pic_img, "field 'ivPhoto'", ImageView.class);
    target.ivCameraPhoto = Utils.findRequiredViewAsType(source, R.id.real_name_img, "field 'ivCameraPhoto'", ImageView.class);
    target.tvCertName = Utils.findRequiredViewAsType(source, R.id.card_name_tv, "field 'tvCertName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.card_emp_sex_tv, "field 'tvGender'", TextView.class);
    target.tvCertNum = Utils.findRequiredViewAsType(source, R.id.card_number_tv, "field 'tvCertNum'", TextView.class);
    target.tvCertAddress = Utils.findRequiredViewAsType(source, R.id.emp_address_tv, "field 'tvCertAddress'", TextView.class);
    // emp_sure is bound for its click only: no fragment field receives it, so view2131296417 is
    // the only reference the binding keeps for detaching the listener later.
    view = Utils.findRequiredView(source, R.id.emp_sure, "method 'btnClick'");
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor in order: drop the target, null its view fields, detach the listeners,
   * then let the base class clean up.
   */
  @Override
  public void unbind() {
    CollectRegisterFragment target = this.target;
    // A repeated unbind fails here because the next line cleared target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these leaves the fragment with no view references, so fragment code that touches
    // them after unbind sees null.
    target.partmentLayout6 = null;
    target.manageNameSpinner = null;
    target.rlAddVoice = null;
    target.llManageVisibility = null;
    target.attentionTimeTv = null;
    target.switchContractRegist = null;
    target.contractNumberEtNum = null;
    target.contractStartTimeTv = null;
    target.contractStartImg = null;
    target.contractEffectTimeTv = null;
    target.contractEffectImg = null;
    target.contractFailureTimeTv = null;
    target.contractFailureImg = null;
    target.tvContractRiginalName = null;
    target.tvPdfTitle = null;
    target.llContractVisibility = null;
    target.rlWorkNameVisb = null;
    target.llCampanyVisible = null;
    target.gradAppointment = null;
    target.gradContract = null;
    target.company_spinner = null;
    target.empCategory_spinner = null;
    target.workType_spinner = null;
    target.empJobType_spinner = null;
    target.jobName_spinner = null;
    target.start_time_tv = null;
    target.start_img = null;
    target.end_time_tv = null;
    target.end_img = null;
    target.ivPhoto = null;
    target.ivCameraPhoto = null;
    target.tvCertName = null;
    target.tvGender = null;
    target.tvCertNum = null;
    target.tvCertAddress = null;

    // The anonymous listeners hold the target, so removing them stops these views from calling
    // into the fragment after unbind; each field is then cleared too.
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;

    // Base cleanup runs last, mirroring the constructor, where the base constructor ran first.
    super.unbind();
  }
}
