package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a driving or walking plan: its routes.
 */
public class MKRoutePlan {

    private final List<MKRoute> routes = new ArrayList<MKRoute>();

    void addRoute(MKRoute route) {
        routes.add(route);
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }

    public int getDistance() {
        int d = 0;
        for (MKRoute r : routes) {
            d += r.getDistance();
        }
        return d;
    }
}
