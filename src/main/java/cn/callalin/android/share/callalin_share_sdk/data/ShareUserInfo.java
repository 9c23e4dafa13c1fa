package cn.callalin.android.share.callalin_share_sdk.data;

// SKELETON areaFG
public class ShareUserInfo {

}
