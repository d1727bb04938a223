// 替身：AChartEngine 的 GraphicalView（混淆名 a.a.b，因与包 a.a.b 同名被反编译器改为 b_2），画折线图
package a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Map;

public class b_2 extends View {
    private final a.a.b.c dataset;
    private final a.a.c.d renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public b_2(Context context, a.a.b.c dataset, a.a.c.d renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** 重画 */
    public void a() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        a.a.c.d r = renderer;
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
        for (int i = 0; i < dataset.c() && i < r.renderers.size(); i++) {
            a.a.c.e sr = r.renderers.get(i);
            Path path = new Path();
            float[] pts = new float[dataset.a(i).points.size() * 2];
            int n = 0;
            for (Map.Entry<Double, Double> p : dataset.a(i).points.entrySet()) {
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
            if (sr.pointStyle == a.a.a.e.POINT) {
                paint.setStrokeWidth(r.pointSize);
                canvas.drawPoints(pts, paint);
            }
        }
        canvas.restore();
    }
}
