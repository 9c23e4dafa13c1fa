package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): one page of a place search.
 */
public class MKPoiResult {

    private final ArrayList<MKPoiInfo> pois;
    private final int pageIndex;
    private final int numPages;
    private final int numPois;

    MKPoiResult(ArrayList<MKPoiInfo> pois, int pageIndex, int numPages, int numPois) {
        this.pois = pois;
        this.pageIndex = pageIndex;
        this.numPages = numPages;
        this.numPois = numPois;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }

    public int getCurrentNumPois() {
        return pois.size();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getNumPages() {
        return numPages;
    }

    public int getNumPois() {
        return numPois;
    }
}
