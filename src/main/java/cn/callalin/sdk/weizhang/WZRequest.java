package cn.callalin.sdk.weizhang;

/**
 * 一次可取消的违章查询请求。
 */
public interface WZRequest {

    void execute();

    void cancel();

    int getState();
}
