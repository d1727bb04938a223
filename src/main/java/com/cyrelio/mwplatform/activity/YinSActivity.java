/*
 * Shows the privacy agreement page in a WebView, with a title and a back icon that closes the
 * screen.
 */
package com.cyrelio.mwplatform.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrelio.mwplatform.R;

/**
 * 类说明：隐私协议。
 *
 */

public class YinSActivity extends BaseActivity {
    @BindView(R.id.yi_web)
    WebView yiWeb;
    @BindView(R.id.commonTitle_ivBack)
    ImageView commonTitleIvBack;
    @BindView(R.id.commonTitle_tv)
    TextView commonTitleTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields before initWeb runs, which dereferences commonTitleTvBack and
        // yiWeb.
        ButterKnife.bind(this);
        initWeb();
    }

    private void initWeb() {
        commonTitleTvBack.setText("隐私协议");
        yiWeb.loadUrl("http://www.privacy-site.example/policy.html");
        // The client reloads each requested link in this same WebView and returns true, so tapped
        // links open here rather than in another app.
        yiWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_yin_s;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @OnClick(R.id.commonTitle_ivBack)
    public void onViewClicked() {
        finish();
    }
}
