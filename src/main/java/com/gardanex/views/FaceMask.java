/*
 * Draws one green outline over a preview from a face box given in 0 to 1 fractions of the view
 * size. The box is set from any thread through setFaceInfo, which schedules a redraw. onDraw then
 * scales the box to pixels, mirroring it horizontally when setFrontal(true) was called.
 */
package com.gardanex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脸框遮罩：按0~1的相对坐标在预览上画出人脸框，前置摄像头时左右镜像
 */
public class FaceMask extends View {
    private Paint mPaint;
    private RectF mFaceRect;
    private RectF mDrawRect = new RectF();
    private boolean isFrontal;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
    }

    public void setFrontal(boolean frontal) {
        isFrontal = frontal;
    }

    /**
     * 设置人脸位置（相对坐标），null表示没有人脸；可在检测线程调用
     */
    public void setFaceInfo(RectF faceInfo) {
        // postInvalidate, unlike invalidate, may be called off the UI thread, so a detection
        // thread can call this directly.
        mFaceRect = faceInfo;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The field is read once into a local so that a concurrent setFaceInfo(null) cannot change
        // it between the null check and the drawing.
        RectF rect = mFaceRect;
        if (rect == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if (isFrontal) {
            // Mirroring maps x to 1 - x and swaps the edges so left stays below right. For
            // example, left 0.2 and right 0.5 in a 1000 px view draw from 500 to 800 px.
            mDrawRect.set(w * (1 - rect.right), h * rect.top, w * (1 - rect.left), h * rect.bottom);
        } else {
            mDrawRect.set(w * rect.left, h * rect.top, w * rect.right, h * rect.bottom);
        }
        canvas.drawRect(mDrawRect, mPaint);
    }
}
