package cn.callalin.drunkremind.android.api.callback;

// SKELETON areaFG
public class LoadingApiCallback {

}
