// 替身：AChartEngine 的 XYMultipleSeriesDataset，多条曲线的数据集
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    /** 清空 */
    public void clear() {
        series.clear();
    }

    /** 加一条曲线 */
    public void addSeries(XYSeries s) {
        series.add(s);
    }

    /** 曲线条数 */
    public int getSeriesCount() {
        return series.size();
    }

    /** 第 i 条曲线 */
    public XYSeries getSeriesAt(int i) {
        return series.get(i);
    }
}
