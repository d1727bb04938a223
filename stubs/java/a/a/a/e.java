// 替身：AChartEngine 的 PointStyle（混淆名 a.a.a.e），点的样式
package a.a.a;

public enum e {
    /** 每个数据点画成一个方点 */
    POINT
}
