/*
 * Form screen that creates a team for the configured project. initData fills the company spinner
 * with a placeholder. GetCompanyListTask then loads the companies in the background and rebuilds
 * the spinner with one display name per company, either "[typeName]name" or the bare name. The
 * confirm button runs checkParams and maps the chosen display name back to the plain company name
 * using the stored response. If the network is up, it sends the form through
 * ServletDictionaryTask. On success a message dialog is shown whose button finishes the screen,
 * returning RESULT_OK when the screen was opened with IS_FROM_COLLECT. companyList and
 * getDictListRpe carry the state from loading to submitting.
 */
package com.cyrelio.mwplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardanex.utils.NetworkUtil;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.NormalArrayAdapter;
import com.cyrelio.mwplatform.bean.request.ServletDictionaryRqt;
import com.cyrelio.mwplatform.bean.response.GetDictListRpe;
import com.cyrelio.mwplatform.bean.response.ServletDictionaryRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.PhoneFormatCheckUtils;
import com.cyrelio.mwplatform.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CreateTeamActivity extends BaseActivity {


    @BindView(R.id.commonTitle_tv)
    TextView titleTv;
    @BindView(R.id.company_spinner)
    Spinner company_spinner;

    /**
     * Spinner entries: index 0 is the placeholder, followed by one display name per company in
     * response order. The adapter is rebuilt over this list after loading.
     */
    private List<String> companyList;

    @BindView(R.id.create_team_etTeamName)
    EditText etTeamName;
    @BindView(R.id.create_team_etLeaderName)
    EditText etLeaderName;
    @BindView(R.id.create_team_etPhoneNubmer)
    EditText etPhoneNum;
    @BindView(R.id.create_team_etIdCardNubmer)
    EditText etIdCardNum;

    /**
     * Set only by a successful load with a non-null company list. The confirm handler reads it to
     * strip the type prefix from the display name.
     */
    private GetDictListRpe getDictListRpe;



    /**
     * Held so the success dialog's own button can dismiss it.
     */
    private Dialog dialog;
    /**
     * Decides whether finishing after a successful add sets RESULT_OK.
     */
    private boolean isFromCollect;
    /**
     * Optional company to preselect once the list has loaded.
     */
    private String companyName;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_team;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initData();
    }

    private void initData() {
        titleTv.setText(R.string.create_team);
        isFromCollect = getIntent().getBooleanExtra(JSONKeys.IS_FROM_COLLECT, false);
        companyName = getIntent().getStringExtra(JSONKeys.COMPANY_NAME);
        companyList = new ArrayList<>();
        // Entry 0 is the placeholder. isPlaceholder refuses any selection containing "请选择", so this text
        // has to contain it to be refused.
        companyList.add(getResources().getString(R.string.please_select_unit));
        // The first build shows only the placeholder; GetCompanyListTask calls initCompanySpinner
        // again after filling the list.
        initCompanySpinner();
        new GetCompanyListTask().execute();

    }

    private void initCompanySpinner() {
        // A new adapter is built on every call, and preselection is retried each time. With only
        // the placeholder present (size 1), preselection is skipped.
        NormalArrayAdapter companyArrayAdpater = new NormalArrayAdapter(this, companyList);
        company_spinner.setAdapter(companyArrayAdpater);

        // Preselection needs an exact match against the display string, so a caller passes a
        // typed company as "[type]name".
        if (!TextUtils.isEmpty(companyName) && companyList.size() > 1) {
            // indexOf uses equals, so "Acme" does not select an entry shown as "[T]Acme".
            int index = companyList.indexOf(companyName);
            if (index != -1) {
                company_spinner.setSelection(index);
            }
        }
    }

    private boolean isPlaceholder(String selection) {
        // This is a substring test, so a real company name containing that text would be refused
        // as well.
        return selection.contains("请选择");
    }

    @OnClick({R.id.commonTitle_rlBack,R.id.createTeam_btnSure})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_rlBack:
                finish();
                break;
            case R.id.createTeam_btnSure:
                if (!checkParams()) {
                    return;
                }

                // getSelectedItem is not null here because the list always keeps the placeholder.
                String companyNameStr = company_spinner.getSelectedItem().toString().trim();

                /**
                 * 获取的选择的公司名称
                 */
                for (int i = 0; i < getDictListRpe.getResultData().getCompanyList().size(); i++) {
                    String fullName = null;
                    if (getDictListRpe.getResultData().getCompanyList().get(i).getTypeName() == null) {
                        fullName = getDictListRpe.getResultData().getCompanyList().get(i).getName();

                    } else {
                        fullName = "[" + getDictListRpe.getResultData().getCompanyList().get(i).getTypeName() + "]" + getDictListRpe.getResultData().getCompanyList().get(i).getName();
                    }
                    if (companyNameStr.equals(fullName)) {
                        companyNameStr = getDictListRpe.getResultData().getCompanyList().get(i).getName();
                    }
                }


                ServletDictionaryRqt rqt = new ServletDictionaryRqt();

                rqt.setProject_id(AppConfig.PROJECT_ID);
                rqt.setEmp_company(companyNameStr);
                rqt.setTeam_leader(etLeaderName.getText().toString().trim());
                rqt.setTeam_name(etTeamName.getText().toString().trim());
                rqt.setTeam_leader_phone(etPhoneNum.getText().toString().trim());
                // Upper-casing matches checkParams, so a trailing lowercase x is sent as X.
                rqt.setTeam_leader_idnum(etIdCardNum.getText().toString().trim().toUpperCase());
                // Without a connection only a toast is shown and nothing is sent.
                if (NetworkUtil.isAvailable(this)) {
                    new ServletDictionaryTask().execute(rqt);
                } else {
                    Toast.makeText(this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. Team name is
     * required; leader name, phone and ID number are checked only when not empty.
     */
    private boolean checkParams() {
        String companyNameStr = company_spinner.getSelectedItem().toString().trim();
        String teamNmae = etTeamName.getText().toString().trim();
        String leaderNmae = etLeaderName.getText().toString().trim();
        String phoneNum = etPhoneNum.getText().toString().trim();
        String idnum = etIdCardNum.getText().toString().trim().toUpperCase();

        if (isPlaceholder(companyNameStr)) {
            Toast.makeText(this, R.string.please_select_unit, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(teamNmae)) {
            Toast.makeText(this, R.string.createteam_team_name_hint, Toast.LENGTH_SHORT).show();
            return false;
        } else if (teamNmae.equals("项目管理部")) {
            Toast.makeText(this, "班组不能输入项目管理部", Toast.LENGTH_SHORT).show();
            return false;
        }

        /**
         * 判断工作班组是否包含emoji表情
         */
        for (int i = 0; i < teamNmae.length(); i++) {
            LogUtils.i("teamName char at " + i + ", " + teamNmae.charAt(i));
            // A char for which isNotEmojiCharacter returns false rejects the name. The test runs per
            // UTF-16 char, so a surrogate pair is tested in halves.
            if (!StringUtils.isNotEmojiCharacter(teamNmae.charAt(i))) {
                Toast.makeText(this, R.string.emoji_not_allowed, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * 判断工作班组长名是否包含emoji表情
         */
        if (!TextUtils.isEmpty(leaderNmae)) {
            // Same per-char test as for the team name.
            for (int i = 0; i < leaderNmae.length(); i++) {
                if (!StringUtils.isNotEmojiCharacter(leaderNmae.charAt(i))) {
                    Toast.makeText(this, R.string.emoji_not_allowed, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }


        if (!TextUtils.isEmpty(phoneNum)) {
            // Length is checked first, so a wrong length gets its own hint before
            // isChinaPhoneLegal runs.
            if (phoneNum.length() != 11) {
                Toast.makeText(this, R.string.please_input_phonenum, Toast.LENGTH_SHORT).show();
                return false;
            }
            boolean isValidPhoneNum = PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNum);

            if (!isValidPhoneNum) {
                Toast.makeText(this, R.string.needcorrectnumber, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if(!TextUtils.isEmpty(idnum)){
            // Accepts 15 digits, or 17 digits followed by a digit or X. For example,
            // 12345678901234567X passes, 1234567890123456 (16 chars) gets the length hint, and
            // 123456789012345A78 fails the digit test.
            if (idnum.length() == 15 || idnum.length() == 18) {
                if (idnum.length() == 15 && !isNumeric(idnum)) {
                    Toast.makeText(this, R.string.idcard_number_notvalid, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (idnum.length() == 18) {
                    String pre17 = idnum.substring(0, 17);
                    String last = idnum.substring(17);
                    LogUtils.i("pre17 = " + pre17 + " , last = " + last);
                    // last is the single final char, so endsWith("X") tests the same position.
                    if (!(isNumeric(pre17) && (idnum.endsWith("X") || isNumeric(last)))) {
                        Toast.makeText(this, R.string.idcard_number_notvalid, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } else {
                Toast.makeText(this, R.string.idcard_length_notvalid, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    public boolean isNumeric(String str) {
        // matches requires the whole string to be digits; the * also lets an empty string pass.
        // Callers here pass 15, 17 or 1 characters.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }


    /**
     * 公司集合查询
     */
    class GetCompanyListTask extends AsyncTask<Void, Integer, GetDictListRpe> {
        /**
         * Taken when the task is constructed, so the logged time runs from construction to
         * onPostExecute.
         */
        long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelled in onPostExecute on every outcome.
            buildProgressDialog(R.string.get_company_list);
        }

        @Override
        protected GetDictListRpe doInBackground(Void... voids) {
            // Runs off the main thread; a null return is treated as a failed load.
            return PlatformService.getDictListRpe(AppConfig.PROJECT_ID);
        }

        @Override
        protected void onPostExecute(GetDictListRpe getDictListRpe) {
            super.onPostExecute(getDictListRpe);
            cancelProgressDialog();
            LogUtils.e("获取公司集合结束,共耗时:" + (System.currentTimeMillis() - startTime));
            // There are three outcomes. A null response gives the generic failure toast, a result
            // other than "true" shows the server's detail message, and "true" appends the
            // companies.
            if (getDictListRpe != null) {
                String result = getDictListRpe.getResult();
                if ("true".equals(result)) {
                    if (getDictListRpe.getResultData().getCompanyList() != null) {
                        // The parameter shadows the field, hence the qualified assignment. The
                        // field stays null when the list is missing.
                        CreateTeamActivity.this.getDictListRpe = getDictListRpe;
                        for (int i = 0; i < getDictListRpe.getResultData().getCompanyList().size(); i++) {
                            String fullName = null;
                            if (getDictListRpe.getResultData().getCompanyList().get(i).getTypeName() == null) {
                                fullName = getDictListRpe.getResultData().getCompanyList().get(i).getName();

                            } else {
                                fullName = "[" + getDictListRpe.getResultData().getCompanyList().get(i).getTypeName() + "]" + getDictListRpe.getResultData().getCompanyList().get(i).getName();
                            }
                            companyList.add(fullName);
                        }
                    }
                    // Runs even when the list is null, leaving only the placeholder.
                    initCompanySpinner();
                } else {
                    cancelProgressDialog();
                    Toast.makeText(CreateTeamActivity.this, getDictListRpe.getDetailMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                cancelProgressDialog();
                Toast.makeText(CreateTeamActivity.this, R.string.get_company_list_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }




    /**
     * Sends the create request; unlike the company load, it shows no progress dialog.
     */
    class ServletDictionaryTask extends AsyncTask<ServletDictionaryRqt, Integer, ServletDictionaryRpe> {


        @Override
        protected ServletDictionaryRpe doInBackground(ServletDictionaryRqt... rqts) {
            // Only the first request passed to execute is sent.
            return PlatformService.ServletDictionary(rqts[0]);
        }

        @Override
        protected void onPostExecute(ServletDictionaryRpe servletDictionaryRpe) {
            super.onPostExecute(servletDictionaryRpe);
            if (servletDictionaryRpe != null) {
                String result = servletDictionaryRpe.getResult();
                if ("true".equals(result)) {
                    // The dialog's button dismisses it and finishes the screen. When the screen
                    // was not opened from the collect flow no result is set, so the caller gets
                    // the default RESULT_CANCELED.
                    dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.team_add_success), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            Intent intent = null;
                            if (isFromCollect) {
                                // The intent carries no extras; it serves only as the result data.
                                intent = new Intent(CreateTeamActivity.this, CollectRegisterActivity.class);
                                setResult(Activity.RESULT_OK, intent);
                            }
                            finish();
                        }
                    }, null);
                } else {
                    // This response type exposes its message through getDetail_message rather than
                    // getDetailMessage.
                    Toast.makeText(CreateTeamActivity.this, servletDictionaryRpe.getDetail_message(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(CreateTeamActivity.this, R.string.add_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
