package cn.callalin.calmetec.utils;

/**
 * 在工作线程中执行的请求：由参数得到结果
 */
public interface ApiCallable<P, R> {

    R call(P param) throws Exception;
}
