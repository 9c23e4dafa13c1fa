package cn.callalin.drunkremind.android.ui.sellcar;

// SKELETON areaFG
public class ClearConfirmListener {

}
