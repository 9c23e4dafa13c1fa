package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a transit plan: walks (routes) and bus rides (lines) in turn.
 */
public class MKTransitRoutePlan {

    private final List<MKLine> lines = new ArrayList<MKLine>();
    private final List<MKRoute> routes = new ArrayList<MKRoute>();
    private final String content;

    MKTransitRoutePlan(String content) {
        this.content = content;
    }

    void addLine(MKLine line) {
        lines.add(line);
    }

    void addRoute(MKRoute route) {
        routes.add(route);
    }

    public int getNumLines() {
        return lines.size();
    }

    public MKLine getLine(int index) {
        return lines.get(index);
    }

    public int getNumRoute() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }

    public String getContent() {
        return content;
    }

    public int getDistance() {
        int d = 0;
        for (MKLine l : lines) {
            d += l.getDistance();
        }
        for (MKRoute r : routes) {
            d += r.getDistance();
        }
        return d;
    }
}
