// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.footer.ClassicsFooter（经典加载底部，显示状态文字）
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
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
            case ReleaseToLoad:
                setText("释放立即加载");
                break;
            case Loading:
                setText("正在加载...");
                break;
            case LoadFinish:
                setText("加载完成");
                break;
            default:
                setText("上拉加载更多");
        }
    }
}
