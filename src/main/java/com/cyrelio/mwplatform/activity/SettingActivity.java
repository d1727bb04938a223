/*
 * Settings screen that shows the app version and offers navigation: back, a project list, a
 * privacy page and sign-out. onViewClicked handles clicks on the two title back controls,
 * show_img, exit_login_tv and rl_enter_yins, dispatching by view id, while relativeLayout4 gets
 * its own listener in onCreate. Both project-list routes pass the stored "switch_project" value as
 * an extra and call ExitAppUtils.clean. Sign-out blanks stored session keys before opening the
 * login screen.
 */
package com.cyrelio.mwplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.utils.ExitAppUtils;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.sdk.utils.VersionUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.commonTitle_ivBack)
    ImageView commonTitleIvBack;
    @BindView(R.id.commonTitle_tvBack)
    TextView commonTitleTvBack;
    @BindView(R.id.show_img)
    ImageView showImg;
    @BindView(R.id.relativeLayout4)
    RelativeLayout relativeLayout4;
    @BindView(R.id.relativeLayout3)
    RelativeLayout relativeLayout3;
    @BindView(R.id.rl_enter_yins)
    RelativeLayout rlEnterYins;
    @BindView(R.id.version_name)
    TextView versionName;
    @BindView(R.id.exit_login_tv)
    TextView exitLoginTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must leave versionName bound because it is dereferenced
        // here. The label is the version_name string resource with the installed version name
        // appended.
        versionName.setText(getResources().getString(R.string.version_name) + VersionUtils.getVersionName(this));
        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ProjectListActivity.class);
                // Reads "switch_project" with an empty-string default, so an absent value still
                // yields a non-null extra.
                intent.putExtra(JSONKeys.LOGIN_RPE, SharedConfig.getInstance(SettingActivity.this).readString("switch_project", ""));
                startActivity(intent);
                // Here clean runs after startActivity, while the show_img branch calls it first.
                ExitAppUtils.getInstance().clean();
            }
        });
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        mFinish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @OnClick({R.id.commonTitle_ivBack, R.id.commonTitle_tvBack, R.id.show_img, R.id.exit_login_tv,R.id.rl_enter_yins})
    public void onViewClicked(View view) {
        // Ids not listed fall through with no action; both back controls end the screen the same
        // way.
        switch (view.getId()) {
            case R.id.commonTitle_ivBack:
                mFinish();
                break;

            case R.id.commonTitle_tvBack:
                mFinish();
                break;
            case R.id.rl_enter_yins:
                mStartActivity(new Intent(this, YinSActivity.class));
                break;
            case R.id.show_img:
                ExitAppUtils.getInstance().clean();
                Intent intent = new Intent(this, ProjectListActivity.class);
                intent.putExtra(JSONKeys.LOGIN_RPE, SharedConfig.getInstance(this).readString("switch_project", ""));
                startActivity(intent);
                break;
            case R.id.exit_login_tv:
                ExitAppUtils.getInstance().clean();
                Intent intent1 = new Intent(this, LoginActivity.class);
                // Sign-out drops the in-memory account and overwrites five stored keys with empty
                // strings rather than removing them, then opens the login screen.
                AppConfig.ACCOUNT = null;
                SharedConfig.getInstance(this).writeData("LAST_EXIT_APP_TIME", "");
                SharedConfig.getInstance(this).writeData("LAST_PROJECT_ID", "");
                SharedConfig.getInstance(this).writeData("LAST_PROJECT_NAME", "");
                SharedConfig.getInstance(this).writeData("LAST_PROJECT_CITY", "");
                SharedConfig.getInstance(this).writeData("switch_project", "");
                mStartActivity(intent1);
                break;
        }
    }
}
