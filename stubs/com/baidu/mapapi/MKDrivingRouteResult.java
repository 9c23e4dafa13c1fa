package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): the answer of a driving search.
 */
public class MKDrivingRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
    private MKRouteAddrResult addrResult;

    MKDrivingRouteResult(MKPlanNode start, MKPlanNode end) {
        this.start = start;
        this.end = end;
    }

    void addPlan(MKRoutePlan plan) {
        plans.add(plan);
    }

    void setAddrResult(MKRouteAddrResult addrResult) {
        this.addrResult = addrResult;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }

    public MKRouteAddrResult getAddrResult() {
        return addrResult;
    }
}
