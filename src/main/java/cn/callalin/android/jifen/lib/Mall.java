package cn.callalin.android.jifen.lib;

// SKELETON areaFG
public class Mall {

}
