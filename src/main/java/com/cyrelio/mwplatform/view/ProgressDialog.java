/*
 * Builds a dialog with no title that cannot be dismissed by touching outside it. The content
 * layout is set by the caller.
 */
package com.cyrelio.mwplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 自定义进度框（无标题），内容由BaseActivity设置为progress_dialog布局
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        // The window feature must be requested before any content is set, so this has to happen in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }
}
