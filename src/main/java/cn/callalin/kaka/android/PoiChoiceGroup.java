package cn.callalin.kaka.android;

import com.baidu.mapapi.MKPlanNode;

import java.util.List;

/** The candidate places of a route end given by name; groups chain start then end. */
final class PoiChoiceGroup {

    MKPlanNode node;
    List poiList;
    String label;
    PoiChoiceGroup next;
}
