// 替身：AChartEngine 的 XYSeries（混淆名 a.a.b.d），一条曲线的点，按 x 排序
package a.a.b;

import java.util.TreeMap;

public class d {
    public final String title;
    public final TreeMap<Double, Double> points = new TreeMap<>();

    public d(String title) {
        this.title = title;
    }

    /** 加点 (x, y) */
    public void a(double x, double y) {
        points.put(x, y);
    }
}
