/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served: one position.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    private final int locType;
    private final double latitude, longitude;
    private final String city;
    private final String coorType;

    BDLocation(int locType, double latitude, double longitude, String city, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Gives a fixed 10 for a GPS fix and 0 otherwise, where Baidu's SDK reports each fix's
     * measured accuracy radius.
     */
    public float getRadius() {
        return locType == TypeGpsLocation ? 10f : 0f;
    }

    public String getCity() {
        return city;
    }

    public String getCoorType() {
        return coorType;
    }
}
