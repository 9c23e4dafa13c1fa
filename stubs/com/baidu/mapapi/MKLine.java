package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a bus line ridden in a transit plan.
 */
public class MKLine {

    private final String title;
    private final MKPoiInfo getOnStop;
    private final MKPoiInfo getOffStop;
    private final int numViaStops;
    private final int distance;

    MKLine(String title, MKPoiInfo getOnStop, MKPoiInfo getOffStop, int numViaStops, int distance) {
        this.title = title;
        this.getOnStop = getOnStop;
        this.getOffStop = getOffStop;
        this.numViaStops = numViaStops;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public MKPoiInfo getGetOnStop() {
        return getOnStop;
    }

    public MKPoiInfo getGetOffStop() {
        return getOffStop;
    }

    public int getNumViaStops() {
        return numViaStops;
    }

    public int getDistance() {
        return distance;
    }
}
