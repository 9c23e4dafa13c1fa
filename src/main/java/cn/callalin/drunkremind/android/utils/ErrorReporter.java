package cn.callalin.drunkremind.android.utils;

// SKELETON areaFG
public class ErrorReporter {

}
