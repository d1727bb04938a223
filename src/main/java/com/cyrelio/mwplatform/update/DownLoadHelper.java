/*
 * Downloads one file over HTTP on a background task into the app's external files directory, while
 * a horizontal progress dialog that cannot be cancelled covers the screen. When the task ends it
 * dismisses the dialog and gives the listener, on the main thread, the saved path or null on any
 * failure.
 */
package com.cyrelio.mwplatform.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包，结果回调保存路径，失败回调 null
 */
public class DownLoadHelper {

    private Context context;
    private OnDownLoadListener listener;

    public DownLoadHelper(Context context, OnDownLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void download(String apkUrl, String fileName, String versionName) {
        // 文件名同时包含版本号和 fileName，供 UpdateAppHelper 判断是否已下载
        File file = new File(context.getExternalFilesDir(null), versionName + "_" + fileName);
        // Each call starts a new task with its own dialog, and two calls for the same version and
        // name write the same file.
        new DownLoadTask(file).execute(apkUrl);
    }

    class DownLoadTask extends AsyncTask<String, Integer, String> {
        private File file;
        private ProgressDialog dialog;

        DownLoadTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("正在下载...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 reply returns before the file is opened, so nothing is written to
                    // disk.
                    return null;
                }
                // The content length is -1 when the server sends none, and then no progress is
                // published and the bar stays at zero.
                int total = conn.getContentLength();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int len, count = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    count += len;
                    if (total > 0) {
                        // The 100L forces long arithmetic so count * 100 cannot overflow:
                        // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
                        publishProgress((int) (count * 100L / total));
                    }
                }
                fos.close();
                is.close();
                conn.disconnect();
                return file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written file is removed.
                file.delete();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            listener.onDownLoadResult(result);
        }
    }

    public interface OnDownLoadListener {
        void onDownLoadResult(String saveFileName);
    }
}
