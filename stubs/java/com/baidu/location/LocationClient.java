/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served. The device's
 * position is a device: this reports the position that the system property baidu.location gives
 * as "latitude,longitude,city", or no fix (TypeCriteriaException) when it is not set.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    public static final String PROPERTY = "baidu.location";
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
        final BDLocation location = read(option.coorType);
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveLocation(location));
    }

    private static BDLocation read(String coorType) {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 3);
            try {
                return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null, coorType);
            } catch (RuntimeException ignored) {
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null, coorType);
    }
}
