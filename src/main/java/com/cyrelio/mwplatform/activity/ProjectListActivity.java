/*
 * Shows the account's projects from the JSON held in AppConfig.SWITCH_PROJECT, narrows them as the
 * user types, and on a tap stores the chosen project in AppConfig and SharedConfig before opening
 * SelectDirectionActivity. initData parses the list once into projectList; filterList is a
 * separate copy that the adapter shows and onTextChanged refills, so list positions in onItemClick
 * index filterList. If the JSON yields no result data, the saved session values are cleared and
 * the login screen opens instead.
 */
package com.cyrelio.mwplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.ProjectListAdapter;
import com.cyrelio.mwplatform.bean.response.LoginRpe;
import com.cyrelio.mwplatform.utils.ExitAppUtils;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表
 *
 */
public class ProjectListActivity extends BaseActivity implements TextWatcher,
        AdapterView.OnItemClickListener {

    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.listview)
    ListView listview;
    private Context mContext;


    private ProjectListAdapter listAdapter;
    /**
     * Time of the last back press that showed the exit hint; static, so it is shared by all
     * instances and starts at 0, which makes the first press show the hint.
     */
    private static long ExitTime;

    /**
     * 项目列表
     */
    private List<LoginRpe.ProjectInfo> projectList;
    /**
     * 经过过滤之后的项目列表
     */
    private List<LoginRpe.ProjectInfo> filterList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        initData();
    }

    private void initData(){

       String json = 	AppConfig.SWITCH_PROJECT;

       // fromJson can return null, for example when SWITCH_PROJECT is null, and that case goes to
       // the login branch below.
       LoginRpe responseBean = new Gson().fromJson(json, LoginRpe.class);


       if(responseBean == null || responseBean.result_data == null){

    	   Toast.makeText(this, R.string.login_invalid_hint, Toast.LENGTH_SHORT).show();

	   		ExitAppUtils.getInstance().clean();
	   		Intent intent = new Intent(this,LoginActivity.class);

				// Clears the in-memory account and the stored exit time, last project id, name,
				// city and switch_project values before going back to login.
				AppConfig.ACCOUNT  = null;
				SharedConfig.getInstance(this).writeData("LAST_EXIT_APP_TIME","");
				SharedConfig.getInstance(this).writeData("LAST_PROJECT_ID","");
				SharedConfig.getInstance(this).writeData("LAST_PROJECT_NAME","");
				SharedConfig.getInstance(this).writeData("LAST_PROJECT_CITY","");

				SharedConfig.getInstance(this).writeData("switch_project","");

				mStartActivity(intent);
    	   return ;
       }



        this.projectList = responseBean.result_data.project_list;

        // A missing project_list becomes an empty list, so filtering and the adapter never get
        // null.
        if(projectList ==null){
        	projectList = new ArrayList<LoginRpe.ProjectInfo>();
        }
        // Copied rather than shared because onTextChanged clears filterList; sharing one list
        // would empty projectList on the first keystroke.
        this.filterList = new ArrayList<LoginRpe.ProjectInfo>(projectList);

        listview.setOnItemClickListener(this);

        listAdapter = new ProjectListAdapter(mContext, filterList);
        listview.setAdapter(listAdapter);

        searchEt.addTextChangedListener(this);

    }



    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {



        Intent intent = new Intent(this,SelectDirectionActivity.class);

        intent.putExtra(JSONKeys.PROJECT_NAME,filterList.get(position).project_name);
	    // The chosen project goes both into AppConfig and into SharedConfig under the
	    // LAST_PROJECT_ID, LAST_PROJECT_NAME and LAST_PROJECT_CITY keys.
	    AppConfig.PROJECT_ID = filterList.get(position).project_id;
    	AppConfig.PROJECT_NAME = filterList.get(position).project_name;
    	AppConfig.PROJECT_CITY = filterList.get(position).city_name;

    	//缓存当期项目的项目id
    	SharedConfig.getInstance(mContext).writeData("LAST_PROJECT_ID",AppConfig.PROJECT_ID);
    	SharedConfig.getInstance(mContext).writeData("LAST_PROJECT_NAME",AppConfig.PROJECT_NAME);
    	SharedConfig.getInstance(mContext).writeData("LAST_PROJECT_CITY",AppConfig.PROJECT_CITY);

        intent.putExtra(AppConfig.PROJECT_NAME,filterList.get(position).project_name);

        mStartActivity(intent);

        // Finishing here keeps this list from staying beneath SelectDirectionActivity.
        finish();

    }

    @OnClick({R.id.search_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_et:
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press within 2000 ms of the last hint exits the app; otherwise the hint shows
            // again and the timer restarts. With presses at 10000 and 11500 the gap is 1500, so
            // the app exits; with a second press at 12500 the gap is 2500, so only the hint shows.
            // Returning true stops the default back handling either way.
            if ((System.currentTimeMillis() - ExitTime) > 2000) {
                Toast.makeText(this, R.string.zaianyicituichu, Toast.LENGTH_SHORT).show();
                ExitTime = System.currentTimeMillis();
            } else {
                ExitAppUtils.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	LogUtils.i("onTextChanged:"+s);
        // 先根据输入值清空，然后重新填充
    	filterList.clear();
        // 当输入框为空时，显示所有项目
        if (s.length() > 0) {
            // Matching is a case-sensitive substring test on project_name or project_id, skipping
            // whichever is null. Because && binds tighter than ||, the test reads name match OR
            // (id not null AND id match), so typing 12 keeps a project whose id is A120 whatever
            // its name.
            for (int i = 0; i < projectList.size(); i++) {
                LoginRpe.ProjectInfo projectInfo = projectList.get(i);
                if ((projectInfo.project_name != null && projectInfo.project_name
                        .contains(s.toString()))
                        || projectInfo.project_id != null
                        && projectInfo.project_id.contains(s.toString())) {
                    filterList.add(projectInfo);
                }
            }
        } else {
            filterList.addAll(projectList);
        }

        // The adapter is rebuilt on each change, so the ListView redraws from the refilled
        // filterList.
        listAdapter = new ProjectListAdapter(mContext, filterList);
        listview.setAdapter(listAdapter);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
