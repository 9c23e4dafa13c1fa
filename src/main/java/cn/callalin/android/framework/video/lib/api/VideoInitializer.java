package cn.callalin.android.framework.video.lib.api;

// SKELETON areaFG
public class VideoInitializer {

}
