/*
 * A full-screen popup that collects an id, a password and a MAC field and hands them, trimmed, to
 * one registered listener whenever the submit button, the scan icon or the back icon is tapped.
 * The constructor must inflate the layout and look up views before configuring the window and
 * wiring the three click handlers, since both steps use those views. Releasing a touch above the
 * inner layout's top dismisses the window.
 */
package com.gardanex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyrelio.mwplatform.R;

public class CheckServicePopupWindow extends PopupWindow implements
		OnClickListener {
	private View mPopView;
	private ImageView checkServiceBackImg;
	private EditText checkServiceIdEt;
	private EditText checkServicePsdEt;
	private EditText checkServiceMacEt;
	private Button checkServiceBtnSubmit;
	private ImageView checkServiceIvScan;

	public CheckServicePopupWindow(Context context) {
		super(context);
		init(context);
		setPopupWindow();
		// These run after init, so the three views are already found and non-null.
		checkServiceBtnSubmit.setOnClickListener(this);
		checkServiceIvScan.setOnClickListener(this);
		checkServiceBackImg.setOnClickListener(this);
	}

	// 声明控件
	private void init(Context context) {
		mPopView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_check_service, null);
		checkServiceBtnSubmit = (Button) mPopView
				.findViewById(R.id.check_service_btnSubmit); // 确定
		checkServiceIvScan = (ImageView) mPopView
				.findViewById(R.id.check_service_ivScan); // 扫描
		checkServiceBackImg = (ImageView) mPopView
				.findViewById(R.id.check_service_back_img); // 返回按钮
		checkServiceIdEt = (EditText) mPopView
				.findViewById(R.id.check_service_id_et);
		checkServicePsdEt = (EditText) mPopView
				.findViewById(R.id.check_service_psd_et);
		checkServiceMacEt = (EditText) mPopView
				.findViewById(R.id.check_service_mac_et);
	}

	// 添加layout
	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		// 加载布局
		setContentView(mPopView);
		// Sets the width of the pop-up window by pixels
		setWidth(LayoutParams.MATCH_PARENT);
		// Sets the height of the pop-up window by pixels
		setHeight(LayoutParams.MATCH_PARENT);
		// 设置选择弹出窗口外操作生效
		setFocusable(true);
		// 设置窗口背景颜色
		setBackgroundDrawable(new ColorDrawable(Color.BLUE));

		// 触屏一下使弹窗隐藏
		mPopView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Measured on each touch, so this uses the inner layout's current position.
				int top = mPopView.findViewById(R.id.id_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// For example, with top at 300, releasing at y 120 dismisses, while y 400
					// leaves the window open.
					if (y < top) {
						dismiss();
					}
				}
				// Every touch on the root is consumed, whatever its action.
				return true;
			}
		});

	}

	// 设置EditText传回的内容
	public void setEditText(String str) {
		checkServiceMacEt.setText(str);
	}

	// 接口定义接口回调
	@Override
	public void onClick(View v) {
		Log.d("selectDiretionActivity", "JJJJJ");
		// With no listener set, taps on any of the three views do nothing.
		if (mListener != null) {
			// All three views share this callback, so the receiver tells them apart by v; input "
			// ab " arrives as "ab".
			mListener.setOnItemClick(v, checkServiceIdEt.getText().toString()
					.trim(), checkServicePsdEt.getText().toString().trim(),
					checkServiceMacEt.getText().toString().trim());
		}
	}

	/**
	 * Only one listener is held; each set call replaces the previous one.
	 */
	private OnItemClickListener mListener;

	// 设置监听，该接口供外部使用
	public void setOnItemClickListener(OnItemClickListener mListener) {
		this.mListener = mListener;
	}

	// 定义回调接口
	public interface OnItemClickListener {
		public void setOnItemClick(View v, String checkServiceId,
				String checkServicePsd, String checkServiceMac);
	}
}
