package cn.callalin.drunkremind.android.lib.buycar;

// SKELETON areaFG
public class FilterParam {

}
