package cn.callalin.drunkremind.android.api;

// SKELETON areaFG
public class CarEvaluationApi {

}
