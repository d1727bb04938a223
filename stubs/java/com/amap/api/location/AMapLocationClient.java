// 替身：高德定位 SDK 的 com.amap.api.location.AMapLocationClient；位置取自系统 LocationManager，城市与地址取自 Geocoder
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.onceLocation) {
                stopLocation();
            }
            final AMapLocation result = new AMapLocation(location);
            if (!option.needAddress) {
                deliver(result);
                return;
            }
            // 逆地理编码会阻塞，放到子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Address> list = new Geocoder(context).getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            result.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                            result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    deliver(result);
                }
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        List<String> providers = new ArrayList<>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        int error = AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES;
        try {
            for (String p : providers) {
                if (manager.isProviderEnabled(p)) {
                    manager.requestLocationUpdates(p, option.interval, 0, systemListener, Looper.getMainLooper());
                    error = 0;
                }
            }
        } catch (SecurityException e) {
            error = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
        }
        if (error != 0) {
            AMapLocation result = new AMapLocation(new Location(""));
            result.errorCode = error;
            deliver(result);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(systemListener);
    }

    private void deliver(final AMapLocation result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
