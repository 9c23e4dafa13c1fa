package cn.callalin.calmetec.utils;

/**
 * 在后台线程组装数据
 */
public interface Assembler<T> {

    T assemble();
}
