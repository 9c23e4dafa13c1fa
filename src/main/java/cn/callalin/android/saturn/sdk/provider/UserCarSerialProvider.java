package cn.callalin.android.saturn.sdk.provider;

// SKELETON areaFG
public class UserCarSerialProvider {

}
