// 替身：高德定位 SDK 的 com.amap.api.location.AMapLocation（一次定位结果：坐标、错误码、地址、城市）
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** 缺少定位权限 */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** 没有可用的定位来源 */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    int errorCode;
    String address = "";
    String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 为定位成功 */
    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
