package cn.callalin.android.optimus.lib.fragment;

// SKELETON areaFG
public class Range {

}
