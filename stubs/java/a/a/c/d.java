// 替身：AChartEngine 的 XYMultipleSeriesRenderer（混淆名 a.a.c.d），坐标范围、边距和各曲线的画法
package a.a.c;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 本替身的图不画文字（标题、刻度、图例），所以文字大小、对齐和图例、刻度开关无事可做；
 * 也不能拖动缩放。
 */
public class d {
    public final List<e> renderers = new ArrayList<>();
    public double xMin, xMax, yMin, yMax;
    /** 上、左、下、右 */
    public int[] margins = new int[4];
    public int marginsColor;
    public float pointSize = 3;
    public boolean showAxes = true, showGrid;

    public void a(e renderer) {
        renderers.add(renderer);
    }

    public void b(double xMin) {
        this.xMin = xMin;
    }

    public void a(double xMax) {
        this.xMax = xMax;
    }

    public void d(double yMin) {
        this.yMin = yMin;
    }

    public void c(double yMax) {
        this.yMax = yMax;
    }

    public void a(int[] margins) {
        this.margins = margins;
    }

    /** 边距的颜色 */
    public void t(int color) {
        marginsColor = color;
    }

    public void f(float size) {
        pointSize = size;
    }

    /** 坐标轴 */
    public void b(boolean show) {
        showAxes = show;
    }

    /** 网格 */
    public void d(boolean show) {
        showGrid = show;
    }

    /** 图例 */
    public void a(boolean show) {
    }

    /** 刻度文字 */
    public void c(boolean show) {
    }

    /** 坐标轴标题文字大小 */
    public void e(float size) {
    }

    /** 图标题文字大小 */
    public void a(float size) {
    }

    /** 刻度文字大小 */
    public void b(float size) {
    }

    /** 图例文字大小 */
    public void c(float size) {
    }

    /** 刻度文字对齐 */
    public void a(Paint.Align align) {
    }

    /** 外部缩放按钮 */
    public void e(boolean enabled) {
    }

    /** 横、竖拖动 */
    public void a(boolean x, boolean y) {
    }
}
