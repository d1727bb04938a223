/*
 * Binds the ID-card info fragment's layout views to its fields and wires two click handlers, then
 * reverses both on unbind. The constructor looks up every view in source by id and stores it on
 * the target. It fails with the quoted description when an id is missing or the view is of another
 * type. The certification button and the union-time row both forward clicks to
 * onClickCertifacation, and those two views are also kept in private fields. unbind may run once:
 * it clears the target, nulls its view fields, removes both listeners and then calls the base
 * unbind.
 */
package com.cyrelio.mwplatform.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class IDCardInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null while bound; unbind checks it to reject a second call and clears it before anything
   * else.
   */
  private IDCardInfoFragment target;

  /**
   * Kept, with the field below, only so unbind can remove the listener set on that view.
   */
  private View view2131296490;

  private View view2131296546;

  /**
   * The base constructor runs before these lookups. Each lookup throws if source lacks the id, so
   * the layout must contain all of them.
   */
  public IDCardInfoFragment_ViewBinding(final IDCardInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.idcardInfo_ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.ivCameraPhoto = Utils.findRequiredViewAsType(source, R.id.idcardInfo_ivCameraPhoto, "field 'ivCameraPhoto'", ImageView.class);
    target.tvCertName = Utils.findRequiredViewAsType(source, R.id.idcardInfo_tvCertName, "field 'tvCertName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.idcardInfo_tvGender, "field 'tvGender'", TextView.class);
    target.tvCertNum = Utils.findRequiredViewAsType(source, R.id.idcardInfo_tvCertNum, "field 'tvCertNum'", TextView.class);
    target.tvCertAddress = Utils.findRequiredViewAsType(source, R.id.idcardInfo_tvCertAddress, "field 'tvCertAddress'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.idcardInfo_etPhoneNum, "field 'etPhoneNum'", EditText.class);
    // Fetched untyped first so the same view can take the listener and be stored here, while the
    // cast Button goes to btnCerfication.
    view = Utils.findRequiredView(source, R.id.idcardInfo_btnCerfication, "field 'btnCerfication' and method 'onClickCertifacation'");
    target.btnCerfication = Utils.castView(view, R.id.idcardInfo_btnCerfication, "field 'btnCerfication'", Button.class);
    view2131296490 = view;
    // Debounced clicks reach onClickCertifacation with the clicked view, which is how that handler
    // separates this button from the union-time row bound below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCertifacation(p0);
      }
    });
    target.llCompareResult = Utils.findRequiredViewAsType(source, R.id.idcardInfo_llCompareResult, "field 'llCompareResult'", LinearLayout.class);
    target.ivCompareResult = Utils.findRequiredViewAsType(source, R.id.idcardInfo_ivCompareResult, "field 'ivCompareResult'", ImageView.class);
    target.tvCompareResult = Utils.findRequiredViewAsType(source, R.id.idcardInfo_tvCompareResult, "field 'tvCompareResult'", TextView.class);
    target.tvCompareResultHint = Utils.findRequiredViewAsType(source, R.id.idcardInfo_tvCompareResultHint, "field 'tvCompareResultHint'", TextView.class);
    target.llPhoneNum = Utils.findRequiredViewAsType(source, R.id.idcardInfo_llPhoneNum, "field 'llPhoneNum'", LinearLayout.class);
    target.politicsSpinner = Utils.findRequiredViewAsType(source, R.id.politics_spinner, "field 'politicsSpinner'", Spinner.class);
    target.educationSpinner = Utils.findRequiredViewAsType(source, R.id.education_spinner, "field 'educationSpinner'", Spinner.class);
    target.joinUnionSwitch = Utils.findRequiredViewAsType(source, R.id.join_union_switch, "field 'joinUnionSwitch'", Switch.class);
    target.unionTimeTv = Utils.findRequiredViewAsType(source, R.id.union_time_tv, "field 'unionTimeTv'", TextView.class);
    // This is the second source for onClickCertifacation. It is a LinearLayout row, so the handler
    // cannot assume its argument is a Button.
    view = Utils.findRequiredView(source, R.id.ln_select_unionTime, "field 'lnSelectUnionTime' and method 'onClickCertifacation'");
    target.lnSelectUnionTime = Utils.castView(view, R.id.ln_select_unionTime, "field 'lnSelectUnionTime'", LinearLayout.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCertifacation(p0);
      }
    });
    target.imgPoliticsRight = Utils.findRequiredViewAsType(source, R.id.img_politics_right, "field 'imgPoliticsRight'", ImageView.class);
    target.imgEducationRight = Utils.findRequiredViewAsType(source, R.id.img_education_right, "field 'imgEducationRight'", ImageView.class);
    target.maritalSpinner = Utils.findRequiredViewAsType(source, R.id.marital_spinner, "field 'maritalSpinner'", Spinner.class);
    target.imgMaritalRight = Utils.findRequiredViewAsType(source, R.id.img_marital_right, "field 'imgMaritalRight'", ImageView.class);
    target.llSwitchJoinUnion = Utils.findRequiredViewAsType(source, R.id.ll_switch_join_union, "field 'llSwitchJoinUnion'", LinearLayout.class);
    target.imgUnionTimeRight = Utils.findRequiredViewAsType(source, R.id.img_union_time_right, "field 'imgUnionTimeRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    IDCardInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivCameraPhoto = null;
    target.tvCertName = null;
    target.tvGender = null;
    target.tvCertNum = null;
    target.tvCertAddress = null;
    target.etPhoneNum = null;
    target.btnCerfication = null;
    target.llCompareResult = null;
    target.ivCompareResult = null;
    target.tvCompareResult = null;
    target.tvCompareResultHint = null;
    target.llPhoneNum = null;
    target.politicsSpinner = null;
    target.educationSpinner = null;
    target.joinUnionSwitch = null;
    target.unionTimeTv = null;
    target.lnSelectUnionTime = null;
    target.imgPoliticsRight = null;
    target.imgEducationRight = null;
    target.maritalSpinner = null;
    target.imgMaritalRight = null;
    target.llSwitchJoinUnion = null;
    target.imgUnionTimeRight = null;

    // The listeners capture the fragment, so detaching them stops clicks on these views from
    // reaching it after unbind.
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;

    super.unbind();
  }
}
