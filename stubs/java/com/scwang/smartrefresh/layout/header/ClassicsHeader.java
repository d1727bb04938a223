// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.header.ClassicsHeader（经典刷新头，显示状态文字）
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int p = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF666666);
        onStateChanged(null, RefreshState.None);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                setText("释放立即刷新");
                break;
            case Refreshing:
                setText("正在刷新...");
                break;
            case RefreshFinish:
                setText("刷新完成");
                break;
            default:
                setText("下拉可以刷新");
        }
    }
}
