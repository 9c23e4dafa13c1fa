package cn.callalin.calmetec.utils;

/**
 * 条件满足（或不满足）时执行的一步
 */
public interface ConditionalAction {

    void resolve();
}
