package app.base;

// SKELETON areaFG
public class BaseFragment extends android.support.v4.app.Fragment {

}
