// 替身：AChartEngine 的 XYSeriesRenderer（混淆名 a.a.c.e），一条曲线的颜色、点样式、线宽
package a.a.c;

import android.graphics.Color;

public class e {
    public int color = Color.BLUE;
    public a.a.a.e pointStyle = a.a.a.e.POINT;
    public float lineWidth = 1;

    public void a(int color) {
        this.color = color;
    }

    public void a(a.a.a.e style) {
        pointStyle = style;
    }

    public void a(float width) {
        lineWidth = width;
    }
}
