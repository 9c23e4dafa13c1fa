/*
 * Single-method callback that hands over a result of type M; WeakRef builds on it.
 */
package cn.callalin.calmetec.weizhang.request;

/**
 * 数据返回结果接口.
 */
public interface ResultCallback<M> {
    public void deliver(M result);
}
