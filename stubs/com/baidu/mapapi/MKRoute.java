package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a route between two points: its length and steps.
 */
public class MKRoute {

    public static final int ROUTE_TYPE_DRIVING = 1;
    public static final int ROUTE_TYPE_WALKING = 2;

    private final GeoPoint start;
    private final GeoPoint end;
    private final int distance;
    private final int routeType;
    private final List<MKStep> steps = new ArrayList<MKStep>();

    MKRoute(GeoPoint start, GeoPoint end, int distance, int routeType) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.routeType = routeType;
    }

    void addStep(MKStep step) {
        steps.add(step);
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    public int getDistance() {
        return distance;
    }

    public int getRouteType() {
        return routeType;
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }
}
