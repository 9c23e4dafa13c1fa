package cn.callalin.android.optimus.lib.fragment;

// SKELETON areaFG
public class AlertDialogFragment extends android.support.v4.app.Fragment {

}
