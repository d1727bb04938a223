/*
 * Binds the camera-switch image view of LiveCheckFragment_Temp and routes its debounced clicks to
 * onCameraChange, then reverses both on unbind, which can run only once.
 */
package com.cyrelio.mwplatform.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrelio.mwplatform.R;

public class LiveCheckFragment_Temp_ViewBinding extends BaseFragment_ViewBinding {
  private LiveCheckFragment_Temp target;

  private View view2131296470;

  public LiveCheckFragment_Temp_ViewBinding(final LiveCheckFragment_Temp target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.getFacePic_ivCameraChange, "field 'ivCameraChange' and method 'onCameraChange'");
    target.ivCameraChange = Utils.castView(view, R.id.getFacePic_ivCameraChange, "field 'ivCameraChange'", ImageView.class);
    view2131296470 = view;
    // onCameraChange takes no arguments, so the clicked view p0 is dropped here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraChange();
      }
    });
  }

  @Override
  public void unbind() {
    LiveCheckFragment_Temp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCameraChange = null;

    // Detaching the listener stops the view from calling back into the fragment after unbind.
    view2131296470.setOnClickListener(null);
    view2131296470 = null;

    super.unbind();
  }
}
