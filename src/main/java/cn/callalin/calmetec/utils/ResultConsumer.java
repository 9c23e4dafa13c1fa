package cn.callalin.calmetec.utils;

/**
 * 接收一个结果（在主线程调用）
 */
public interface ResultConsumer<T> {

    void accept(T result);
}
