package app.weizhang.score;

import android.graphics.Bitmap;

import cn.callalin.sdk.weizhang.BitmapInputCallback;
import cn.callalin.sdk.weizhang.data.QueryScoreInfo;

/**
 * sdk执行过程需要展示验证码等信息
 *
 */
public interface ScoreCallback {

    /**
     * 查询结果回调接口
     *
     * @param info 查询信息及结果
     */
    void onScoreResult(QueryScoreInfo info);

    /**
     * 处理验证码等图片信息
     *
     * @param uiTitle  弹框信息
     * @param bitmap   验证码图片
     * @param callback 输入结果回调
     */
    void handleImage(String uiTitle, Bitmap bitmap, BitmapInputCallback callback);
}
