/*
 * Runs a step-by-step capture flow in a single fragment container, switching steps on
 * ChangeViewParmsBean messages posted to RxBus under the "replacefragmenttag" tag. initView reads
 * the IS_INPUTIDCARD extra, shows a ReadIDCardFragment when the container is empty, and then
 * subscribes. Each message names a step. It is dropped when the container already shows that
 * step's fragment; otherwise that step's fragment is built from the message JSON and handed to
 * addFragment. The back key calls mFinish at the ID card step, posts a switch back to it from the
 * ID card info step, and restores the saved try count at the final step. onDestroy unregisters
 * from the bus.
 */
package com.cyrelio.mwplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.fragment.BaseFragment;
import com.cyrelio.mwplatform.fragment.BluetoothDevicesFragment;
import com.cyrelio.mwplatform.fragment.CollectRegisterFragment;
import com.cyrelio.mwplatform.fragment.IDCardInfoFragment;
import com.cyrelio.mwplatform.fragment.LiveCheckFragment_Temp;
import com.cyrelio.mwplatform.fragment.ReadIDCardFragment;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.RxBus;
import com.cyrelio.mwplatform.utils.SharedConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectRegisterActivity extends BaseActivity {
    /**
     * Set on every bus-driven switch and re-read from the container in initView and onNewIntent.
     */
    private BaseFragment activeFragment;
    /**
     * Kept so onDestroy can hand the same Observable back to RxBus.unregister.
     */
    Observable<ChangeViewParmsBean> replaceFragmentListener;

    /**
     * Launch option forwarded to the first ReadIDCardFragment; false when the launching intent
     * lacks the extra.
     */
    private boolean isInputIDCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the keep-screen-on flag are set ahead of super.onCreate, because
        // Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置屏幕始终处于被点亮的状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so fragments restored from savedInstanceState are already in
        // the container when initView looks for one.
        initView();


    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coolect_register;
    }

    @Override
    protected int getFragmentContentId() {
        // Container id used by every findFragmentById lookup here; all steps share this one slot.
        return R.id.content;
    }

    private void initView() {
        isInputIDCard = false;
        Intent intent = getIntent();
        if (intent != null) {
            isInputIDCard = intent.getBooleanExtra(JSONKeys.IS_INPUTIDCARD, false);
        }
        JSONObject dataParms = new JSONObject();
        try {
            dataParms.put(JSONKeys.IS_INPUTIDCARD, isInputIDCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new flow starts at ReadIDCardFragment. Its argument JSON carries only the
        // IS_INPUTIDCARD flag. A re-created activity (e.g. on rotation) keeps the restored step.
        activeFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (activeFragment == null) {
            activeFragment = ReadIDCardFragment.newInstance(dataParms.toString());
            addFragment(activeFragment);
        }
        initReplaceFragmentObserver();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("onNewIntent  ");
        // A back press pops the stack without a bus post, so the step shown is taken from the
        // container.
        activeFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (activeFragment != null) {
            LogUtils.i("activeFragment = " + activeFragment.getClass().getSimpleName());
        }
        // Only the ID card step receives the new intent; at any other step the intent is only
        // logged.
        if (intent != null && null != activeFragment && (activeFragment instanceof ReadIDCardFragment)) {
            ReadIDCardFragment readIDCardFragment = (ReadIDCardFragment) activeFragment;
            readIDCardFragment.onNewIntent(intent);
        }
    }

    private void initReplaceFragmentObserver() {
        // The tag string must match the one used by post in onKeyDown and by unregister in
        // onDestroy.
        replaceFragmentListener = RxBus.getDefault().register("replacefragmenttag", ChangeViewParmsBean.class);
        // Switching to the main thread lets posts come from any thread while the fragment changes
        // still run on the UI thread.
        replaceFragmentListener.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ChangeViewParmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ChangeViewParmsBean changeViewParmsBean) {
                LogUtils.d("replaceFragmentListener ChangeViewParmsBean " + changeViewParmsBean.toString());

                // Prevents stacking a duplicate: posting VIEWSTEP_IDCARD while a
                // ReadIDCardFragment is in the container does nothing.
                if (isInTargetFragment(changeViewParmsBean.getViewStep())) {
                    LogUtils.d("已经处于当前页面了！");
                    return;
                }

                LogUtils.d("CollectRegisterActivity onRxbusSubscrible.....");
                // Each branch makes the step's fragment from the message JSON, records it and adds
                // it. A step value matching no constant is dropped without effect.
                if (changeViewParmsBean.getViewStep() == ChangeViewParmsBean.VIEWSTEP_IDCARD) {
                    ReadIDCardFragment fragment = ReadIDCardFragment.newInstance(changeViewParmsBean.getViewParmsJson());
                    activeFragment = fragment;
                    addFragment(fragment);
                } else if (changeViewParmsBean.getViewStep() == ChangeViewParmsBean.VIEWSTEP_CHOOSEDEVICE) {
                    BluetoothDevicesFragment fragment = BluetoothDevicesFragment.newInstance(changeViewParmsBean.getViewParmsJson());
                    activeFragment = fragment;
                    addFragment(fragment);
                } else if (changeViewParmsBean.getViewStep() == ChangeViewParmsBean.VIEWSTEP_IDCARDINFO) {
                    IDCardInfoFragment fragment = IDCardInfoFragment.newInstance(changeViewParmsBean.getViewParmsJson());
                    activeFragment = fragment;
                    addFragment(fragment);
                } else if (changeViewParmsBean.getViewStep() == ChangeViewParmsBean.VIEWSTEP_FACEDETECT) {
                    LiveCheckFragment_Temp fragment = LiveCheckFragment_Temp.newInstance(changeViewParmsBean.getViewParmsJson());
                    activeFragment = fragment;
                    addFragment(fragment);
                } else if (changeViewParmsBean.getViewStep() == ChangeViewParmsBean.VIEWSTEP_COLLECTREGISTER) {
                    // The current try count is saved before being zeroed so that backing out of
                    // this step can restore it in onKeyDown. For example, 3 is stored, the step
                    // starts at 0, and back sets it to 3 again.
                    SharedConfig.getInstance(CollectRegisterActivity.this.getApplication()).writeData("temp_try_count", AppConfig.CERTIFICATION_TRY_COUNT);
                    AppConfig.CERTIFICATION_TRY_COUNT = 0;// 清零
                    CollectRegisterFragment fragment = CollectRegisterFragment.newInstance(changeViewParmsBean.getViewParmsJson());
                    activeFragment = fragment;
                    addFragment(fragment);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Maps the container's fragment class to its step constant, or to 0 when the container is
     * empty or holds another class, and compares the result with type. A type of 0 therefore
     * matches in those cases.
     */
    private boolean isInTargetFragment(int type) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (((fragment instanceof ReadIDCardFragment) ? ChangeViewParmsBean.VIEWSTEP_IDCARD
                : ((fragment instanceof BluetoothDevicesFragment) ? ChangeViewParmsBean.VIEWSTEP_CHOOSEDEVICE
                        : ((fragment instanceof IDCardInfoFragment) ? ChangeViewParmsBean.VIEWSTEP_IDCARDINFO
                                : ((fragment instanceof LiveCheckFragment_Temp) ? ChangeViewParmsBean.VIEWSTEP_FACEDETECT
                                        : ((fragment instanceof CollectRegisterFragment) ? ChangeViewParmsBean.VIEWSTEP_COLLECTREGISTER : 0))))) == type) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same Observable instance that initReplaceFragmentObserver registered.
        RxBus.getDefault().unregister("replacefragmenttag", replaceFragmentListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragmentById = getSupportFragmentManager().findFragmentById(getFragmentContentId());
            if (null != fragmentById) {
                if (fragmentById instanceof ReadIDCardFragment) {
                    // Consumed here so the default back handling does not also run.
                    mFinish();
                    return true;
                } else if (fragmentById instanceof IDCardInfoFragment) {
                    ChangeViewParmsBean viewParmsBean = new ChangeViewParmsBean();
                    viewParmsBean.setViewStep(ChangeViewParmsBean.VIEWSTEP_IDCARD);
                    // The info fragment's own argument JSON becomes the ID card step's parameters.
                    // Because the container then holds an IDCardInfoFragment, the duplicate check
                    // in onNext lets the switch through.
                    viewParmsBean.setViewParmsJson(fragmentById.getArguments().getString(BaseFragment.ARGUMENT));
                    RxBus.getDefault().post("replacefragmenttag", viewParmsBean);
                    return  true;
                } else if (fragmentById instanceof CollectRegisterFragment) {
                    // Restores the count saved when this step was entered, then falls through to
                    // the default back handling.
                    AppConfig.CERTIFICATION_TRY_COUNT = SharedConfig.getInstance(this).readInt("temp_try_count", 0);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
