package cn.callalin.sdk.weizhang;

/**
 * 验证码输入结果回调
 */
public interface BitmapInputCallback {

    void bitmapRefresh();

    void bitmapInputFinished(String code);

    void bitmapCancelled();
}
