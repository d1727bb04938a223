// 替身：AChartEngine 的 XYSeriesRenderer，一条曲线的颜色、点样式、线宽
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    public int color = Color.BLUE;
    public PointStyle pointStyle = PointStyle.POINT;
    public float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }
}
