/*
 * Shows the identity-card data carried in a JSON argument string, collects a phone number,
 * political status, education, marital status and an optional union-join date, and passes the
 * enlarged JSON to the next certification step. It does this by posting a ChangeViewParmsBean on
 * RxBus under the "replacefragmenttag" tag. initView starts an employee-list lookup and a
 * basic-information query; only a successful query starts the dictionary request. That request
 * fills the three spinners, restores earlier values and any compare result from the argument, and
 * locks the fields the server already knows. updateResult sets curStep, which decides on the
 * button click whether the data goes on with display names (step 0) or with dictionary values
 * (step 1).
 */
package com.cyrelio.mwplatform.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aigestudio.wheelpicker.widgets.WheelDateTimePickerDialog;
import com.gardanex.utils.NetworkUtil;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.NormalArrayAdapter;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.bean.request.EmployeeListRqt;
import com.cyrelio.mwplatform.bean.response.EmployeeListRpe;
import com.cyrelio.mwplatform.bean.response.GetDictListRpe;
import com.cyrelio.mwplatform.bean.response.QueryBasicEmployeeInforRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.BmpUtil;
import com.cyrelio.mwplatform.utils.CommonUtil;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.PhoneFormatCheckUtils;
import com.cyrelio.mwplatform.utils.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证界面
 */
