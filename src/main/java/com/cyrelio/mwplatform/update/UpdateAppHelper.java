/*
 * Checks a remote XML manifest for a newer app build, offers it to the user, and launches the
 * package installer. checkUpdate picks a manifest URL and hands it to HttpHelper, whose onData
 * callback parses the XML into xmlHashMap and runs checkVersion; that compares the remote
 * versionCode with the installed one and may call showUpdateDialog. The dialog either installs a
 * previously saved file or starts DownLoadHelper, whose onDownLoadResult records the saved path
 * and installs it or shows a failure dialog. xmlHashMap and the flags set by checkUpdate are
 * shared by these callbacks, so checkUpdate must run before any of them.
 */
package com.cyrelio.mwplatform.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.utils.ExitAppUtils;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.mwplatform.utils.StringUtils;
import com.cyrelio.sdk.utils.VersionUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateAppHelper implements DownLoadHelper.OnDownLoadListener, HttpHelper.OnHttpHelperListener {

    /**
     * Holds the manifest's version name only while showUpdateDialog runs; checkVersion resets it
     * to null right after the call.
     */
    private String versionName;
    private boolean isManualOperation;//是否是手动操作，默认是自动检查
    private HttpHelper httpHelper;//获取更新Xml的Http类
    private String xmlurl;
    /**
     * Keys written by parseXml are versionCode, apkDownLoadUrl, fileName, versionName,
     * upgradeReason and apkLeagth; null until a response is parsed, and each later parse replaces
     * it.
     */
    private HashMap<String, String> xmlHashMap;
    private Context context;
    private DownLoadHelper downLoadHelper; //下载类
    private boolean isImmediateCheck=false;  //判断是否强制检查 默认不是
    /**
     * Both helpers get this object as their listener, so HTTP and download results come back
     * through onData and onDownLoadResult.
     */
    public UpdateAppHelper(Context context){
        this.context = context;
        httpHelper = new HttpHelper(this);
        downLoadHelper = new DownLoadHelper(context, this);
    }

    /**
     * app更新检查
     * @param isManualOperation 是否手动操作，false：自动检查版本更新
     * @param isImmediateCheck 是否强制检查
     */
    public void checkUpdate(boolean isManualOperation, boolean isImmediateCheck) {
        // Kept in fields because the response arrives later in onData, where checkVersion and
        // showUpdateDialog read these flags.
        this.isManualOperation = isManualOperation;
        this.isImmediateCheck = isImmediateCheck;
        // A manual check reads the DM_Update manifest and an automatic one the DM_Update_Test
        // manifest; host and port come from the mwplatform.update system property, falling back to
        // a built-in default.
        if (isManualOperation){
            xmlurl = "http://" + System.getProperty("mwplatform.update", "203.0.113.10:8089") + "/plugin/DM_Update/DM_Update";
        }else {
            xmlurl = "http://" + System.getProperty("mwplatform.update", "203.0.113.10:8089") + "/plugin/DM_Update/DM_Update_Test";
        }
        httpHelper.GetResult(xmlurl);
    }

    @Override
    public void onData(String xml) {
        // When StringUtils.isEmpty reports the response empty nothing happens, and xmlHashMap
        // keeps whatever an earlier check parsed.
        if (!StringUtils.isEmpty(xml)){
            ByteArrayInputStream ins = null;
            try {
                ins = new ByteArrayInputStream(xml.getBytes());
                xmlHashMap = parseXml(ins);
                checkVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * xml解析
     */
    public HashMap<String, String> parseXml(ByteArrayInputStream inputStream) throws XmlPullParserException, IOException {
        HashMap<String, String> hashMap = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT is the parser's first event, so the map exists before any
                    // START_TAG case puts into it.
                    hashMap = new HashMap<String, String>();
                    break;
                case XmlPullParser.START_TAG:
                    String tag_name = parser.getName();
                    // Tag names match case-insensitively and other tags are skipped; nextText
                    // reads the element text, so a repeated tag overwrites the earlier value.
                    // Example: <VersionCode> 12 </VersionCode> stores versionCode as "12".
                    if (tag_name.equalsIgnoreCase("VERSIONCODE")) {
                        hashMap.put("versionCode", parser.nextText().trim());
                    } else if (tag_name.equalsIgnoreCase("APKURL")) {
                        hashMap.put("apkDownLoadUrl", parser.nextText().trim());
                    } else if (tag_name.equalsIgnoreCase("FILENAME")) {
                        hashMap.put("fileName", parser.nextText().trim());
                    } else if (tag_name.equalsIgnoreCase("VERSIONNAME")){
                        hashMap.put("versionName",parser.nextText().trim());
                    } else if (tag_name.equalsIgnoreCase("UPGRADEREASON")) {
                        hashMap.put("upgradeReason",parser.nextText().trim());
                    } else if (tag_name.equalsIgnoreCase("APKLEAGTH")){
                        hashMap.put("apkLeagth",parser.nextText().trim());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }
        return hashMap;
    }

    /**
     * 判断版本是否需要进行升级
     */
    private void checkVersion() {
        int versionCode = VersionUtils.getVersionCode(context);  //从清单文件获取版本号
        // IGNORE_VERSION defaults to "0"; a non-numeric stored value throws, and onData catches
        // it.
        int ignoredVersionCode = Integer.parseInt(SharedConfig.getInstance(context).readString("IGNORE_VERSION", "0"));
        int now_code = Integer.parseInt(xmlHashMap.get("versionCode"));
        // Example: installed 10, manifest 12, IGNORE_VERSION 12: an automatic check shows nothing
        // while a manual one still opens the dialog; with manifest 10 only a manual check can
        // reach the toast.
        LogUtils.v("==checkVersion", "code: "+ versionCode +"   now_code:" + now_code);
        //判断是否有最新版本
        if (now_code > versionCode) {
            //判断是否之前取消的
            if (now_code !=ignoredVersionCode || isManualOperation){
                showUpdateDialog();
                versionName = null;
            }
        }else if (isManualOperation &&
                SharedConfig.getInstance(context).readInt(AppConfig.IS_NEW_VERSION_TOAST, 0) == 0) {
            // The up-to-date toast appears only while IS_NEW_VERSION_TOAST is 0; writing 1 stops
            // it on later manual checks.
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            SharedConfig.getInstance(context).writeData(AppConfig.IS_NEW_VERSION_TOAST, 1);
        }
    }

    /**
     * Chooses between two dialogs: if the file at HAVE_DOWNLOAD_PATH exists and its name contains
     * both the manifest fileName and versionName, it offers to install that file; otherwise it
     * offers to download.
     */
    private void showUpdateDialog() {
        //获取最新的版本号
        versionName = xmlHashMap.get("versionName");
        //之前下载的安装包路径
        String download_path = SharedConfig.getInstance(context).readString("HAVE_DOWNLOAD_PATH","");
        // An empty saved path gives a File that does not exist, which leads to the download
        // branch.
        File file = new File(download_path);
        //已下载的并在存储中
        if (file.exists() && file.getName().contains(xmlHashMap.get("fileName"))
                && file.getName().contains(xmlHashMap.get("versionName"))){
            // IS_SHOW_UPDATE_DIALOG alternates between 0 and 1: a non-forced check shows the
            // dialog when it reads 0 and skips it when it reads 1, so it appears on every other
            // automatic call; a forced check always shows it and leaves the flag at 1.
            if (SharedConfig.getInstance(context).readInt(AppConfig.IS_SHOW_UPDATE_DIALOG, 0) == 0){
                SharedConfig.getInstance(context).writeData(AppConfig.IS_SHOW_UPDATE_DIALOG, 1);
            }else if (!isImmediateCheck){
                SharedConfig.getInstance(context).writeData(AppConfig.IS_SHOW_UPDATE_DIALOG, 0);
                LogUtils.v("===updateHelper", "UpdateDialog is show return");
                return;
            }
            // Not cancelable, so the only way out is the install button; the resource format
            // string gets versionName appended, then apkLeagth and upgradeReason fill its
            // placeholders.
            new AlertDialog.Builder(context).setTitle(R.string.yingyonggengxin)
                    .setCancelable(false)
                    .setMessage(String.format(context.getResources().getString(R.string.appgengxinxinxi) +
                            xmlHashMap.get("versionName"), xmlHashMap.get("apkLeagth"),xmlHashMap.get("upgradeReason")))
                    .setPositiveButton(R.string.yingyonganzhuang, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            installAPK(download_path);
                        }
                    }).create().show();
        }else {
            if (SharedConfig.getInstance(context).readInt(AppConfig.IS_SHOW_UPDATE_DIALOG, 0) == 0){
                SharedConfig.getInstance(context).writeData(AppConfig.IS_SHOW_UPDATE_DIALOG, 1);
            }else if (!isImmediateCheck){
                SharedConfig.getInstance(context).writeData(AppConfig.IS_SHOW_UPDATE_DIALOG, 0);
                LogUtils.v("===updateHelper", "UpdateDialog is show return");
                return;
            }
            // Same toggle as above, but the message is built from literal text and the only button
            // starts a download whose outcome arrives in onDownLoadResult.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.yingyonggengxin)
                    .setCancelable(false)
                    .setMessage("版本号："+ xmlHashMap.get("versionName")
                            + "  \n大小：" + xmlHashMap.get("apkLeagth")+"\n" +  xmlHashMap.get("upgradeReason"))
                    .setPositiveButton(R.string.gengxin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            downLoadHelper.download(xmlHashMap.get("apkDownLoadUrl"), xmlHashMap.get("fileName"), xmlHashMap.get("versionName"));
                        }
                    })
                    .create().show();
        }
    }

    @Override
    public void onDownLoadResult(String saveFileName) {
        // A null name means the download failed; on success the path is saved so a later check can
        // offer to install it without downloading again.
        if (saveFileName != null) {
            SharedConfig.getInstance(context).writeData("HAVE_DOWNLOAD_VERSION", xmlHashMap.get("versionCode"));
            SharedConfig.getInstance(context).writeData("HAVE_DOWNLOAD_PATH", saveFileName);
            installAPK(saveFileName);
        }else {
            // Failure clears the stored version and path, and the dialog's only button exits the
            // whole app through ExitAppUtils.
            SharedConfig.getInstance(context).writeData("HAVE_DOWNLOAD_VERSION", "0");
            SharedConfig.getInstance(context).writeData("HAVE_DOWNLOAD_PATH", "");
            //下载失败
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.yingyongxiazaishibai)
                    .setCancelable(false)
                    .setMessage(R.string.app_update_fail)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExitAppUtils.getInstance().exit();
                        }
                    }).create();
            dialog.show();
        }
    }


    /**
     * 安装apk
     * @param filename 文件路径
     */
    public void installAPK(String filename) {
        File apkfile = new File(filename);
        LogUtils.v("===tttt", "apkfile："+ apkfile);
        // Returns without any message when the file is gone, for example after the saved path's
        // file was deleted.
        if (!apkfile.exists()) {
            return;
        }
        chmod("777",filename);
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0 a file Uri cannot be handed to another app, so a content Uri from
        // FileProvider with this authority is used together with a read grant; older versions get
        // the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.v("===tttt", "7.0以上安装界面调取");
            uri = FileProvider.getUriForFile(context, "com.cyrelio.mwplatform.file_provider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            LogUtils.v("===tttt", "7.0以下安装界面调取");

            uri = Uri.fromFile(apkfile);
        }
        // The context must be an Activity, because the cast for startActivityForResult fails
        // otherwise; request code 0 is not handled in this class.
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        ((Activity) context).startActivityForResult(i, 0);
    }

    /**
     * 修改文件权限
     *
     * @param permission 权限模式
     * @param path 文件路径
     */
    public void chmod(String permission, String path) {
        try{
            // The process is started without waiting for it to finish, and only an IOException
            // from starting it is caught.
            String command = "chmod "+permission+" "+path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
