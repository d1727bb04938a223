// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.SmartRefreshLayout（下拉刷新、上拉加载布局）
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包着一个内容 View：内容到顶后下拉超过头部高度松手即刷新；内容到底后上拉超过底部高度松手，
 * 或内容滚到底，即加载更多。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    private float offset;
    private float downY;
    private boolean dragging;
    private boolean pullDown;
    private ValueAnimator animator;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshHeader) {
                header = v;
            } else if (v instanceof RefreshFooter) {
                footer = v;
            } else {
                content = v;
            }
        }
        if (content != null) {
            // 内容滚到底时自动加载更多
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (enableLoadMore && state == RefreshState.None && !dragging
                            && !v.canScrollVertically(1) && v.canScrollVertically(-1)) {
                        setState(RefreshState.Loading);
                    }
                }
            });
        }
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        this.header = replace(this.header, (View) header);
    }

    @Override
    public void setRefreshFooter(RefreshFooter footer) {
        this.footer = replace(this.footer, (View) footer);
    }

    private View replace(View old, View v) {
        if (old != null) {
            removeView(old);
        }
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.measure(w, v == content ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int top = v == header ? -v.getMeasuredHeight() : v == footer ? h : 0;
            v.layout(0, top, w, top + v.getMeasuredHeight());
            v.setTranslationY(offset);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean busy = state != RefreshState.None;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (!dragging && !busy && content != null) {
                    if (dy > touchSlop && !content.canScrollVertically(-1)) {
                        dragging = pullDown = true;
                    } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                        dragging = true;
                        pullDown = false;
                    }
                    if (dragging) {
                        // 接管手势：内容收到取消
                        downY = e.getY();
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    // 阻尼：手指移动一半的距离
                    moveTo(pullDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    if (pullDown) {
                        notifyState(offset >= threshold(header) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        notifyState(-offset >= threshold(footer) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setState(state == RefreshState.ReleaseToRefresh ? RefreshState.Refreshing
                            : state == RefreshState.ReleaseToLoad ? RefreshState.Loading : RefreshState.None);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * With no header or footer child, or one not yet laid out, the release threshold falls back to
     * 60dp, and nothing is drawn above or below the content. The library instead creates a default
     * header and footer when none is given.
     */
    private int threshold(View v) {
        return v != null && v.getHeight() > 0 ? v.getHeight() : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setState(RefreshState s) {
        notifyState(s);
        switch (s) {
            case Refreshing:
                animateTo(threshold(header));
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
                break;
            case Loading:
                animateTo(-threshold(footer));
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(this);
                }
                break;
            default:
                animateTo(0);
        }
    }

    private void notifyState(RefreshState s) {
        state = s;
        if (s.ordinal() <= RefreshState.RefreshFinish.ordinal() && header != null) {
            ((RefreshHeader) header).onStateChanged(this, s);
        }
        if ((s == RefreshState.None || s.ordinal() > RefreshState.RefreshFinish.ordinal()) && footer != null) {
            ((RefreshFooter) footer).onStateChanged(this, s);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Float) a.getAnimatedValue());
                // 收回后回到初始状态
                if (a.getAnimatedFraction() == 1f && (state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish)) {
                    notifyState(RefreshState.None);
                }
            }
        });
        animator.start();
    }

    private void moveTo(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }
}
