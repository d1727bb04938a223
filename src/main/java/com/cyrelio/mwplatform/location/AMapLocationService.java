/*
 * Wraps one AMap location client, built from the application context so it does not keep the
 * caller's activity alive. Callers register a listener, optionally set an option such as the one
 * from getDefaultLocationClientOption, then call start and later stop, and location results reach
 * the registered listener. Null listeners and null options are ignored rather than passed to the
 * client.
 */
package com.cyrelio.mwplatform.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位封装
 */
public class AMapLocationService {
    private AMapLocationClient client;

    public AMapLocationService(Context context) {
        client = new AMapLocationClient(context.getApplicationContext());
    }

    /**
     * 注册定位监听
     */
    public void registerListener(AMapLocationListener listener) {
        if (listener != null) {
            client.setLocationListener(listener);
        }
    }

    /**
     * 注销定位监听
     */
    public void unregisterListener(AMapLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数
     */
    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            client.setLocationOption(option);
        }
    }

    /**
     * 默认定位参数：需要返回地址（城市）
     */
    public AMapLocationClientOption getDefaultLocationClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Only the address flag is set; every other setting keeps the library's default.
        option.setNeedAddress(true);
        return option;
    }

    public void start() {
        client.startLocation();
    }

    public void stop() {
        client.stopLocation();
    }
}
