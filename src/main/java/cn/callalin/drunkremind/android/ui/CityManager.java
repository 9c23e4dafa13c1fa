package cn.callalin.drunkremind.android.ui;

// SKELETON areaFG
public class CityManager {

}
