/*
 * Final collection step: shows the identity data and photos passed in as a JSON argument, takes
 * six dictionary-backed choices, pass-period dates and optional contract and appointment photos,
 * and submits a worker registration. The type constants COMPANY to JOB_NAME index spinners, lists,
 * PREF_KEYS, HINTS and ARG_KEYS in parallel, so their orders must stay aligned. DictTask results
 * go through fillSpinner. Selecting a company loads its teams and selecting a job type loads its
 * job names, and every choice is saved in SharedConfig and restored whenever its spinner is
 * refilled. btnClick validates the form and builds the request, and RegisterTask uploads both
 * photo sets before calling the registration service.
 */
package com.cyrelio.mwplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.widgets.WheelDateTimePickerDialog;
import com.gardanex.utils.NetworkUtil;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.activity.CreateTeamActivity;
import com.cyrelio.mwplatform.adapter.NormalArrayAdapter;
import com.cyrelio.mwplatform.bean.request.DicCompanyRqt;
import com.cyrelio.mwplatform.bean.request.RegisterEmployeeRqt;
import com.cyrelio.mwplatform.bean.request.UpLoadRqt;
import com.cyrelio.mwplatform.bean.response.DictListNormalRpe;
import com.cyrelio.mwplatform.bean.response.GetDictListRpe;
import com.cyrelio.mwplatform.bean.response.RegisterEGRpe;
import com.cyrelio.mwplatform.bean.response.UpLoadRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.BmpUtil;
import com.cyrelio.mwplatform.utils.CommonUtil;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.mwplatform.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
  * 人员登记(采集注册最后一步)
  */