public class IDCardInfoFragment extends BaseFragment
    implements TextWatcher, CompoundButton.OnCheckedChangeListener,WheelDateTimePickerDialog.WeelDateTimePickercallback {
  /**
   * Panel for the face-compare outcome; updateResult makes it visible for any nonzero compare
   * code.
   */
  @BindView(R.id.idcardInfo_llCompareResult) LinearLayout llCompareResult;
  @BindView(R.id.idcardInfo_ivCompareResult) ImageView ivCompareResult;
  @BindView(R.id.idcardInfo_tvCompareResult) TextView tvCompareResult;
  @BindView(R.id.idcardInfo_tvCompareResultHint) TextView tvCompareResultHint;
  @BindView(R.id.idcardInfo_ivPhoto) ImageView ivPhoto;

  @BindView(R.id.idcardInfo_tvCertName) TextView tvCertName;
  @BindView(R.id.idcardInfo_tvGender) TextView tvGender;
  @BindView(R.id.idcardInfo_tvCertNum) TextView tvCertNum;
  @BindView(R.id.idcardInfo_tvCertAddress) TextView tvCertAddress;
  /**
   * Its label follows the compare result and its text colour follows the phone input; one click
   * handler serves both steps.
   */
  @BindView(R.id.idcardInfo_btnCerfication) Button btnCerfication;

  @BindView(R.id.idcardInfo_llPhoneNum) LinearLayout llPhoneNum;
  @BindView(R.id.idcardInfo_etPhoneNum) EditText etPhoneNum;

  @BindView(R.id.img_politics_right) ImageView imgPoliticsRight;
  @BindView(R.id.img_education_right) ImageView imgEducationRight;
  @BindView(R.id.img_marital_right) ImageView imgMaritalRight;
  @BindView(R.id.img_union_time_right)ImageView imgUnionTimeRight;

  @BindView(R.id.idcardInfo_ivCameraPhoto) ImageView ivCameraPhoto;

  /**
   * Its listener is set in initView before any task finishes, so the setChecked calls made from
   * the task callbacks also toggle the union-time row.
   */
  @BindView(R.id.join_union_switch) Switch joinUnionSwitch;
  @BindView(R.id.ln_select_unionTime) LinearLayout lnSelectUnionTime;
  @BindView(R.id.union_time_tv) TextView unionTimeTv;
  @BindView(R.id.ll_switch_join_union) LinearLayout llSwitchJoinUnion;
  // 政治面貌
  private List<String> politicsList;
  // 教育程度
  private List<String> educationList;
  // 婚姻状况
  private List<String> maritalList;
  /**
   * Each spinner gets its adapter only in GetDictListTask, and index 0 of its list is always a
   * placeholder containing "请选择", which isEmpty treats as no choice.
   */
  @BindView(R.id.politics_spinner) Spinner politicsSpinner;
  @BindView(R.id.education_spinner) Spinner educationSpinner;
  @BindView(R.id.marital_spinner) Spinner maritalSpinner;
  /**
   * Set in onCreateView and released in onDestroyView; after unbinding, the view fields are no
   * longer usable, which is why the task callbacks check getView() first.
   */
  Unbinder unbinder;

  /**
   * JSON text from newInstance. initView, GetDictListTask and the click handler each parse it
   * again, and the click handler adds form values only to its own parsed copy, so this string
   * itself is never changed.
   */
  private String argument;
  private String certPhoto;
  private String cameraPhoto;
  /**
   * ID number from the argument; both the employee-list lookup and the basic-information query are
   * keyed on it.
   */
  private String idCode;
  private String sex;
  private String user_nation;
  private String user_jiguan;

  private GetDictListRpe mGetDictListRpe;
  private QueryBasicEmployeeInforRpe mQueryBasicEmployeeInforRpe;
  /**
   * 0 until updateResult sees compare code 1, then 1; any other code sets it back to 0.
   */
  private int curStep;

  /**
   * Set to 1 by GetEmployeeListTask when a record already exists for this ID number, and sent with
   * the step-0 data.
   */
  private int isSecoundEnter = 0;
  /**
   * Spinner indexes kept across dictionary loads; if no list entry matches, the previous index
   * stays, which is 0, the placeholder, at first.
   */
  private int politics_position = 0;
  private int education_position = 0;
  private int marital_position = 0;

  /**
   * Created in initView only when the argument is non-empty and parsing gets that far.
   */
  private WheelDateTimePickerDialog datetimeDialog;

  /**
   * Stores the JSON string under the key "argument", which initView reads back.
   */
  public static IDCardInfoFragment newInstance(String argument) {
    Bundle mBundle = new Bundle();
    mBundle.putString("argument", argument);
    IDCardInfoFragment iDCardInfo = new IDCardInfoFragment();
    iDCardInfo.setArguments(mBundle);
    return iDCardInfo;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_idcard_info;
  }

  /**
   * When the argument is empty, nothing is filled and no request starts. When parsing fails, the
   * exception is only logged and every step after the failing line is skipped, including the
   * tasks, the switch listener and the date dialog.
   */
  @Override protected void initView(View root, Bundle savedInstanceState) {
    initCommonTitle(true, R.string.certification);

    politicsList = new ArrayList<String>();
    educationList = new ArrayList<String>();
    maritalList = new ArrayList<String>();

    argument = getArguments().getString("argument");
    etPhoneNum.addTextChangedListener(this);

    if (!TextUtils.isEmpty(argument)) {
      JSONObject jsonObject;
      try {
        jsonObject = new JSONObject(argument);
        user_nation = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NATION);
        idCode = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_CODE);
        sex = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.SEX);
        CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NATIVEPLACE);
        tvCertName.setText(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NAME));

        tvGender.setText(sex);
        tvCertNum.setText(idCode);
        tvCertAddress.setText(CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.EMP_NATIVEPLACE));
        // The employee-list lookup only sets isSecoundEnter; the basic-information query chains
        // into GetDictListTask, which needs its response.
        new GetEmployeeListTask().execute();
        new QueryBasicEmployeeInforTask().execute();
        joinUnionSwitch.setOnCheckedChangeListener(this);
        datetimeDialog = new WheelDateTimePickerDialog(mContext);
        datetimeDialog.set_callback(this);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * Reduces an address to a province name. An address containing one of the listed names keeps its
   * first three characters. Otherwise the first two are taken, and the province entry at the same
   * index as a province_capital entry starting with them is returned. When several capitals match,
   * the last one wins; when none match, the two-character prefix itself is returned. The address
   * needs at least three (or two) characters, otherwise substring throws.
   */
  private String formatIDAddress(String address) {
    String formatIdAddressStr = "";
    if (address.contains("北京市") || address.contains("天津市") || address.contains("重庆市") || address.contains("上海市") || address.contains("黑龙江")
        || address.contains("内蒙古")) {
      formatIdAddressStr = address.substring(0, 3);
    } else {
      formatIdAddressStr = address.substring(0, 2);
      provinceList = Arrays.asList(getResources().getStringArray(R.array.province));
      capitalList = Arrays.asList(getResources().getStringArray(R.array.province_capital));

      for (int i = 0; i < capitalList.size(); i++) {
        String capital = capitalList.get(i);
        if (capital.startsWith(formatIdAddressStr)) {
          formatIdAddressStr = provinceList.get(i);
        }
      }
    }
    return formatIdAddressStr;
  }

  /**
   * Filled from resources on each call of formatIDAddress that takes the prefix path; the two
   * arrays are matched by index.
   */
  private List<String> capitalList;
  private List<String> provinceList;

  @Override public void afterTextChanged(Editable editable) {
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * Only recolours the button as a hint: a length of at least 11 that also passes
   * isChinaPhoneLegal gets the active colour. The real checks run again on click.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    int phoneNumLength = s.length();
    if (phoneNumLength >= 11 && PhoneFormatCheckUtils.isChinaPhoneLegal(s.toString())) {
      btnCerfication.setTextColor(getResources().getColor(R.color.button_textcolor));
    } else {
      btnCerfication.setTextColor(getResources().getColor(R.color.info_button_textcolor));
    }
  }

  /**
   * Treats the placeholder entries, which contain "请选择", as no choice; any other text, including
   * an empty string, counts as filled.
   */
  private boolean isEmpty(String content){
    if(content.contains("请选择")){
      return true;
    }else {
      return false;
    }
  }

  /**
   * 单击事件，下一步
   */
  @OnClick({R.id.idcardInfo_btnCerfication, R.id.ln_select_unionTime}) void onClickCertifacation(View view) {
    // The checks run in a fixed order: network, spinners ready, phone present, phone shape, phone
    // legality, then politics and education required. Marital status is not required here.
    switch (view.getId()) {
      case R.id.idcardInfo_btnCerfication:
        if (!NetworkUtil.isAvailable(getHoldingActivity())) {
          Toast.makeText(getHoldingActivity(), R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
          return;
        }
        String phoneNumStr = etPhoneNum.getText().toString().trim();
        // The spinners get their adapters only after the employee query and the dictionary
        // request both succeed; until then nothing is selected.
        if (politicsSpinner.getSelectedItem() == null || educationSpinner.getSelectedItem() == null
            || maritalSpinner.getSelectedItem() == null) {
          Toast.makeText(getHoldingActivity(), R.string.neednecessaryinfo, Toast.LENGTH_SHORT).show();
          return;
        }
        // The selected entry's text is the display name, not the dictionary value.
        String politics = politicsSpinner.getSelectedItem().toString().trim();
        String education = educationSpinner.getSelectedItem().toString().trim();
        String marital = maritalSpinner.getSelectedItem().toString().trim();
        // Read even when the switch is off; it only matters when the switch is on.
        String unionTime = unionTimeTv.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumStr)) {
          Toast.makeText(getHoldingActivity(), R.string.needcontact, Toast.LENGTH_SHORT).show();
          return;
        }

        // A quick shape check before the full one; for example, a six-digit entry or one starting
        // with 0 stops here.
        if (phoneNumStr.length() < 7 || !phoneNumStr.startsWith("1")) {
          Toast.makeText(getHoldingActivity(), R.string.needcorrectnumber, Toast.LENGTH_SHORT).show();
          return;
        }

        // Only numbers starting with 1 reach this point, so isChinaPhoneLegal decides.
        if(phoneNumStr.startsWith("1") && !PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumStr)){
          Toast.makeText(getHoldingActivity(), R.string.needcorrectnumber, Toast.LENGTH_SHORT).show();
          return;
        }
        if (isEmpty(politics) || isEmpty(education)) {
          Toast.makeText(getHoldingActivity(), R.string.neednecessaryinfo, Toast.LENGTH_SHORT).show();
          return;
        }

        JSONObject jsonObject;
        try {
          // A fresh parse of the argument, so a repeated click starts again from the same base
          // data.
          jsonObject = new JSONObject(argument);
          ChangeViewParmsBean changeViewParmsBean = new ChangeViewParmsBean();
          LogUtils.i("curStep:" + curStep + " phoneNum=" + phoneNumStr);
          // Step 0 sends the display names together with isSecoundEnter and names face detection
          // as the next view.
          if (curStep == 0) {
            jsonObject.put(JSONKeys.PHONE_NUMBER, phoneNumStr);
            jsonObject.put(JSONKeys.CWR_POLITICS, politics);
            jsonObject.put(JSONKeys.CWR_EDUCATION, education);
            jsonObject.put(JSONKeys.CWR_MARITAL, marital);
            jsonObject.put(JSONKeys.IS_SECOUND_ENTER, isSecoundEnter);

            // With the switch on, a join date is required; a text containing "请选择" counts as
            // missing and ends the click without posting.
            if (joinUnionSwitch.isChecked()) {
              if(isEmpty(unionTime)){
                Toast.makeText(getHoldingActivity(), "请选择加入工会时间", Toast.LENGTH_SHORT).show();
                return;
              }
              jsonObject.put(JSONKeys.IS_JOINEDTIME, 1);
              jsonObject.put(JSONKeys.JOINEDTIME, unionTime);
            } else {
              jsonObject.put(JSONKeys.IS_JOINEDTIME, 0);
            }
            changeViewParmsBean.setViewStep(ChangeViewParmsBean.VIEWSTEP_FACEDETECT);
          } else if (curStep == 1) {
            jsonObject.put(JSONKeys.PHONE_NUMBER, phoneNumStr);
            // Linear search by name: the last match wins, and a name with no match is sent
            // unchanged. mGetDictListRpe is set here, because curStep only becomes 1 inside
            // GetDictListTask after it is stored.
            for (int i = 0; i < mGetDictListRpe.getResultData().getUserPoliticsList().size(); i++) {
              if (politics.equals(mGetDictListRpe.getResultData().getUserPoliticsList().get(i).getName())) {
                politics = mGetDictListRpe.getResultData().getUserPoliticsList().get(i).getValue();
              }
            }
            for (int i = 0; i < mGetDictListRpe.getResultData().getUserEducationList().size(); i++) {
              if (education.equals(mGetDictListRpe.getResultData().getUserEducationList().get(i).getName())) {
                education = mGetDictListRpe.getResultData().getUserEducationList().get(i).getValue();
              }
            }
            // An empty or placeholder marital status is sent as an empty string, since marital
            // status is optional.
            if (marital.equals("")) {
              marital = "";
            } else if (isEmpty(marital)){
              marital = "";
            }else {
              for (int i = 0; i < mGetDictListRpe.getResultData().getUserMaritalList().size(); i++) {
                if (marital.equals(mGetDictListRpe.getResultData().getUserMaritalList().get(i).getName())) {
                  marital = mGetDictListRpe.getResultData().getUserMaritalList().get(i).getValue();
                }
              }
            }
            jsonObject.put(JSONKeys.CWR_POLITICS, politics);
            jsonObject.put(JSONKeys.CWR_EDUCATION, education);
            jsonObject.put(JSONKeys.CWR_MARITAL, marital);
            LogUtils.d("fragment>>>>joinUnionSwitch" + joinUnionSwitch.isChecked());
            if (joinUnionSwitch.isChecked()) {
              if(isEmpty(unionTime)){
                Toast.makeText(getHoldingActivity(), "请选择加入工会时间", Toast.LENGTH_SHORT).show();
                return;
              }
              jsonObject.put(JSONKeys.IS_JOINEDTIME, 1);
              jsonObject.put(JSONKeys.JOINEDTIME, unionTime);
            } else {
              jsonObject.put(JSONKeys.IS_JOINEDTIME, 0);
            }
            changeViewParmsBean.setViewStep(ChangeViewParmsBean.VIEWSTEP_COLLECTREGISTER);

            // Carries the current shared compare try count under EMPLOYEE_INFO.
            jsonObject.put(JSONKeys.EMPLOYEE_INFO, AppConfig.CERTIFICATION_TRY_COUNT);
          }
          changeViewParmsBean.setViewParmsJson(jsonObject.toString());
          // Posted under the same tag as onLeftClick; the view step in the bean tells which step
          // comes next.
          RxBus.getDefault().post("replacefragmenttag", changeViewParmsBean);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case R.id.ln_select_unionTime:
        showdatetimeDialog();
        break;
    }
  }

  /**
   * Shows the compare_success, compare_fail or live_fail text for codes 1, 2 and 3, and an empty
   * text for any other code. Codes 1 and 2 each add one to the shared AppConfig counter on every
   * call. Only code 1 sets curStep to 1 and puts the improve_info label on the button; every other
   * code resets curStep to 0 with the re_certification label. The hint shows the given instruction
   * for code 2 and the fixed hint for code 1.
   */
  private void updateResult(int compareResultValue, String instruction) {
    boolean result = (compareResultValue == 1);
    if (result || compareResultValue == 2) {
      AppConfig.CERTIFICATION_TRY_COUNT++;
    }

    llCompareResult.setVisibility(compareResultValue != 0 ? View.VISIBLE : View.INVISIBLE);
    ivCompareResult.setImageResource(result ? R.mipmap.compare_success : R.mipmap.compare_fail);
    tvCompareResult.setText(compareResultValue == 1 ? R.string.compare_success
        : compareResultValue == 2 ? R.string.compare_fail
            : compareResultValue == 3 ? R.string.live_fail : R.string.empty);

    tvCompareResult.setTextColor(result ? getResources().getColor(R.color.compre_success)
        : getResources().getColor(R.color.red));
    btnCerfication.setText(result ? R.string.improve_info : R.string.re_certification);
    if (result) {
      curStep = 1;
    } else {
      curStep = 0;
    }
    tvCompareResultHint.setVisibility(compareResultValue == 1 || compareResultValue == 2 ? View.VISIBLE : View.GONE);
    tvCompareResultHint.setText(compareResultValue == 2 ? instruction : getResources().getString(R.string.compare_result_hint));

    LogUtils.i("AppConfig.CERTIFICATION_TRY_COUNT:" + AppConfig.CERTIFICATION_TRY_COUNT);
  }

  /**
   * Sizes the bitmap to half of the screen width minus 100 dp. Example: a 1080 px screen at
   * density 3 gives 1080 - 300 = 780. A 780 px wide bitmap then gets sx = 780 / 1560 = 0.5 and
   * ends up 390 px wide. Height uses the same factor, so the aspect ratio is kept.
   */
  protected Bitmap scale(Bitmap bitmap) {
    //获取屏幕宽度
    DisplayMetrics dm = new DisplayMetrics();
    getHoldingActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    int width = (int) (dm.widthPixels - 100 * dm.density);

    LogUtils.i("width:" + width + ",bitmap.getWidth:" + bitmap.getWidth());
    Matrix matrix = new Matrix();
    float sx = ((float) width * 1) / (int) (bitmap.getWidth() * 2);

    matrix.postScale(sx, sx); //长和宽放大缩小的比例
    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // 压缩bitmap生成小图片

    return resizeBmp;
  }

  /**
   * Scales both axes by height divided by the bitmap height, giving exactly that height with the
   * aspect ratio kept; for example, 400 px scaled to 200 uses 0.5.
   */
  protected Bitmap scale(Bitmap bitmap, int height) {
    Matrix matrix = new Matrix();
    float sy = (float) height / bitmap.getHeight();

    matrix.postScale(sy, sy); //长和宽放大缩小的比例
    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // 压缩bitmap生成小图片
    return resizeBmp;
  }

  /**
   * Draws the bitmap rotated about its centre onto a new canvas with width and height swapped. The
   * matrix translation gives where the old origin lands after rotation, and postTranslate moves it
   * to the target corner. For 90 degrees that corner is (height, 0), so a 300x400 bitmap fills a
   * 400x300 canvas. Any other angle moves the origin to (height, width).
   */
  protected Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
    Matrix matrix = new Matrix();
    matrix.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
    float targetX, targetY;
    if (orientationDegree == 90) {
      targetX = bm.getHeight();
      targetY = 0;
    } else {
      targetX = bm.getHeight();
      targetY = bm.getWidth();
    }

    final float[] values = new float[9];
    matrix.getValues(values);

    float transX = values[Matrix.MTRANS_X];
    float transY = values[Matrix.MTRANS_Y];

    matrix.postTranslate(targetX - transX, targetY - transY);

    Bitmap canvasBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_8888);

    Paint paint = new Paint();
    Canvas canvas = new Canvas(canvasBitmap);
    canvas.drawBitmap(bm, matrix, paint);

    return canvasBitmap;
  }

  /**
   * 读取图片属性：旋转的角度
   *
   * @param path 图片绝对路径
   * @return degree旋转的角度
   */
  public static int readPictureDegree(String path) {
    // Returns 0 for an empty path, for any error while reading the EXIF data, and for any
    // orientation other than the plain 90, 180 and 270 rotations, such as the mirrored ones.
    LogUtils.i("readPictureDegree path " + path);
    if (TextUtils.isEmpty(path)) return 0;
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      int orientation =
          exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (Exception e) {
    }
    LogUtils.i("readPictureDegree degree " + degree);
    return degree;
  }

  private Bitmap justRotationBitmap;

  /**
   * 返回身份证读取界面
   */
  @Override protected void onLeftClick() {
    // Returns to the card step with a new JSON holding only isInputIDCard, so nothing entered here
    // is passed back. The flag stays false unless GetDictListTask read it from the argument.
    ChangeViewParmsBean changeViewParmsBean = new ChangeViewParmsBean();
    changeViewParmsBean.setViewStep(ChangeViewParmsBean.VIEWSTEP_IDCARD);
    JSONObject jsonObject = new JSONObject();
    LogUtils.i("IDCardInfoFragment onLeftClick isInputIDCard:" + isInputIDCard);
    try {
      jsonObject.put(JSONKeys.IS_INPUTIDCARD, isInputIDCard);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    changeViewParmsBean.setViewParmsJson(jsonObject.toString());
    RxBus.getDefault().post("replacefragmenttag", changeViewParmsBean);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // ButterKnife binds the annotated fields to the view that the base class returns.
    unbinder = ButterKnife.bind(this, view);//绑定
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Unbinding clears the view fields, so task callbacks that arrive later must check getView()
    // before touching them.
    unbinder.unbind();
  }

  /**
   * Value of the argument's IS_INPUTIDCARD key, read in GetDictListTask and echoed back by
   * onLeftClick.
   */
  private boolean isInputIDCard;

  /**
   * Loads the politics, education and marital dictionaries. It is started only by a successful
   * QueryBasicEmployeeInforTask. It builds each list as a placeholder plus the dictionary names,
   * restores values from the argument, shows the photos and any compare result, then selects each
   * spinner and locks those the server already fills.
   */
  class GetDictListTask extends AsyncTask<Void, Integer, GetDictListRpe> {

    private String param;
    long startTime = System.currentTimeMillis();

    @Override protected GetDictListRpe doInBackground(Void... voids) {
      //调用获取字典集合的请求
      return PlatformService.getDictListRpe(AppConfig.PROJECT_ID);
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is cancelled in onPostExecute whatever the outcome.
      buildProgressDialog(R.string.is_requesting, true);
      LogUtils.d("开始获取字典集合");
    }

    @Override protected void onPostExecute(GetDictListRpe getDictListRpe) {
      super.onPostExecute(getDictListRpe);
      LogUtils.e("获取字典集合结束,共耗时:" + (System.currentTimeMillis() - startTime));
      cancelProgressDialog();
      // The user may have left the step before the answer came; its views are unbound then.
      if (getView() == null) {
        return;
      }
      // A null response only shows a toast. A response whose result is not "true" is still stored
      // but leaves the spinners without adapters, so the click handler keeps stopping at its
      // spinner check.
      if (getDictListRpe != null) {
        mGetDictListRpe = getDictListRpe;
        if ("true".equals(getDictListRpe.getResult())) {
          // Clearing first stops the lists from growing if the task runs again; index 0 is the
          // placeholder that isEmpty recognises.
          politicsList.clear();
          politicsList.add("请选择政治面貌");
          if (getDictListRpe.getResultData().getUserPoliticsList() != null) {
            for (int i = 0; i < getDictListRpe.getResultData().getUserPoliticsList().size(); i++) {
              politicsList.add(getDictListRpe.getResultData().getUserPoliticsList().get(i).getName());
            }
          }

          educationList.clear();
          educationList.add("请选择文化程度");
          if (getDictListRpe.getResultData().getUserEducationList() != null) {
            for (int j = 0; j < getDictListRpe.getResultData().getUserEducationList().size(); j++) {
              educationList.add(getDictListRpe.getResultData().getUserEducationList().get(j).getName());
            }
          }

          maritalList.clear();
          maritalList.add("请选择婚姻状况");
          if (getDictListRpe.getResultData().getUserMaritalList() != null) {
            for (int k = 0; k < getDictListRpe.getResultData().getUserMaritalList().size(); k++) {
              maritalList.add(getDictListRpe.getResultData().getUserMaritalList().get(k).getName());
            }
          }

          JSONObject employeeJsonObject = null;
          try {
            employeeJsonObject = new JSONObject(argument);
          } catch (JSONException e1) {
            e1.printStackTrace();
          }
          String phoneNumStr = "";
          String cwrPoliticsStr = "";
          String cwrEducationStr = "";
          String cwrMaritalStr = "";
          // Only when the argument carries PHONE_NUMBER are the phone, spinner names and union
          // choice restored from it; otherwise the names stay empty and match nothing.
          if (employeeJsonObject.has(JSONKeys.PHONE_NUMBER)) {
            phoneNumStr = CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.PHONE_NUMBER);
            cwrPoliticsStr = CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.CWR_POLITICS);
            cwrEducationStr = CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.CWR_EDUCATION);
            cwrMaritalStr = CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.CWR_MARITAL);

            int isJoinedTime = CommonUtil.GetJsonIntValue(employeeJsonObject, JSONKeys.IS_JOINEDTIME, 0);
            // This runs after QueryBasicEmployeeInforTask filled the views, so a join date from
            // the argument is the one left shown; setChecked also fires onCheckedChanged.
            if (isJoinedTime == 1) {
              joinUnionSwitch.setChecked(true);
              lnSelectUnionTime.setVisibility(View.VISIBLE);
              unionTimeTv.setText(CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.JOINEDTIME));
            }
            LogUtils.d("phoneNum=" + phoneNumStr);
            // Likewise replaces any phone number set from the server query.
            etPhoneNum.setText(phoneNumStr);
            // In worker-transfer mode, a phone that already passes the click handler's checks
            // hides the input row, but the value stays in etPhoneNum and is still sent.
            if (AppConfig.IS_WORKER_TRANSFER && !TextUtils.isEmpty(phoneNumStr) && phoneNumStr.startsWith("1") && PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumStr)) {
              llPhoneNum.setVisibility(View.GONE);
            }
          }
          // 显示身份证照片
          certPhoto = BmpUtil.readFile(CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.ID_PHOTO));
          if (!TextUtils.isEmpty(certPhoto)) {
            // scale makes the card photo half of the screen width minus 100 dp.
            Bitmap bitmap = scale(BmpUtil.base64ToBitmap(certPhoto));
            ivPhoto.setImageBitmap(bitmap);
          }

          // The key "result" holds the compare code; 0 or a missing key leaves the result panel
          // and curStep untouched.
          int compareResultValue = CommonUtil.GetJsonIntValue(employeeJsonObject, "result", 0);
          String compareDescription = CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.COMPARE_DESCRIP);
          if (compareResultValue != 0) {
            updateResult(compareResultValue, compareDescription);
          }

          if (employeeJsonObject.has(JSONKeys.CAMERA_PHOTO)) {
            ivCameraPhoto.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            getHoldingActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            String cameraPhotoStr = CommonUtil.GetJsonStringValue(employeeJsonObject, JSONKeys.CAMERA_PHOTO);
            cameraPhoto = BmpUtil.readFile(cameraPhotoStr);
            // Sizes of 113 and 144 dp converted to pixels, e.g. 339 and 432 at density 3, are
            // passed to the decoder, and scale then sizes the result to half of the screen width
            // minus 100 dp.
            ivCameraPhoto.setImageBitmap(scale(BmpUtil.base64ToBitmap(cameraPhoto, (int) (113 * density), (int) (144 * density))));
          } else {
            ivCameraPhoto.setVisibility(View.GONE);
          }

          LogUtils.i("IDCardInfoFragment isInputIDCard1:" + isInputIDCard);
          try {
            // A missing or non-boolean key throws and leaves the previous value, which is false at
            // first.
            isInputIDCard = employeeJsonObject.getBoolean(JSONKeys.IS_INPUTIDCARD);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          LogUtils.i("IDCardInfoFragment isInputIDCard2:" + isInputIDCard);

          // This dereference relies on the task chain. initView starts
          // QueryBasicEmployeeInforTask, and only its successful onPostExecute starts this task,
          // so mQueryBasicEmployeeInforRpe is already assigned here. If this task were started
          // directly, the field could still be null.
          if (mQueryBasicEmployeeInforRpe.getResultData().getCwrPoliticsName() != null) {
            // When the server already has a politics name, the matching entry is selected and the
            // spinner is disabled with its arrow hidden. The last matching index wins; with no
            // match, politics_position keeps its earlier value.
            for (int p = 0; p < politicsList.size(); p++) {
              if (mQueryBasicEmployeeInforRpe.getResultData().getCwrPoliticsName().equals(politicsList.get(p))) {
                politics_position = p;
              }
            }
            NormalArrayAdapter arrayAdapterPolitics = new NormalArrayAdapter(mContext, politicsList);
            politicsSpinner.setAdapter(arrayAdapterPolitics);
            // Guards against an index left over from a longer list in an earlier run.
            if (politics_position < politicsList.size()) {
              politicsSpinner.setSelection(politics_position, true);
            }
            politicsSpinner.setEnabled(false);
            imgPoliticsRight.setVisibility(View.GONE);
          } else {
            // Otherwise the name restored from the argument preselects; an empty name matches
            // nothing, which leaves the placeholder at index 0 on the first load.
            for (int p = 0; p < politicsList.size(); p++) {
              if (cwrPoliticsStr.equals(politicsList.get(p))) {
                politics_position = p;
              }
            }
            NormalArrayAdapter arrayAdapterPolitics = new NormalArrayAdapter(mContext, politicsList);
            politicsSpinner.setAdapter(arrayAdapterPolitics);
            if (politics_position < politicsList.size()) {
              politicsSpinner.setSelection(politics_position, true);
            }
          }

          // Same lock-or-restore rule for education.
          if (mQueryBasicEmployeeInforRpe.getResultData().getCwrEducationName() != null) {
            for (int q = 0; q < educationList.size(); q++) {
              if (mQueryBasicEmployeeInforRpe.getResultData().getCwrEducationName().equals(educationList.get(q))) {
                education_position = q;
              }
            }
            NormalArrayAdapter arrayAdapterEducation = new NormalArrayAdapter(mContext, educationList);
            educationSpinner.setAdapter(arrayAdapterEducation);
            if (education_position < educationList.size()) {
              educationSpinner.setSelection(education_position, true);
            }
            educationSpinner.setEnabled(false);
            imgEducationRight.setVisibility(View.GONE);
          } else {
            for (int q = 0; q < educationList.size(); q++) {
              if (cwrEducationStr.equals(educationList.get(q))) {
                education_position = q;
              }
            }
            NormalArrayAdapter arrayAdapterEducation = new NormalArrayAdapter(mContext, educationList);
            educationSpinner.setAdapter(arrayAdapterEducation);
            if (education_position < educationList.size()) {
              educationSpinner.setSelection(education_position, true);
            }
          }

          // Same rule for marital status, which the click handler does not require.
          if (mQueryBasicEmployeeInforRpe.getResultData().getCwrMaritalName() != null) {
            for (int i = 0; i < maritalList.size(); i++) {
              if (mQueryBasicEmployeeInforRpe.getResultData().getCwrMaritalName().equals(maritalList.get(i))) {
                marital_position = i;
              }
            }
            NormalArrayAdapter arrayAdapterMarital = new NormalArrayAdapter(mContext, maritalList);
            maritalSpinner.setAdapter(arrayAdapterMarital);
            if (marital_position < maritalList.size()) {
              maritalSpinner.setSelection(marital_position, true);
            }
            maritalSpinner.setEnabled(false);
            imgMaritalRight.setVisibility(View.GONE);
          } else {
            for (int i = 0; i < maritalList.size(); i++) {
              if (cwrMaritalStr.equals(maritalList.get(i))) {
                marital_position = i;
              }
            }
            NormalArrayAdapter arrayAdapterMarital = new NormalArrayAdapter(mContext, maritalList);
            maritalSpinner.setAdapter(arrayAdapterMarital);
            if (marital_position < maritalList.size()) {
              maritalSpinner.setSelection(marital_position, true);
            }
          }
        }
      } else {
        // Without the dictionaries the spinners get no adapters, so every click stops at the
        // spinner check.
        Toast.makeText(getHoldingActivity(), "获取字典失败,返回重试", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Fetches what the server already knows for this ID number. On success it fills and locks the
   * phone and union date when present, then starts GetDictListTask. Any failure ends the chain
   * with a toast, so the dictionaries are never loaded.
   */
  class QueryBasicEmployeeInforTask extends AsyncTask<Void, Integer, QueryBasicEmployeeInforRpe> {

    private String param;
    long startTime = System.currentTimeMillis();

    @Override protected QueryBasicEmployeeInforRpe doInBackground(Void... voids) {
      //查询人员基本信息
      return PlatformService.queryBasicEmployeeInforRpe(idCode);
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      // Cancelled in onPostExecute before the view check, so the dialog is closed even if the view
      // is gone.
      buildProgressDialog(R.string.is_requesting, true);
      LogUtils.d("开始获取人员信息");
    }

    @Override protected void onPostExecute(QueryBasicEmployeeInforRpe queryBasicEmployeeInforRpe) {
      super.onPostExecute(queryBasicEmployeeInforRpe);
      LogUtils.e("获取人员信息结束,共耗时:" + (System.currentTimeMillis() - startTime));
      cancelProgressDialog();
      // The user may have left the step before the answer came; its views are unbound then.
      if (getView() == null) {
        return;
      }
      if (queryBasicEmployeeInforRpe != null) {
        // Stored before its result is checked; GetDictListTask reads it only after this success
        // path has started it.
        mQueryBasicEmployeeInforRpe = queryBasicEmployeeInforRpe;
        if ("true".equals(queryBasicEmployeeInforRpe.getResult())) {
          // A known phone is shown and can no longer be focused by touch.
          if (queryBasicEmployeeInforRpe.getResultData().getEafPhone() != null) {
            etPhoneNum.setText(queryBasicEmployeeInforRpe.getResultData().getEafPhone());
            etPhoneNum.setFocusableInTouchMode(false);
          }

          // A known join date turns the switch on, hides the switch row, and shows the date row
          // disabled with its arrow hidden, so the picker cannot open.
          if (queryBasicEmployeeInforRpe.getResultData().getCwrGhJoinedtime() != null) {
            joinUnionSwitch.setChecked(true);
            joinUnionSwitch.setEnabled(false);
            llSwitchJoinUnion.setVisibility(View.GONE);
            lnSelectUnionTime.setVisibility(View.VISIBLE);
            lnSelectUnionTime.setEnabled(false);
            imgUnionTimeRight.setVisibility(View.GONE);
            unionTimeTv.setText(queryBasicEmployeeInforRpe.getResultData().getCwrGhJoinedtime());
          }

          // Started only here, once mQueryBasicEmployeeInforRpe holds a successful response.
          new GetDictListTask().execute();
        } else {
          Toast.makeText(getHoldingActivity(), mQueryBasicEmployeeInforRpe.getDetailMessage(), Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(getHoldingActivity(), "获取人员信息失败,返回重试", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Checks whether an employee record exists for this ID number in the project. It has no progress
   * dialog of its own; on failure it cancels the dialog another task may be showing and shows a
   * toast.
   */
  class GetEmployeeListTask extends AsyncTask<String, Integer, EmployeeListRpe> {

    @Override protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override protected EmployeeListRpe doInBackground(String... params) {

      EmployeeListRqt employeeListRqt = new EmployeeListRqt();
      employeeListRqt.setProject_ID(AppConfig.PROJECT_ID);
      employeeListRqt.setId_code(idCode);
      return PlatformService.QueryEmployeeList(employeeListRqt);
    }

    @Override protected void onPostExecute(EmployeeListRpe employeeListRpe) {
      super.onPostExecute(employeeListRpe);

      if (employeeListRpe != null) {
        if (employeeListRpe.getResult().equals("true")) {
          // One or more records marks a repeat entry. isSecoundEnter is only read when the step-0
          // data is posted, so a late answer still counts if it arrives before the click.
          if (employeeListRpe.getResult_data().getEmployee_list().size() >= 1) {
            //已有人员记录则是二次进入
            isSecoundEnter = 1;
          }
        } else {
          cancelProgressDialog();
          Toast.makeText(mContext, employeeListRpe.getDetail_message(), Toast.LENGTH_SHORT).show();
        }
      } else {
        cancelProgressDialog();
        Toast.makeText(mContext, R.string.get_employee_info_fail, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Shows the join-date row while the switch is on and hides it when off; this callback already
   * runs on the main thread, so runOnUiThread applies the change at once.
   */
  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.join_union_switch:
        if (isChecked) {
          getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
              lnSelectUnionTime.setVisibility(View.VISIBLE);
            }
          });
        } else {
          getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
              lnSelectUnionTime.setVisibility(View.GONE);
            }
          });
        }
        break;
    }
  }
  /**
   * Closes a dialog that is still showing, resets the wheels to the current time and shows the
   * dialog again; errors while closing are only logged.
   */
  private void showdatetimeDialog() {
    try {
      if (datetimeDialog != null && datetimeDialog.isShown()) {
        datetimeDialog.removeDialog();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    Calendar calendar = Calendar.getInstance();
    Date cusdate = calendar.getTime();

    datetimeDialog.setTime(cusdate);
    LogUtils.d("wheeldatetimepicker need to show");
    datetimeDialog.showDialog();
  }


  /**
   * Wheel movements are ignored; only a confirmed selection updates the view.
   */
  @Override public void onWheelDateTimePickerDateChanged(int year, int month, int day, int hour, int min) {

  }

  /**
   * Keeps only the date, zero-padding month and day to two digits and dropping hour and minute;
   * the click handler sends this text as JOINEDTIME.
   */
  @Override public void onWheelDateTimePickerDateSelected(final int year, final int month, final int day, int hour, int min) {
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        String dateStr = String.format("%d-%02d-%02d", year, month, day);
        unionTimeTv.setText(dateStr);
      }
    });
  }
}
