package cn.callalin.drunkremind.android.lib.base;

// SKELETON areaFG
public class BaseDialogFragment extends android.support.v4.app.Fragment {

}
