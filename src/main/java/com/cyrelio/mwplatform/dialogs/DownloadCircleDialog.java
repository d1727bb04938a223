/*
 * Untitled dialog that cannot be cancelled, showing download progress as a ring and a percentage
 * label that setProgress keeps in step.
 */
package com.cyrelio.mwplatform.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrelio.mwplatform.R;

/**
 * 下载进度框：圆环进度和百分比
 */
public class DownloadCircleDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView tvPercent;

    public DownloadCircleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_circle);
        // The back key and outside taps cannot close it; the owner must dismiss it.
        setCancelable(false);
        progressBar = findViewById(R.id.downloadDialog_progressBar);
        tvPercent = findViewById(R.id.downloadDialog_tvPercent);
        setProgress(0);
    }

    /**
     * 设置进度 0~100
     */
    public void setProgress(int progress) {
        // The bar clamps to its range, but the label shows the raw number, so 120 reads 120%.
        progressBar.setProgress(progress);
        tvPercent.setText(progress + "%");
    }
}
