package cn.callalin.calmetec.utils;

/**
 * 任务开始或结束（无论成功失败）时在主线程调用的一步
 */
public interface TaskCallback {

    void call();
}
