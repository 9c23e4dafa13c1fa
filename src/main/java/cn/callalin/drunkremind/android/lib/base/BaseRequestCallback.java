package cn.callalin.drunkremind.android.lib.base;

// SKELETON areaFG
public class BaseRequestCallback {

}
