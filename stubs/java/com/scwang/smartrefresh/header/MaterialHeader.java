// 替身：SmartRefreshHeader 库的 com.scwang.smartrefresh.header.MaterialHeader（Material 风格转圈刷新头）
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class MaterialHeader extends ProgressBar implements RefreshHeader {

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int p = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        // The circle spins indeterminately whenever it is visible and ignores how far the user has
        // pulled, unlike the library's Material header, which draws its progress arc as the drag
        // goes on.
        setIndeterminate(true);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        // 刷新完成时圆圈消失，头部随后收回
        setVisibility(state == RefreshState.RefreshFinish ? INVISIBLE : VISIBLE);
    }
}
