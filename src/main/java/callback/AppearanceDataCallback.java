package callback;

// SKELETON areaFG
public interface AppearanceDataCallback {

}
