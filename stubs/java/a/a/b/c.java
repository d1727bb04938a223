// 替身：AChartEngine 的 XYMultipleSeriesDataset（混淆名 a.a.b.c），多条曲线的数据集
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<d> series = new ArrayList<>();

    /** 清空 */
    public void a() {
        series.clear();
    }

    /** 加一条曲线 */
    public void a(d s) {
        series.add(s);
    }

    /** 曲线条数 */
    public int c() {
        return series.size();
    }

    /** 第 i 条曲线 */
    public d a(int i) {
        return series.get(i);
    }
}
