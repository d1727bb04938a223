// 替身：AChartEngine 的 ChartFactory（混淆名 a.a.a，因与包 a.a.a 同名被反编译器改为 a_2）
package a.a;

import android.content.Context;

public class a_2 {
    /** 折线图：返回画出数据集的 View */
    public static b_2 a(Context context, a.a.b.c dataset, a.a.c.d renderer) {
        return new b_2(context, dataset, renderer);
    }
}
