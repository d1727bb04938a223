// 替身：高德定位 SDK 的 com.amap.api.location.AMapLocationClientOption（定位参数）
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS 与网络 */
        Hight_Accuracy,
        /** 只用网络 */
        Battery_Saving,
        /** 只用 GPS */
        Device_Sensors
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean onceLocation;
    boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    /** 连续定位的间隔，毫秒 */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** 只定位一次 */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    /** 结果带地址和城市（逆地理编码） */
    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }
}