public class CollectRegisterFragment extends BaseFragment
        implements AdapterView.OnItemSelectedListener, WheelDateTimePickerDialog.WeelDateTimePickercallback {
    @BindView(R.id.relativeLayout6) RelativeLayout partmentLayout6;
    @BindView(R.id.manage_name_spinner) Spinner manageNameSpinner;
    @BindView(R.id.rl_add_voice) RelativeLayout rlAddVoice;
    @BindView(R.id.ll_manage_visibility) LinearLayout llManageVisibility;
    @BindView(R.id.attention_time_tv) TextView attentionTimeTv;
    @BindView(R.id.switch_contract_regist) Switch switchContractRegist;
    @BindView(R.id.contract_number_etNum) EditText contractNumberEtNum;
    @BindView(R.id.contract_start_time_tv) TextView contractStartTimeTv;
    @BindView(R.id.contract_start_img) ImageView contractStartImg;
    @BindView(R.id.contract_effect_time_tv) TextView contractEffectTimeTv;
    @BindView(R.id.contract_effect_img) ImageView contractEffectImg;
    @BindView(R.id.contract_failure_time_tv) TextView contractFailureTimeTv;
    @BindView(R.id.contract_failure_img) ImageView contractFailureImg;
    @BindView(R.id.tv_contract_riginal_name) TextView tvContractRiginalName;
    @BindView(R.id.tv_pdf_title) TextView tvPdfTitle;
    @BindView(R.id.ll_contract_visibility) LinearLayout llContractVisibility;
    @BindView(R.id.rl_work_name_visb) RelativeLayout rlWorkNameVisb;
    @BindView(R.id.ll_campany_visible) LinearLayout llCampanyVisible;
    @BindView(R.id.grad_appointment) MyGridView gradAppointment;
    @BindView(R.id.grad_contract) MyGridView gradContract;
    @BindView(R.id.company_spinner) Spinner company_spinner;
    @BindView(R.id.employ_type_spinner) Spinner empCategory_spinner;
    @BindView(R.id.team_name_spinner) Spinner workType_spinner;
    @BindView(R.id.part_empyoy_type_spinner) Spinner empJobType_spinner;
    @BindView(R.id.work_name_spinner) Spinner jobName_spinner;
    @BindView(R.id.select_start_time_tv) TextView start_time_tv;
    @BindView(R.id.start_img) ImageView start_img;
    @BindView(R.id.select_end_time_tv) TextView end_time_tv;
    @BindView(R.id.end_img) ImageView end_img;
    @BindView(R.id.document_pic_img) ImageView ivPhoto;
    @BindView(R.id.real_name_img) ImageView ivCameraPhoto;
    @BindView(R.id.card_name_tv) TextView tvCertName;
    @BindView(R.id.card_emp_sex_tv) TextView tvGender;
    @BindView(R.id.card_number_tv) TextView tvCertNum;
    @BindView(R.id.emp_address_tv) TextView tvCertAddress;

    /**
     * Request codes for onActivityResult; any code other than REQUEST_CONTRACT or
     * REQUEST_CREATE_TEAM lands in the appointment grid.
     */
    private static final int REQUEST_CONTRACT = 1, REQUEST_APPOINTMENT = 2, REQUEST_CREATE_TEAM = 3;
    // 单位、班组、人员类别、用工形式、人员工种、职务,下标即字典类型
    private static final int COMPANY = 0, DEPT = 1, EMP_CATEGORY = 2, WORK_TYPE = 3, JOB_TYPE = 4, JOB_NAME = 5;
    /**
     * Keys under which each spinner's last chosen position is stored. The order must match the
     * type constants, and a parent's child is always the next key.
     */
    private static final String[] PREF_KEYS = {"company_spinner", "department_spinner", "empCategory_spinner",
            "workType_spinner", "empJobType_spinner", "jobName_spinner"};
    /**
     * Hint shown at position 0 of each spinner; it is also the toast text when that spinner is
     * left unselected.
     */
    private static final String[] HINTS = {"请选择单位", "请选择班组", "请选择人员类别", "请选择用工形式", "请选择人员工种", "请选择职务"};
    // 转移人员时参数中已有的值,用于预选
    private static final String[] ARG_KEYS = {null, null, JSONKeys.EMP_CATEGORY, null, JSONKeys.JOB_TYPENAME, JSONKeys.JOB_NAME};
    /**
     * Extra last item of the team spinner once a company is chosen; picking it opens
     * CreateTeamActivity instead of selecting.
     */
    private static final String NEW_TEAM = "+新建班组";

    /**
     * Indexed by the type constants; built in initView, so it is null before then.
     */
    private Spinner[] spinners;
    /**
     * One item list per spinner at the same index; fillSpinner clears and refills it, with the
     * hint always at 0.
     */
    private List<List<String>> lists = new ArrayList<>();
    private JSONObject jsonObject;
    /**
     * File contents read from the paths in the argument; shown as previews and sent in the request
     * as read.
     */
    private String idPhoto;
    private String cameraPhoto;
    /**
     * Picked images for each grid; the adapters share these lists, so add to them and then notify
     * the adapter.
     */
    private List<Bitmap> contractPhotos = new ArrayList<>();
    private List<Bitmap> appointmentPhotos = new ArrayList<>();
    /**
     * Date label that the next picker result is written to; set by imgClick before the dialog
     * opens.
     */
    private TextView dateTv;
    private WheelDateTimePickerDialog datetimeDialog;
    // 单位及其类型,新建班组页的单位显示为"[类型]单位"
    private GetDictListRpe companyTypes;

    /**
     * Carries the collected identity data as a JSON string under "argument".
     */
    public static CollectRegisterFragment newInstance(String argument) {
        Bundle mBundle = new Bundle();
        mBundle.putString("argument", argument);
        CollectRegisterFragment fragment = new CollectRegisterFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_collect_register;
    }

    @Override protected void initView(View root, Bundle savedInstanceState) {
        initCommonTitle(true, AppConfig.IS_WORKER_TRANSFER ? R.string.worker_transfer : R.string.collect_register);
        // A null argument or malformed text throws and falls back to an empty object.
        try {
            jsonObject = new JSONObject(getArguments().getString("argument"));
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        tvCertName.setText(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NAME));
        tvGender.setText(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.SEX));
        tvCertNum.setText(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_CODE));
        tvCertAddress.setText(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NATIVEPLACE));
        // 照片以文件路径保存在参数中
        idPhoto = BmpUtil.readFile(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_PHOTO));
        cameraPhoto = BmpUtil.readFile(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.CAMERA_PHOTO));
        if (!TextUtils.isEmpty(idPhoto)) ivPhoto.setImageBitmap(BmpUtil.base64ToBitmap(idPhoto));
        if (!TextUtils.isEmpty(cameraPhoto)) ivCameraPhoto.setImageBitmap(BmpUtil.base64ToBitmap(cameraPhoto));

        // The pass period restores the last dates picked, since the date callback saves only the
        // start and end dates.
        SharedConfig sc = SharedConfig.getInstance(mContext);
        start_time_tv.setText(sc.readString("start_time", ""));
        end_time_tv.setText(sc.readString("end_time", ""));

        spinners = new Spinner[] {company_spinner, manageNameSpinner, empCategory_spinner, workType_spinner,
                empJobType_spinner, jobName_spinner};
        // Each spinner starts with only its hint until its DictTask result arrives.
        for (int i = 0; i < spinners.length; i++) {
            List<String> list = new ArrayList<>();
            list.add(HINTS[i]);
            lists.add(list);
            spinners[i].setAdapter(new NormalArrayAdapter(mContext, list));
            spinners[i].setOnItemSelectedListener(this);
        }
        // Job names stay hidden until fillSpinner finds at least one for the chosen job type.
        rlWorkNameVisb.setVisibility(View.GONE);

        switchContractRegist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llContractVisibility.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Each grid's last cell opens the image picker with its own request code.
        initGrid(gradContract, contractPhotos, REQUEST_CONTRACT);
        initGrid(gradAppointment, appointmentPhotos, REQUEST_APPOINTMENT);

        datetimeDialog = new WheelDateTimePickerDialog(mContext);
        datetimeDialog.set_callback(this);

        // Only the four independent lists load now; teams and job names load when their parent is
        // selected. The company task takes the project id.
        new DictTask(COMPANY).execute(AppConfig.PROJECT_ID);
        new DictTask(EMP_CATEGORY).execute();
        new DictTask(WORK_TYPE).execute();
        new DictTask(JOB_TYPE).execute();
    }

    /**
     * Position 0 is the hint, so it counts as nothing chosen and yields an empty string.
     */
    private String selected(int type) {
        Spinner spinner = spinners[type];
        return spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString() : "";
    }

    /**
     * Finds the spinner's type by identity in spinners, then stores the choice and, for a company
     * or job type, reloads the dependent list.
     */
    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int type = 0;
        while (spinners[type] != parent) type++;
        List<String> list = lists.get(type);
        // 只有提示项(字典未取到)时不记录
        if (list.size() == 1) return;
        // The reset to 0 keeps the action item from staying selected; after a team is created,
        // onActivityResult reloads the team list.
        if (type == DEPT && NEW_TEAM.equals(list.get(position))) {
            parent.setSelection(0);
            Intent intent = new Intent(mContext, CreateTeamActivity.class);
            intent.putExtra(JSONKeys.IS_FROM_COLLECT, true);
            intent.putExtra(JSONKeys.COMPANY_NAME, shownCompany());
            startActivityForResult(intent, REQUEST_CREATE_TEAM);
            return;
        }
        SharedConfig sc = SharedConfig.getInstance(mContext);
        // An unchanged position still reloads the child for a parent. When fillSpinner restores a
        // saved company, say position 2, the callback arrives with 2, equal to the stored value,
        // and must still fetch that company's teams.
        if (sc.readInt(PREF_KEYS[type], 0) == position) {
            if (type != COMPANY && type != JOB_TYPE) return;
        } else {
            sc.writeData(PREF_KEYS[type], position);
            // 上级选择变了,下级的记录作废
            if (type == COMPANY || type == JOB_TYPE) sc.writeData(PREF_KEYS[type + 1], 0);
        }
        if (type == COMPANY || type == JOB_TYPE) {
            // Clears the child to its hint right away, so a stale team or job name cannot be
            // submitted; a fetch for the new parent text follows only when a real item is chosen.
            fillSpinner(type + 1, null);
            if (position > 0) new DictTask(type + 1).execute(list.get(position));
        }
    }

    @Override public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
      * 所选单位在新建班组页的显示名,以便预选
      */
    private String shownCompany() {
        String name = selected(COMPANY);
        if (companyTypes != null && companyTypes.getResultData() != null && companyTypes.getResultData().getCompanyList() != null) {
            for (GetDictListRpe.ResultDataDTO.CompanyListDTO company : companyTypes.getResultData().getCompanyList()) {
                // Exact name match: name X with typeName T gives [T]X. A null type name, or a
                // company list that has not loaded, falls through to the bare name.
                if (name.equals(company.getName()) && company.getTypeName() != null) return "[" + company.getTypeName() + "]" + name;
            }
        }
        return name;
    }

    /**
     * Rebuilds a spinner from dictList (null leaves only the hint) and restores its selection. It
     * uses the saved position first, else, for types with an ARG_KEYS entry, the index of the
     * argument's value.
     */
    private void fillSpinner(int type, List<DictListNormalRpe.DictInfo> dictList) {
        List<String> list = lists.get(type);
        list.clear();
        list.add(HINTS[type]);
        if (dictList != null) {
            for (DictListNormalRpe.DictInfo info : dictList) {
                list.add(info.value);
            }
        }
        // The new-team action is offered only once a company is chosen, and always last.
        if (type == DEPT && spinners[COMPANY].getSelectedItemPosition() > 0) list.add(NEW_TEAM);
        // With only the hint left, the job name row is hidden and btnClick skips the job name
        // check.
        if (type == JOB_NAME) rlWorkNameVisb.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
        int position = SharedConfig.getInstance(mContext).readInt(PREF_KEYS[type], 0);
        if (position == 0 && ARG_KEYS[type] != null) {
            // indexOf gives -1 when the value is absent, which max turns into 0, the hint; list
            // [hint, A, B] with argument B gives 2.
            position = Math.max(0, list.indexOf(CommonUtil.GetJsonStringValue(jsonObject, ARG_KEYS[type])));
        }
        spinners[type].setAdapter(new NormalArrayAdapter(mContext, list));
        // A saved position past the new list's end is skipped. So is one that lands on the
        // new-team item, so restoring a selection never opens CreateTeamActivity by itself.
        if (position < list.size() && !NEW_TEAM.equals(list.get(position))) spinners[type].setSelection(position);
    }

    /**
      * 字典查询,参数为单位(班组)或工种(职务)
      */
    class DictTask extends AsyncTask<String, Integer, DictListNormalRpe> {
        /**
         * Which spinner the result fills; it also selects the service call.
         */
        private int type;

        DictTask(int type) {
            this.type = type;
        }

        @Override protected void onPreExecute() {
            buildProgressDialog(R.string.is_requesting, true);
        }

        @Override protected DictListNormalRpe doInBackground(String... params) {
            switch (type) {
                case COMPANY:
                    // Also keeps the company type reply for shownCompany; it is written here on
                    // the background thread and read later on the UI thread.
                    companyTypes = PlatformService.getDictListRpe(params[0]);
                    DicCompanyRqt dicCompanyRqt = new DicCompanyRqt();
                    dicCompanyRqt.setProject_ID(params[0]);
                    return PlatformService.DictListCompany(dicCompanyRqt);
                case DEPT:
                    return PlatformService.DictListDept(params[0]);
                case EMP_CATEGORY:
                    return PlatformService.DictListEmpCategory();
                case WORK_TYPE:
                    return PlatformService.DictListWorkTypeName();
                case JOB_TYPE:
                    return PlatformService.DictListJobTypeName();
                // Covers JOB_NAME, keyed by job type name, while DEPT is keyed by company name.
                default:
                    return PlatformService.DictListJobName(params[0]);
            }
        }

        @Override protected void onPostExecute(DictListNormalRpe rpe) {
            cancelProgressDialog();
            // On failure the spinner keeps what it had, which after a parent choice is only the
            // hint set by onItemSelected.
            if (rpe == null) {
                Toast.makeText(mContext, "获取字典失败,返回重试", Toast.LENGTH_SHORT).show();
            } else if (!"true".equals(rpe.result)) {
                Toast.makeText(mContext, rpe.getDetail_message(), Toast.LENGTH_SHORT).show();
            } else {
                // A missing payload still refreshes the spinner, leaving just the hint.
                fillSpinner(type, rpe.getResult_data() == null ? null : rpe.getResult_data().dict_list);
            }
        }
    }

    private void initGrid(MyGridView grid, final List<Bitmap> photos, final int requestCode) {
        grid.setAdapter(new PhotoAdapter(photos));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell reacts; taps on existing photos do nothing.
                if (position == photos.size()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /**
      * 照片列表,最后一格为"添加"
      */
    class PhotoAdapter extends BaseAdapter {
        private List<Bitmap> photos;

        PhotoAdapter(List<Bitmap> photos) {
            this.photos = photos;
        }

        /**
         * One extra cell for the add button.
         */
        @Override public int getCount() {
            return photos.size() + 1;
        }

        /**
         * Null for the add cell.
         */
        @Override public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_photo, parent, false);
            }
            // Recycled views may hold a photo, so the add cell clears the image explicitly.
            boolean isAdd = position == photos.size();
            ((ImageView) convertView.findViewById(R.id.collectPhoto_iv)).setImageBitmap(isAdd ? null : photos.get(position));
            convertView.findViewById(R.id.collectPhoto_tvAdd).setVisibility(isAdd ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but RESULT_OK, such as a cancelled pick, changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CREATE_TEAM) {
            // 新建班组后重新获取班组
            new DictTask(DEPT).execute(selected(COMPANY));
            return;
        }
        if (data == null || data.getData() == null) return;
        Bitmap bitmap = null;
        try {
            // Decodes the picked image at full size; an unreadable stream or format leaves the
            // bitmap null and shows a toast.
            bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(data.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(mContext, R.string.collect_photo_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        MyGridView grid = requestCode == REQUEST_CONTRACT ? gradContract : gradAppointment;
        (requestCode == REQUEST_CONTRACT ? contractPhotos : appointmentPhotos).add(bitmap);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Each date icon chooses which label receives the next date; the end icon takes the default
     * branch.
     */
    @OnClick({R.id.contract_start_img, R.id.contract_effect_img, R.id.contract_failure_img, R.id.start_img, R.id.end_img})
    void imgClick(View view) {
        switch (view.getId()) {
            case R.id.contract_start_img:
                dateTv = contractStartTimeTv;
                break;
            case R.id.contract_effect_img:
                dateTv = contractEffectTimeTv;
                break;
            case R.id.contract_failure_img:
                dateTv = contractFailureTimeTv;
                break;
            case R.id.start_img:
                dateTv = start_time_tv;
                break;
            default:
                dateTv = end_time_tv;
                break;
        }
        // The picker always opens at the current time, not at the label's date.
        datetimeDialog.setTime(new Date());
        datetimeDialog.showDialog();
    }

    /**
     * Only the final selection is used; wheel movements are ignored.
     */
    @Override public void onWheelDateTimePickerDateChanged(int year, int month, int day, int hour, int min) {
    }

    @Override public void onWheelDateTimePickerDateSelected(final int year, final int month, final int day, int hour, int min) {
        // Posted to the UI thread before the label is touched; imgClick must already have set
        // dateTv.
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                // Zero padding keeps the text sortable: month 3 and day 7 give -03-07, so
                // btnClick's string comparison orders dates correctly, whereas unpadded 9 would
                // sort after 10.
                String dateStr = String.format("%d-%02d-%02d", year, month, day);
                dateTv.setText(dateStr);
                // Only the pass period dates persist; contract dates are entered anew each time.
                if (dateTv == start_time_tv) SharedConfig.getInstance(mContext).writeData("start_time", dateStr);
                if (dateTv == end_time_tv) SharedConfig.getInstance(mContext).writeData("end_time", dateStr);
            }
        });
    }

    /**
      * 确认登记
      */
    @OnClick(R.id.emp_sure) void btnClick(View view) {
        // Checked before any validation, so an offline tap shows only the network hint.
        if (!NetworkUtil.isAvailable(getHoldingActivity())) {
            Toast.makeText(mContext, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < spinners.length; i++) {
            // 没有职务可选的工种不要求职务
            if (spinners[i].getSelectedItemPosition() <= 0 && (i != JOB_NAME || lists.get(i).size() > 1)) {
                Toast.makeText(mContext, HINTS[i], Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String startTime = start_time_tv.getText().toString();
        String endTime = end_time_tv.getText().toString();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            Toast.makeText(mContext, R.string.collect_need_time, Toast.LENGTH_SHORT).show();
            return;
        }
        // Plain string comparison, valid because both dates are zero-padded year-month-day text;
        // equal dates pass.
        if (endTime.compareTo(startTime) < 0) {
            Toast.makeText(mContext, R.string.collect_time_error, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean hasContract = switchContractRegist.isChecked();
        String contractNo = contractNumberEtNum.getText().toString().trim();
        String effectTime = contractEffectTimeTv.getText().toString();
        String failureTime = contractFailureTimeTv.getText().toString();
        // The contract start date is optional; only the number, effectTime and failureTime are
        // required, and failureTime may equal effectTime.
        if (hasContract) {
            if (TextUtils.isEmpty(contractNo) || TextUtils.isEmpty(effectTime) || TextUtils.isEmpty(failureTime)) {
                Toast.makeText(mContext, R.string.collect_need_contract, Toast.LENGTH_SHORT).show();
                return;
            }
            if (failureTime.compareTo(effectTime) < 0) {
                Toast.makeText(mContext, R.string.collect_time_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String idCode = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_CODE);
        int age = 0;
        try {
            // Takes characters 6 to 9 of the ID number as the birth year, so a birth year 30 years
            // back gives 30; a short or non-numeric ID is caught and leaves age at 0.
            age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idCode.substring(6, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String idValid = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_VALID);
        // Without a combined validity text, joins the start and end dates with a hyphen.
        if (TextUtils.isEmpty(idValid)) {
            idValid = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_EFFDATE) + "-"
                    + CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_EXPDATE);
        }
        String nativePlace = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NATIVEPLACE);
        String jobType = selected(JOB_TYPE);
        String jobName = selected(JOB_NAME);
        // Constructor arguments are positional, so keep them in the order RegisterEmployeeRqt
        // declares. Contract fields are null when the switch is off, and the joined time is sent
        // only when IS_JOINEDTIME is 1.
        RegisterEmployeeRqt rqt = new RegisterEmployeeRqt(idCode, idPhoto,
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NAME),
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.SEX),
                CommonUtil.GetJsonIntValue(jsonObject, JSONKeys.AGE, age),
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.PHONE_NUMBER), nativePlace,
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_BIRTHDATE),
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NATION),
                String.valueOf(CommonUtil.GetJsonIntValue(jsonObject, "result", 0)), cameraPhoto,
                selected(COMPANY), selected(EMP_CATEGORY), "0", hasContract ? "1" : "0", province(nativePlace),
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_AGENCY), idValid, AppConfig.ACCOUNT,
                AppConfig.PROJECT_ID, "app", selected(WORK_TYPE), jobType, jobName, jobType, null, "1",
                hasContract ? contractNo : null, hasContract ? contractStartTimeTv.getText().toString() : null,
                hasContract ? effectTime : null, hasContract ? failureTime : null, null,
                CommonUtil.GetJsonIntValue(jsonObject, JSONKeys.IS_JOINEDTIME, 0) == 1
                        ? CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.JOINEDTIME) : null,
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.CWR_POLITICS),
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.CWR_MARITAL),
                CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.CWR_EDUCATION));
        // 构造函数未覆盖的字段
        rqt.pass_period = startTime + ":" + endTime;
        // pass_period uses the start:end layout noted on EmployeeInfoRpe; the team name goes into
        // both work_typename and emp_dept.
        rqt.work_typename = selected(DEPT);
        rqt.emp_dept = selected(DEPT);
        rqt.work_type = selected(WORK_TYPE);
        rqt.job_typename = jobType;
        rqt.job_name = jobName;
        // Copies the photo lists so picks made while the task runs do not change the upload;
        // contract photos are dropped when the switch is off, even if some were picked.
        new RegisterTask(hasContract ? new ArrayList<>(contractPhotos) : new ArrayList<Bitmap>(),
                new ArrayList<>(appointmentPhotos)).execute(rqt);
    }

    /**
      * 籍贯中的省份,如"河北省石家庄市..." -> "河北省"
      */
    private String province(String address) {
        // Checks the suffixes in this order, so 自治区 wins over a later 省 or 市: 广西壮族自治区南宁市 gives
        // 广西壮族自治区, and 北京市朝阳区 gives 北京市.
        for (String end : new String[] {"自治区", "省", "市"}) {
            int index = address.indexOf(end);
            // index > 0 skips a suffix at the very start; with no match, the whole text is
            // returned.
            if (index > 0) return address.substring(0, index + end.length());
        }
        return address;
    }

    /**
      * 上传合同、任命文件照片,再注册人员
      */
    class RegisterTask extends AsyncTask<RegisterEmployeeRqt, Integer, RegisterEGRpe> {
        /**
         * Own copies of the photo lists, made by btnClick.
         */
        private List<Bitmap> contracts;
        private List<Bitmap> appointments;

        RegisterTask(List<Bitmap> contracts, List<Bitmap> appointments) {
            this.contracts = contracts;
            this.appointments = appointments;
        }

        @Override protected void onPreExecute() {
            buildProgressDialog(R.string.collect_registering, false);
        }

        @Override protected RegisterEGRpe doInBackground(RegisterEmployeeRqt... rqts) {
            RegisterEmployeeRqt rqt = rqts[0];
            // Both uploads run even if the first fails; an empty list uploads nothing and counts
            // as success.
            rqt.cwr_contract = upload(contracts, "contract");
            rqt.cwr_appointment = upload(appointments, "appointment");
            // A failed upload skips registration and returns null, which onPostExecute reports as
            // a generic failure.
            if (rqt.cwr_contract == null || rqt.cwr_appointment == null) return null;
            return PlatformService.RegisterEmployee(rqt);
        }

        /**
         * Sends all photos of one kind in a single call and returns the server's file list, an
         * empty list when there are no photos, or null on failure.
         */
        private List<UpLoadRpe.ResultDataDTO> upload(List<Bitmap> photos, String name) {
            if (photos.isEmpty()) return new ArrayList<>();
            List<UpLoadRqt> fileList = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                UpLoadRqt file = new UpLoadRqt();
                // Titles are numbered from 1, for example contract1.jpg, contract2.jpg.
                file.title = name + (i + 1) + ".jpg";
                // Encoded at quality 80 before upload.
                file.file = BmpUtil.bitmaptoString(photos.get(i), 80);
                fileList.add(file);
            }
            UpLoadRpe upLoadRpe = PlatformService.upLoadRpe(fileList);
            LogUtils.i("upLoad " + name + " " + (upLoadRpe == null ? null : upLoadRpe.result));
            // A "true" reply without result_data also yields null and so counts as failure.
            return upLoadRpe != null && "true".equals(upLoadRpe.result) ? upLoadRpe.result_data : null;
        }

        /**
         * Shows the server's detail_message whatever the result.
         */
        @Override protected void onPostExecute(RegisterEGRpe rpe) {
            cancelProgressDialog();
            if (rpe == null) {
                Toast.makeText(mContext, R.string.collect_register_fail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, rpe.detail_message, Toast.LENGTH_SHORT).show();
                // Only success closes the page; on failure the user stays on the filled-in form.
                if ("true".equals(rpe.result)) {
                    getHoldingActivity().mFinish();
                }
            }
        }
    }

    /**
      * 返回时恢复认证次数(同CollectRegisterActivity的返回键)
      */
    @Override protected void onLeftClick() {
        // Restores the certification try count saved under temp_try_count, or 0 if none, before
        // leaving.
        AppConfig.CERTIFICATION_TRY_COUNT = SharedConfig.getInstance(mContext).readInt("temp_try_count", 0);
        super.onLeftClick();
    }
}
