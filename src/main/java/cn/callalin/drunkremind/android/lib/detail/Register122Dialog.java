package cn.callalin.drunkremind.android.lib.detail;

// SKELETON areaFG
public class Register122Dialog {

}
