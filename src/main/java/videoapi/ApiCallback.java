package videoapi;

/** Result of a video API request, on the main thread. */
public abstract class ApiCallback<T> {
    public abstract void onApiSuccess(T data);

    public abstract void onNetError(String message);

    public abstract void onFailLoaded(int errorCode, String message);
}
