// 替身：AChartEngine 的 PointStyle，点的样式
package org.achartengine.chart;

public enum PointStyle {
    /** 每个数据点画成一个方点 */
    POINT
}
