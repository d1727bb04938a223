/*
 * Drives an app update from prompt to installation. Builder.build collects the APK URL, a force
 * flag and the message, creates the manager and shows the prompt at once. Pressing update starts
 * DownloadApkTask, which saves the APK behind a progress dialog and hands the file to installApk.
 * With updateForce set, the prompt cannot be dismissed and a failed download brings it back, so it
 * keeps returning until a download succeeds.
 */
package com.cyrelio.mwplatform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.dialogs.DownloadCircleDialog;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用更新：提示框 → 下载APK（显示进度） → 调起安装
 */
public class AppUpdateManager {
    private static final String TAG = "===AppUpdateManager";
    /**
     * This activity is held for the whole flow: the dialogs, the storage directories and the
     * install intent all use it.
     */
    private Activity mActivity;
    private String apkUrl;
    private boolean updateForce;
    private String updateContent;
    private Dialog updateDialog;
    private DownloadCircleDialog dialogProgress;

    private AppUpdateManager(Builder builder) {
        mActivity = builder.activity;
        apkUrl = builder.apkUrl;
        updateForce = builder.updateForce;
        updateContent = builder.updateContent;
    }

    /**
     * 更新提示框，强制更新时没有取消按钮且不可取消
     */
    private void showUpdateDialog() {
        updateDialog = new Dialog(mActivity);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.dialog_app_update);
        // A forced update turns off dismissal by the back button and by touching outside; hiding
        // the cancel button below removes the last way to close the prompt.
        updateDialog.setCancelable(!updateForce);
        ((TextView) updateDialog.findViewById(R.id.appUpdate_tvContent)).setText(updateContent);
        View btnCancel = updateDialog.findViewById(R.id.appUpdate_btnCancel);
        btnCancel.setVisibility(updateForce ? View.GONE : View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateDialog.findViewById(R.id.appUpdate_btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes before the download starts, so only the progress dialog is
                // visible.
                updateDialog.dismiss();
                new DownloadApkTask().execute(apkUrl);
            }
        });
        updateDialog.show();
    }

    /**
     * 通过FileProvider调起安装
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, "com.cyrelio.mwplatform.file_provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    class DownloadApkTask extends AsyncTask<String, Integer, File> {

        @Override
        protected void onPreExecute() {
            dialogProgress = new DownloadCircleDialog(mActivity);
            dialogProgress.show();
        }

        @Override
        protected File doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    // getExternalFilesDir returns null when shared storage is unavailable, so the
                    // internal cache directory is used instead.
                    dir = mActivity.getCacheDir();
                }
                dir.mkdirs();
                // The fixed name means each download overwrites the previous APK.
                File apkFile = new File(dir, "mwplatform_update.apk");
                conn = (HttpURLConnection) new URL(params[0]).openConnection();
                conn.setConnectTimeout(10000);
                // The read timeout limits each single read, not the whole download, so a slow but
                // steady transfer can take longer.
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LogUtils.e(TAG, "下载失败，响应码：" + conn.getResponseCode());
                    return null;
                }
                int total = conn.getContentLength();
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(apkFile);
                byte[] buffer = new byte[8192];
                long count = 0;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    count += len;
                    if (total > 0) {
                        // count is a long, so count * 100 stays exact for large files: 5,000,000
                        // of 20,000,000 bytes gives 25. A missing length of -1 skips progress.
                        publishProgress((int) (count * 100 / total));
                    }
                }
                os.close();
                is.close();
                return apkFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (conn != null) {
                    // Disconnecting in finally releases the connection on success, on a bad status
                    // and on an exception alike.
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialogProgress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File apkFile) {
            dialogProgress.dismiss();
            if (apkFile == null) {
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.app_download_fail));
                // 强制更新下载失败时重新提示
                if (updateForce) {
                    // The new prompt reuses the same URL, so pressing update again retries the
                    // download.
                    showUpdateDialog();
                }
                return;
            }
            // Installation happens only after a complete download, and the system installer takes
            // over from here.
            installApk(apkFile);
        }
    }

    public static class Builder {
        private Activity activity;
        private String apkUrl;
        private boolean updateForce;
        private String updateContent;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder updateForce(boolean updateForce) {
            this.updateForce = updateForce;
            return this;
        }

        public Builder updateContent(String updateContent) {
            this.updateContent = updateContent;
            return this;
        }

        /**
         * 创建并弹出更新提示框
         */
        public AppUpdateManager build() {
            AppUpdateManager manager = new AppUpdateManager(this);
            // The dialog is shown inside build, so build must run on the main thread with a live
            // activity.
            manager.showUpdateDialog();
            return manager;
        }
    }
}
