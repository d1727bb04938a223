/*
 * Binds CreateTeamActivity's views for ButterKnife. The constructor looks up the six annotated
 * views into the activity's fields and routes clicks on the confirm and back views to onViewClick.
 * unbind reverses both and may run only once.
 */
package com.cyrelio.mwplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class CreateTeamActivity_ViewBinding implements Unbinder {
  private CreateTeamActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131296389;

  private View view2131296369;

  @UiThread
  public CreateTeamActivity_ViewBinding(CreateTeamActivity target) {
    // Without an explicit root, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateTeamActivity_ViewBinding(final CreateTeamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'titleTv'", TextView.class);
    target.company_spinner = Utils.findRequiredViewAsType(source, R.id.company_spinner, "field 'company_spinner'", Spinner.class);
    target.etTeamName = Utils.findRequiredViewAsType(source, R.id.create_team_etTeamName, "field 'etTeamName'", EditText.class);
    target.etLeaderName = Utils.findRequiredViewAsType(source, R.id.create_team_etLeaderName, "field 'etLeaderName'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.create_team_etPhoneNubmer, "field 'etPhoneNum'", EditText.class);
    target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.create_team_etIdCardNubmer, "field 'etIdCardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.createTeam_btnSure, "method 'onViewClick'");
    view2131296389 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commonTitle_rlBack, "method 'onViewClick'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTeamActivity target = this.target;
    // target is nulled before the fields are cleared, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.company_spinner = null;
    target.etTeamName = null;
    target.etLeaderName = null;
    target.etPhoneNum = null;
    target.etIdCardNum = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
