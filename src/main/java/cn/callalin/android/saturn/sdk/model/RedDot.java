package cn.callalin.android.saturn.sdk.model;

// SKELETON areaFG
public class RedDot {

}
