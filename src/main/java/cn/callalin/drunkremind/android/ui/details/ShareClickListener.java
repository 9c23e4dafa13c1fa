package cn.callalin.drunkremind.android.ui.details;

// SKELETON areaFG
public class ShareClickListener {

}
