/*
 * Binds ProjectListActivity's search field and project ListView from the layout and sends clicks
 * on the search field to onViewClicked; unbind clears both fields and the listener, and may run
 * only once.
 */
package com.cyrelio.mwplatform.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class ProjectListActivity_ViewBinding implements Unbinder {
  private ProjectListActivity target;

  private View view2131296642;

  public ProjectListActivity_ViewBinding(ProjectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectListActivity_ViewBinding(final ProjectListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_et, "field 'searchEt' and method 'onViewClicked'");
    target.searchEt = Utils.castView(view, R.id.search_et, "field 'searchEt'", EditText.class);
    view2131296642 = view;
    // The clicked view is kept in view2131296642 so that unbind can remove this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    ProjectListActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.listview = null;

    view2131296642.setOnClickListener(null);
    view2131296642 = null;
  }
}
