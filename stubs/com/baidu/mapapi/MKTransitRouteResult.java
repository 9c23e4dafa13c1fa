package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): the answer of a transit search.
 */
public class MKTransitRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
    private MKRouteAddrResult addrResult;

    MKTransitRouteResult(MKPlanNode start, MKPlanNode end) {
        this.start = start;
        this.end = end;
    }

    void addPlan(MKTransitRoutePlan plan) {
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

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }

    public MKRouteAddrResult getAddrResult() {
        return addrResult;
    }
}
