// 替身：高德定位 SDK 的 com.amap.api.location.AMapLocationListener（定位结果回调）
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
