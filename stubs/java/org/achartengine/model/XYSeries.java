// 替身：AChartEngine 的 XYSeries，一条曲线的点，按 x 排序
package org.achartengine.model;

import java.util.TreeMap;

public class XYSeries {
    public final String title;
    public final TreeMap<Double, Double> points = new TreeMap<>();

    public XYSeries(String title) {
        this.title = title;
    }

    /** 加点 (x, y) */
    public void add(double x, double y) {
        points.put(x, y);
    }
}
