/*
 * Holds a route as two coordinate pairs, a current point and a target point, each with an address
 * string beside it. Everything is plain getters and setters, and toString prints all six values.
 */
package com.jalrador.job.findjob.data;

import java.io.Serializable;

public class PositionRoute implements Serializable {
    /**
     * Fixed stream identifier; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2754831152986546138L;
    private double currentLatitude;//职位池当前所在纬度
    private double currentLongitude;//职位池当前所在经度
    private double targetLatitude;//职位池当前目标纬度
    private double targetLongitude;//职位池当前目标经度

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public double getTargetLatitude() {
        return targetLatitude;
    }

    public double getTargetLongitude() {
        return targetLongitude;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public void setTargetLatitude(double targetLatitude) {
        this.targetLatitude = targetLatitude;
    }

    public void setTargetLongitude(double targetLongitude) {
        this.targetLongitude = targetLongitude;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    /**
     * Declared after the accessors, which Java allows; both stay null until their setters run, so
     * toString prints "null" for them.
     */
    private String currentAddress;//职位池当前所在地址（经纬度反经纬度解析）
    private String targetAddress;//人才者当前目标所在地址（经纬度反经纬度解析）

    @Override
    public String toString() {
        // Prints the fields in declaration order with the two addresses last, e.g. "PositionRoute
        // [currentLatitude=0.0, ..., targetAddress=null]" for a fresh instance.
        return "PositionRoute [currentLatitude=" + currentLatitude
                + ", currentLongitude=" + currentLongitude
                + ", targetLatitude=" + targetLatitude
                + ", targetLongitude=" + targetLongitude
                + ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress
                + "]";
    }

}
