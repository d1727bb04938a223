// 替身：AChartEngine 的 ChartFactory
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    /** 折线图：返回画出数据集的 View */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        // Nothing is checked here, whereas AChartEngine throws when the dataset and renderer
        // series counts differ.
        return new GraphicalView(context, dataset, renderer);
    }
}
