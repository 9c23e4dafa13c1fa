package cn.callalin.drunkremind.android.ui.evaluation;

// SKELETON areaFG
public class CarModelCollector {

}
