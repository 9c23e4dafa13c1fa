package common;

/**
 * 异步数据结果回调
 */
public interface DataCallback<T> {

    void onResult(T result);
}
