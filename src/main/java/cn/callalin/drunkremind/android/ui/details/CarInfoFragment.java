package cn.callalin.drunkremind.android.ui.details;

// SKELETON areaFG
public class CarInfoFragment extends android.support.v4.app.Fragment {

}
