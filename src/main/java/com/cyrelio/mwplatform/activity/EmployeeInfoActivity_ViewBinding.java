/*
 * Binds EmployeeInfoActivity's view fields and its back-button click by looking up each id under a
 * root view. unbind later releases them. The constructor must run after the activity's layout is
 * in place, and unbind may be called only once.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

/**
 * Owns the references needed to undo the binding; target is non-null exactly until unbind runs.
 */
public class EmployeeInfoActivity_ViewBinding implements Unbinder {
    private EmployeeInfoActivity target;

    /**
     * Kept so unbind can detach the click listener from this view.
     */
    private View commonTitleRlBackView;

    public EmployeeInfoActivity_ViewBinding(EmployeeInfoActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EmployeeInfoActivity_ViewBinding(final EmployeeInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted string names the field in that error.
        target.photoIv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_ivPhoto, "field 'photoIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'titleTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvName, "field 'nameTv'", TextView.class);
        target.companyTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvCompany, "field 'companyTv'", TextView.class);
        target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvTypename, "field 'typeNameTv'", TextView.class);
        target.categoryTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvCategory, "field 'categoryTv'", TextView.class);
        target.teamNameTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvTeamName, "field 'teamNameTv'", TextView.class);
        target.personTypeTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvPersonType, "field 'personTypeTv'", TextView.class);
        target.workNameTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvWorkName, "field 'workNameTv'", TextView.class);
        target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvPhoneNum, "field 'phoneNumTv'", TextView.class);
        target.effectTimeTv = Utils.findRequiredViewAsType(source, R.id.employeeInfo_tvEffectTime, "field 'effectTimeTv'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.commonTitle_rlBack, "method 'onClick'");
        commonTitleRlBackView = view;
        // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap does not call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets target be nulled first. A second unbind then finds null and throws
        // instead of clearing twice.
        EmployeeInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoIv = null;
        target.titleTv = null;
        target.nameTv = null;
        target.companyTv = null;
        target.typeNameTv = null;
        target.categoryTv = null;
        target.teamNameTv = null;
        target.personTypeTv = null;
        target.workNameTv = null;
        target.phoneNumTv = null;
        target.effectTimeTv = null;

        // Detaching the listener drops the anonymous class's hold on the activity.
        commonTitleRlBackView.setOnClickListener(null);
        commonTitleRlBackView = null;
    }
}
