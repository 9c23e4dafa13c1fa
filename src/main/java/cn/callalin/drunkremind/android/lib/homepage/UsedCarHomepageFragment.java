package cn.callalin.drunkremind.android.lib.homepage;

// SKELETON areaFG
public class UsedCarHomepageFragment extends android.support.v4.app.Fragment {

}
