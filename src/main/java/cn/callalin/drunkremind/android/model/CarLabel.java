package cn.callalin.drunkremind.android.model;

// SKELETON areaFG
public class CarLabel {

}
