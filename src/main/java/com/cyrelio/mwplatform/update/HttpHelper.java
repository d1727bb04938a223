/*
 * Runs HttpUtils.httpGet for one URL on a background task and hands whatever string it returns to
 * the listener's onData on the main thread. Each GetResult call starts a fresh task.
 */
package com.cyrelio.mwplatform.update;

import android.os.AsyncTask;

import com.cyrelio.mwplatform.utils.HttpUtils;

/**
 * 异步获取更新 Xml
 */
public class HttpHelper {

    private OnHttpHelperListener listener;

    public HttpHelper(OnHttpHelperListener listener) {
        this.listener = listener;
    }

    public void GetResult(String url) {
        new GetTask().execute(url);
    }

    class GetTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return HttpUtils.httpGet(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            listener.onData(result);
        }
    }

    public interface OnHttpHelperListener {
        void onData(String xml);
    }
}
