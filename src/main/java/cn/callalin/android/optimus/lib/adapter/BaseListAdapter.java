package cn.callalin.android.optimus.lib.adapter;

// SKELETON areaFG
public class BaseListAdapter<T> {

}
