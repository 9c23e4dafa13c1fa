package cn.callalin.android.optimus.lib.collector;

// SKELETON areaFG
public class EditTextCollector {

}
