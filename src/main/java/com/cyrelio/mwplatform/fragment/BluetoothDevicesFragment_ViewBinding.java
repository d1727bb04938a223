/*
 * Adds the device list and hint views of BluetoothDevicesFragment to the title-bar binding. The
 * constructor binds the base fields first through super, then its own; unbind clears its own
 * fields before calling super.unbind, and a second unbind throws.
 */
package com.cyrelio.mwplatform.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class BluetoothDevicesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BluetoothDevicesFragment target;

  public BluetoothDevicesFragment_ViewBinding(BluetoothDevicesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'tvSearchHint'", TextView.class);
  }

  @Override
  public void unbind() {
    BluetoothDevicesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSearchHint = null;

    super.unbind();
  }
}
