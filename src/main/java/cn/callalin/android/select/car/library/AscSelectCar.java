package cn.callalin.android.select.car.library;

// SKELETON areaFG
public class AscSelectCar {

}
