package callbacks;

// SKELETON areaFG (callbacks its presenter calls)
public interface TokenCallback {


    void onSuccess(String arg0);
    void onFail();
}
