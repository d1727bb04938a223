package com.cyrelio.mwplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.activity.BaseActivity;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
  /**
   * Bundle key under which subclasses pass a single value through newInstance arguments.
   */
  public static final String RESPONSE = "response";
  public static final String ARGUMENT = "argument";

  /**
   * current fragment's parent view
   */
  protected View layout;

  /**
   * hold a context, need to invoke the relationship method from activity
   */
  protected Context mContext;

  /**
   * Never null after onCreate: an empty Bundle replaces missing arguments, so subclasses can read
   * it without a null check.
   */
  protected Bundle mBundle;

  @BindView(R.id.commonTitle_rlBack)
  RelativeLayout backLL;
  @BindView(R.id.commonTitle_ivBack)
  ImageView backIv;
  @BindView(R.id.commonTitle_tvBack)
  TextView backTv;
  @BindView(R.id.commonTitle_tv)
  TextView titleTv;
  @BindView(R.id.commonTitle_ivRight)
  ImageView ivRight;

  /**
   * get layout id for fragment
   *
   * @return layout id
   */
  protected abstract int getLayoutId();

  /**
   * init some views here
   *
   * @param rootView root view
   */
  protected abstract void initView(View rootView, Bundle savedInstanceState);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mBundle = getArguments();
    if (mBundle == null) mBundle = new Bundle();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    layout = inflater.inflate(getLayoutId(), container, false);
    // Binding must happen here, before onViewCreated calls initView, because the title bar fields
    // stay null until then.
    ButterKnife.bind(this, layout);
    return layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view, savedInstanceState);
  }

  /**
   * 初始化标题栏，默认没有返回按钮
   */
  public void initCommonTitle(int resID) {
    initCommonTitle(false, resID);
  }

  public void initCommonTitle(boolean visible, int resID) {
    initCommonTitle(visible, resID, 0);
  }

  /**
   * rightType 0 leaves the right icon as it already is, 1 shows it with the refresh image, and any
   * other value shows it with the layout's own image. A hidden back button uses INVISIBLE, so it
   * keeps its space.
   */
  public void initCommonTitle(boolean visible, int resID, int rightType) {
    backLL.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    backLL.setOnClickListener(this);
    if (rightType != 0) {
      ivRight.setVisibility(View.VISIBLE);
      ivRight.setOnClickListener(this);
      if (rightType == 1) {
        ivRight.setImageResource(R.mipmap.refresh);
      }
    }
    titleTv.setText(resID);
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T $(int id) {
    return (T) layout.findViewById(id);
  }

  protected BaseActivity getHoldingActivity() {
    // Only valid after onAttach, and only if the fragment is attached to a BaseActivity; otherwise
    // the cast throws ClassCastException.
    return (BaseActivity) mContext;
  }

  /**
   * add next fragment to fragment stack
   * if you want to transfer some objects or values to next fragment, please put
   * the val in the Bundle, and make the bundle as the arguments parameters, then call "newInstance" for
   * the next fragment to start
   *
   * @param nextFragment next fragment to start
   */
  protected void addFragment(BaseFragment nextFragment) {
    if (null != nextFragment)
      getHoldingActivity().addFragment(nextFragment);
  }

  /**
   * remove current fragment
   */
  protected void removeFragment() {
    getHoldingActivity().removeFragment();
  }

  @Override
  public void onDestroy() {
    // Subclass cleanup runs before the framework's own teardown.
    destroy();
    super.onDestroy();

  }

  /**
   * 默认页面销毁时不进行任何处理
   */
  protected void destroy() {
    //nothing to do ...
  }

  /**
   * if we need override the back event, we can do:
   * getHoldingActivity().removeFragment() to finish the self fragment
   */
  protected void onBack() {
  }

  /**
   * 跳转
   */
  protected void startActivity(Class<?> cls) {
    startActivity(cls, null);

  }

  /**
   * 跳转
   */
  protected void startActivity(Class<?> cls, Bundle bundle) {
    // Any failure to start the activity, such as one not declared in the manifest, is only logged
    // and the caller gets no signal.
    try {
      Intent intent = new Intent();
      intent.setClass(mContext, cls);
      if (bundle != null) {
        intent.putExtras(bundle);
      }
      mContext.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onClick(View v) {
    // Only the two title bar views are handled; subclasses that route other views here must
    // override onClick.
    switch (v.getId()) {
      case R.id.commonTitle_rlBack:
        onLeftClick();
        break;
      case R.id.commonTitle_ivRight:
        onRightClick();
        break;
    }
  }

  protected void onLeftClick() {
    getHoldingActivity().removeFragment();
  }

  protected void onRightClick() {
  }

  public void buildProgressDialog(int resId) {
    buildProgressDialog(resId, true);
  }

  public void buildProgressDialog(int resId, boolean hide) {
    getHoldingActivity().buildProgressDialog(resId, hide);
  }

  public void cancelProgressDialog() {
    getHoldingActivity().cancelProgressDialog();
  }
}
