package cn.callalin.android.saturn.sdk.tag.model;

// SKELETON areaFG
public class SubscribeModel {

}
