/*
 * Base screen that loads the subclass's layout and binds its views on create, registers itself
 * with ExitAppUtils until destroyed, and provides fragment, navigation and dialog helpers.
 * Subclasses supply the layout id and the fragment container id. A static counter shared across
 * all subclasses tracks started screens to spot the app moving to the foreground or background.
 * Pause time and user-activity time are recorded through SharedConfig and AppConfig. Each instance
 * keeps one reusable progress dialog and one reusable message dialog.
 */
package com.cyrelio.mwplatform.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.fragment.BaseFragment;
import com.cyrelio.mwplatform.utils.ExitAppUtils;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.mwplatform.utils.SmallUtils;
import com.cyrelio.mwplatform.utils.TimeUtils;
import com.cyrelio.mwplatform.view.ProgressDialog;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    protected abstract int getFragmentContentId();

    /**
     * Replaces the container's content and pushes a back stack entry, both tagged with the
     * fragment's simple class name; a null fragment is ignored. Allowing state loss lets this run
     * after state is saved, but the change can then be lost if the activity is restored.
     */
    public void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(getFragmentContentId(), fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }

    }

    /**
     * With one entry or none, the activity finishes instead of popping. For example, with 2
     * entries one is popped, and with 1 the screen closes, so the last fragment is never popped
     * alone.
     */
    public void removeFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            // Plain commit without a back stack entry; unlike addFragment, this throws if called
            // after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T $(int id) {

        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks views up in that
        // content.
        setContentView(getContentViewId());
        ButterKnife.bind(this);//绑定Activity
        SmallUtils.init(getApplication());//初始化SmallUtil工具类
        // Paired with delActivity in onDestroy.
        ExitAppUtils.getInstance().addActivity(this);//添加到退进管理类
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // setStatusBarColor exists only from API 21, and the colour is reapplied each time the
            // window gains focus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//修改状态栏颜色
                getWindow().setStatusBarColor(getResources().getColor(R.color.login_top_background));
            }
        }
    }

    /**
     * 代替finish函数，以便添加activity动画
     */
    public void mFinish() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 代替startActivity函数，以便添加activity动画
     */
    public void mStartActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 代替startActivityForResult函数，以便添加activity动画
     *
     * @param intent
     * @param requestCode
     */
    public void mStartActivityResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    //*********************程序退后台的判断**************************



    @Override
    protected void onResume() {
        super.onResume();
        //读取上次退到后台的时间
        String lastTime = SharedConfig.getInstance(this).readString("LAST_EXIT_APP_TIME", "");
        LogUtils.i("ccz","onResume..."+lastTime);
        if(!TextUtils.isEmpty(lastTime)) {

        }
    }


    /**
     * Wall-clock milliseconds at the most recent onPause.
     */
    long internalTime;

    @Override
    protected void onPause() {
        super.onPause();
        internalTime = System.currentTimeMillis();
        LogUtils.e("ccz","onPause...");
        String time = TimeUtils.getTime();
        //记录程序退后台的时间
        SharedConfig.getInstance(this).writeData("LAST_EXIT_APP_TIME", time);


    }




    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        //用户有操作时更新最后操作时间
        LogUtils.d("ccz","onUserInteraction, catch a event");
        // The framework calls onUserInteraction for each touch, key or trackball event sent to
        // this activity, so LIVE_TIME tracks the latest input in any screen.
        AppConfig.LIVE_TIME = TimeUtils.getTime();
    }

    /**
     * Static, so it counts started and not-yet-stopped screens across all subclasses. When moving
     * between screens, the new one's onStart runs before the old one's onStop. For example, A
     * starts (count 1, foreground), B starts (2), A stops (1), B stops (0, background), so the
     * count never reaches 0 during a switch.
     */
    private static long startedActivityCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        startedActivityCount++;
        if (1 == startedActivityCount) {
            applicationDidEnterForeground(getPackageName());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        startedActivityCount--;
        if (0 == startedActivityCount) {
            applicationDidEnterBackground();
        }
    }

    /**
     * Empty by default; subclasses override it to react when the count drops to 0.
     */
    protected void applicationDidEnterBackground() {
        // App enter background

    }

    /**
     * Empty by default; called with the package name when the count rises to 1.
     */
    protected void applicationDidEnterForeground(String packageName) {
        // App enter foreground

    }

    @Override
    protected void onDestroy() {
        ExitAppUtils.getInstance().delActivity(this);//删除Activity管理类中此Activity
        super.onDestroy();
    }

    /**
     * 确认提示dialog
     *
     * @param msg
     */
    public void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        // Cannot be cancelled by back or an outside tap; the "no" button only closes the dialog,
        // and the "yes" button runs the caller's listener.
        new AlertDialog.Builder(this).setTitle(getString(R.string.tishi)).setMessage(msg)
                .setPositiveButton(getString(R.string.yes), listener)
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    //*********************程序进度Dialog的调用**************************

    private Dialog progressDialog;
    private Dialog messageDialog;

    /**
     * 自定义一个progressDialog,可输出提示文字
     *
     * @param messageId
     * @param cancelable
     */
    public void buildProgressDialog(int messageId, boolean cancelable) {
        // If a progress dialog is already showing, this call returns, and its message and
        // cancelable flag are ignored.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity.this);
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(cancelable);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView progressNoteTv = (TextView) progressDialog
                .findViewById(R.id.progressDialog_tvNote);
        progressNoteTv.setText(getString(messageId));
        ImageView progressIv = (ImageView) progressDialog
                .findViewById(R.id.progressDialog_ivProgress);
        Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        myAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // One rotation of the animation lasts 1500 ms.
        myAnimation.setDuration(1500);
        progressIv.startAnimation(myAnimation);
        progressDialog.show();
    }

    /**
     * 自定义一个progressDialog,可输出提示文字
     *
     * @param messageId
     */
    public void buildProgressDialog(int messageId) {
        buildProgressDialog(messageId, false);
    }

    /**
     * 关闭进度
     */
    public void cancelProgressDialog() {
        // Does nothing when no dialog exists. The field is set to null afterwards so the next
        // build creates a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            ImageView progressIv = (ImageView) progressDialog
                    .findViewById(R.id.progressDialog_ivProgress);
            progressIv.clearAnimation();
            progressDialog = null;
        }
    }

    //*********************程序消息Dialog的调用**************************

    /**
     * Dialog左按钮点击响应函数
     */
    public void onLeftClick() {

    }

    /**
     * Dialog右按钮点击响应函数
     */
    public void onRightClick() {

    }

    /**
     * 获取自定义Dialog的内容View
     *
     * @param isLeft false为不显示左按钮，true为显示左按钮
     */
    public Dialog buildMessageDialog(String titleStr, String contentStr,
                                     boolean isLeft,View.OnClickListener right,View.OnClickListener left) {

        // Null button texts keep the labels defined in the layout.
        return buildMessageDialog(titleStr, contentStr, isLeft, null, null,right,left);
    }

    /**
     * 获取自定义Dialog的内容View
     *
     * @param isLeft false为不显示左按钮，true为显示左按钮
     * @param rightStr
     * @param leftStr
     */
    public Dialog buildMessageDialog(String titleStr, String contentStr,
                                     boolean isLeft, String rightStr, String leftStr,final View.OnClickListener right,final View.OnClickListener left) {
        // One dialog per activity is reused: a visible one is closed and refilled, so only one
        // message shows at a time, and callers get back the same instance each time.
        if (messageDialog == null) {
            messageDialog = new Dialog(this);
        } else if (messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        // Setting the content again on each call inflates a new layout, so visibility and
        // listeners from a previous message do not carry over.
        messageDialog.setContentView(R.layout.layout_message_dialog);
        // Back and outside taps do not close it, so the button listeners passed in must dismiss
        // it.
        messageDialog.setCancelable(false);
        messageDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView titleTv = (TextView) messageDialog
                .findViewById(R.id.messageDialog_tvTitle);
        TextView contentTv = (TextView) messageDialog
                .findViewById(R.id.messageDialog_tvMessage);
        titleTv.setText(titleStr);
        contentTv.setText(contentStr);
        RelativeLayout leftRl = (RelativeLayout) messageDialog
                .findViewById(R.id.messageDialog_llLeft);
        Button leftBtn = (Button) messageDialog
                .findViewById(R.id.messageDialog_btnLeft);
        Button rightBtn = (Button) messageDialog
                .findViewById(R.id.messageDialog_btnRight);
        if (!TextUtils.isEmpty(rightStr)) {
            rightBtn.setText(rightStr);
        }
        // The left button area is made visible only when isLeft is true; otherwise it keeps the
        // visibility set in the layout.
        if (isLeft) {
            leftRl.setVisibility(View.VISIBLE);
           leftBtn.setOnClickListener(left);
            if (!TextUtils.isEmpty(leftStr)) {
                leftBtn.setText(leftStr);
            }
        }
        rightBtn.setOnClickListener(right);
        messageDialog.show();
        return messageDialog;
    }

}
