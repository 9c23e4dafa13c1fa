package cn.callalin.android.share.callalin_share_sdk.contract;

// SKELETON areaFG
public class ShareCallback {

}
