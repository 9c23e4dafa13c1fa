package cn.callalin.xiaomi.android.wz.sticker.model;

import java.io.Serializable;

/**
 * A place where parking tickets were stuck on cars: position, address, how many were reported and
 * when the last one was.
 */
public class StickerModel implements Serializable {
    private double latitude;
    private double longitude;
    private String address;
    private int count;
    private long lastTime;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
