// 替身：AChartEngine 的 GraphicalView，画折线图
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Paints the chart straight onto the canvas: it fills the margins, draws the optional grid and
 * axes, then draws each series as a polyline clipped to the plot box. Unlike AChartEngine's view,
 * it draws no text and handles no touch, pan or zoom.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** 重画 */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        float left = r.margins[1], top = r.margins[0];
        float right = getWidth() - r.margins[3], bottom = getHeight() - r.margins[2];
        canvas.save();
        canvas.clipOutRect(left, top, right, bottom);
        canvas.drawColor(r.marginsColor);
        canvas.restore();
        if (r.xMax <= r.xMin || r.yMax <= r.yMin || right <= left || bottom <= top) {
            return;
        }
        paint.setColor(0xFF888888);
        paint.setStrokeWidth(1);
        // The grid lines sit at fixed quarters here, not at the label positions AChartEngine uses.
        for (int i = 1; r.showGrid && i < 4; i++) {
            float x = left + (right - left) * i / 4, y = top + (bottom - top) * i / 4;
            canvas.drawLine(x, top, x, bottom, paint);
            canvas.drawLine(left, y, right, y, paint);
        }
        if (r.showAxes) {
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        double sx = (right - left) / (r.xMax - r.xMin), sy = (bottom - top) / (r.yMax - r.yMin);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0; i < dataset.getSeriesCount() && i < r.renderers.size(); i++) {
            XYSeriesRenderer sr = r.renderers.get(i);
            Path path = new Path();
            float[] pts = new float[dataset.getSeriesAt(i).points.size() * 2];
            int n = 0;
            for (Map.Entry<Double, Double> p : dataset.getSeriesAt(i).points.entrySet()) {
                pts[n] = (float) (left + (p.getKey() - r.xMin) * sx);
                pts[n + 1] = (float) (bottom - (p.getValue() - r.yMin) * sy);
                if (n == 0) {
                    path.moveTo(pts[0], pts[1]);
                } else {
                    path.lineTo(pts[n], pts[n + 1]);
                }
                n += 2;
            }
            paint.setColor(sr.color);
            paint.setStrokeWidth(sr.lineWidth);
            canvas.drawPath(path, paint);
            if (sr.pointStyle == PointStyle.POINT) {
                paint.setStrokeWidth(r.pointSize);
                canvas.drawPoints(pts, paint);
            }
        }
        canvas.restore();
    }
}
