package cn.callalin.android.saturn.core.utils;

// SKELETON areaFG
public class SaturnStatistics {

}
