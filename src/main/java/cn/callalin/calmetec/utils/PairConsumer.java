package cn.callalin.calmetec.utils;

/**
 * 接收两个值
 */
public interface PairConsumer<M, N> {

    void accept(M m, N n);
}
