// 替身：AChartEngine 的 XYMultipleSeriesRenderer，坐标范围、边距和各曲线的画法
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 本替身的图不画文字（标题、刻度、图例），所以文字大小、对齐和图例、刻度开关无事可做；
 * 也不能拖动缩放。
 */
public class XYMultipleSeriesRenderer {
    public final List<XYSeriesRenderer> renderers = new ArrayList<>();
    /**
     * Bounds that are never set stay 0 here, so the view draws no series at all, whereas
     * AChartEngine takes unset bounds from the data.
     */
    public double xMin, xMax, yMin, yMax;
    /** 上、左、下、右 */
    public int[] margins = new int[4];
    public int marginsColor;
    public float pointSize = 3;
    public boolean showAxes = true, showGrid;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setXAxisMin(double xMin) {
        this.xMin = xMin;
    }

    public void setXAxisMax(double xMax) {
        this.xMax = xMax;
    }

    public void setYAxisMin(double yMin) {
        this.yMin = yMin;
    }

    public void setYAxisMax(double yMax) {
        this.yMax = yMax;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** 边距的颜色 */
    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    /** 坐标轴 */
    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    /** 网格 */
    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    /** 图例 */
    public void setShowLegend(boolean show) {
    }

    /** 刻度文字 */
    public void setShowLabels(boolean show) {
    }

    /** 坐标轴标题文字大小 */
    public void setAxisTitleTextSize(float size) {
    }

    /** 图标题文字大小 */
    public void setChartTitleTextSize(float size) {
    }

    /** 刻度文字大小 */
    public void setLabelsTextSize(float size) {
    }

    /** 图例文字大小 */
    public void setLegendTextSize(float size) {
    }

    /** 刻度文字对齐 */
    public void setYLabelsAlign(Paint.Align align) {
    }

    /** 外部缩放按钮 */
    public void setZoomButtonsVisible(boolean enabled) {
    }

    /** 横、竖拖动 */
    public void setPanEnabled(boolean x, boolean y) {
    }
}
