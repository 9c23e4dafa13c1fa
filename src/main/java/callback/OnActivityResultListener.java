package callback;

// SKELETON areaFG
public interface OnActivityResultListener {

}
