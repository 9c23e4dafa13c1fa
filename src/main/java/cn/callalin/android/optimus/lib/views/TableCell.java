package cn.callalin.android.optimus.lib.views;

// SKELETON areaFG
public class TableCell {

}
