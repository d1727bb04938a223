/*
 * Binds HelpAndFeedbackActivity's title and grid fields and routes clicks to it. Grid item clicks
 * go to onItemClick with the position, and the back button and the three service buttons go to
 * onViewClick. Each view that gets a listener is remembered so that unbind, callable once, can
 * detach it.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
    private HelpAndFeedbackActivity target;

    /**
     * Five views are kept only so unbind can clear their listeners.
     */
    private View gridViewCustomServiceView;
    private View commonTitleRlBackView;
    private View customService1View;
    private View customService2View;
    private View customService3View;

    public HelpAndFeedbackActivity_ViewBinding(HelpAndFeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.commonTitle_tv, "field 'titleTv'", TextView.class);

        View view;
        // One lookup serves both the field and the item listener; castView throws if the view is
        // not a GridView.
        view = Utils.findRequiredView(source, R.id.helpfeedback_gvCustomService, "field 'customServiceGv' and method 'onItemClick'");
        target.customServiceGv = Utils.castView(view, R.id.helpfeedback_gvCustomService, "field 'customServiceGv'", GridView.class);
        gridViewCustomServiceView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is forwarded, matching onItemClick(int).
                target.onItemClick(p2);
            }
        });

        // The back button and all three service buttons share onViewClick, which tells them apart
        // by view id.
        view = Utils.findRequiredView(source, R.id.commonTitle_rlBack, "method 'onViewClick'");
        commonTitleRlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.helpfeedback_tvCustomService1, "method 'onViewClick'");
        customService1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.helpfeedback_tvCustomService2, "method 'onViewClick'");
        customService2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.helpfeedback_tvCustomService3, "method 'onViewClick'");
        customService3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HelpAndFeedbackActivity target = this.target;
        // A second call throws, because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.customServiceGv = null;

        ((AdapterView<?>) gridViewCustomServiceView).setOnItemClickListener(null);
        gridViewCustomServiceView = null;
        commonTitleRlBackView.setOnClickListener(null);
        commonTitleRlBackView = null;
        customService1View.setOnClickListener(null);
        customService1View = null;
        customService2View.setOnClickListener(null);
        customService2View = null;
        customService3View.setOnClickListener(null);
        customService3View = null;
    }
}
