package cn.callalin.calmetec.entity;

// SKELETON areaFG
public class CarCircleModel {

}
