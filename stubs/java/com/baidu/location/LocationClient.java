/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served. The device's
 * position is a device: this reports the position that the system property baidu.location gives
 * as "latitude,longitude,city", or no fix (TypeCriteriaException) when it is not set. With a scan
 * span of 1000 ms or more it reports again every span, reading the property anew, until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    public static final String PROPERTY = "baidu.location";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private BDAbstractLocationListener listener;
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private void report() {
        if (option.scanSpan >= 1000)
            handler.postDelayed(report, option.scanSpan);
        if (listener != null)
            listener.onReceiveLocation(read(option.coorType));
    }

    private static BDLocation read(String coorType) {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 3);
            try {
                // The city comes with any fix here; the Baidu SDK gives it only after
                // setIsNeedAddress(true).
                return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null, coorType);
            } catch (RuntimeException ignored) {
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null, coorType);
    }
}
