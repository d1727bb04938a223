/*
 * Wires LoginActivity's view fields to views found under a root view, and sends clicks from eight
 * of them to the activity's onViewClicked handlers. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the activity. Clickable views are also kept in
 * this binding's own fields, so unbind can later detach their listeners. Binding must happen
 * before the activity reads any of these fields. unbind undoes it once, nulling every assigned
 * field and listener.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class LoginActivity_ViewBinding implements Unbinder {
	/**
	 * Activity that receives the bindings; unbind sets this to null, which is how a second unbind
	 * call is detected.
	 */
	private LoginActivity target;

	/**
	 * Each of these fields holds one clickable view so unbind can clear its listener after the
	 * activity's fields have been nulled.
	 */
	private View view2131296407;
	private View view2131296408;
	private View view2131296733;
	private View view2131296354;
	private View view2131296548;
	private View view2131296549;
	private View view2131296551;
	private View view2131296553;

	/**
	 * Uses the activity window's decor view as the search root, so the activity's content view
	 * must already be set or the required lookups fail.
	 */
	public LoginActivity_ViewBinding(LoginActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Binds against any root view. findRequiredView throws if an id is absent and castView throws
	 * if the view is not of the requested class; the quoted description is used in that error
	 * message.
	 */
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.delete_account, "field 'deleteAccount' and method 'onViewClicked'");
		target.deleteAccount = Utils.castView(view, R.id.delete_account, "field 'deleteAccount'", ImageView.class);
		view2131296407 = view;
		// DebouncingOnClickListener is Butterknife's listener that ignores a click arriving right
		// after one it has just handled, so a fast double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.delete_pwd, "field 'deletePwd' and method 'onViewClicked'");
		target.deletePwd = Utils.castView(view, R.id.delete_pwd, "field 'deletePwd'", ImageView.class);
		view2131296408 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Views with no click handler are looked up and cast in one step and are not kept by this
		// binding.
		target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
		target.loginTvNote = Utils.findRequiredViewAsType(source, R.id.login_tvNote, "field 'loginTvNote'", TextView.class);
		target.checkboxYs = Utils.findRequiredViewAsType(source, R.id.checkbox_ys, "field 'checkboxYs'", CheckBox.class);
		view = Utils.findRequiredView(source, R.id.tv_yins, "field 'tvYins' and method 'onViewClicked'");
		target.tvYins = Utils.castView(view, R.id.tv_yins, "field 'tvYins'", TextView.class);
		view2131296733 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Unlike the other click targets, this listener calls the no-argument
				// onViewClicked overload, so the clicked view is not passed on.
				target.onViewClicked();
			}
		});
		target.loginAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account_et, "field 'loginAccountEt'", EditText.class);
		target.loginPwdEt = Utils.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'loginPwdEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onViewClicked'");
		target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
		view2131296354 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onViewClicked'");
		target.loginBt = Utils.castView(view, R.id.login_bt, "field 'loginBt'", Button.class);
		view2131296548 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.login_header_img, "field 'loginHeaderImg' and method 'onViewClicked'");
		target.loginHeaderImg = Utils.castView(view, R.id.login_header_img, "field 'loginHeaderImg'", ImageView.class);
		view2131296549 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.versionTv = Utils.findRequiredViewAsType(source, R.id.login_tvVersion, "field 'versionTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.login_tvCommonQuestionSolution, "field 'commonSolutionTv' and method 'onViewClicked'");
		target.commonSolutionTv = Utils.castView(view, R.id.login_tvCommonQuestionSolution, "field 'commonSolutionTv'", TextView.class);
		view2131296551 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.login_tvHelpFeedback, "field 'helpFeedbackTv' and method 'onViewClicked'");
		target.helpFeedbackTv = Utils.castView(view, R.id.login_tvHelpFeedback, "field 'helpFeedbackTv'", TextView.class);
		view2131296553 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	/**
	 * Throws IllegalStateException on a second call. Otherwise it clears target first, then nulls
	 * the activity's fields, then detaches each stored listener so the views no longer reference
	 * listeners that hold the activity.
	 */
	@Override
	public void unbind() {
		LoginActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.deleteAccount = null;
		target.deletePwd = null;
		target.linear = null;
		target.loginTvNote = null;
		target.checkboxYs = null;
		target.tvYins = null;
		target.loginAccountEt = null;
		target.loginPwdEt = null;
		target.checkbox = null;
		target.loginBt = null;
		target.loginHeaderImg = null;
		target.versionTv = null;
		target.commonSolutionTv = null;
		target.helpFeedbackTv = null;

		view2131296407.setOnClickListener(null);
		view2131296407 = null;
		view2131296408.setOnClickListener(null);
		view2131296408 = null;
		view2131296733.setOnClickListener(null);
		view2131296733 = null;
		view2131296354.setOnClickListener(null);
		view2131296354 = null;
		view2131296548.setOnClickListener(null);
		view2131296548 = null;
		view2131296549.setOnClickListener(null);
		view2131296549 = null;
		view2131296551.setOnClickListener(null);
		view2131296551 = null;
		view2131296553.setOnClickListener(null);
		view2131296553 = null;
	}
}
