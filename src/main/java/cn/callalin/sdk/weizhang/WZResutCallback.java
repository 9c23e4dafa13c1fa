package cn.callalin.sdk.weizhang;

import android.graphics.Bitmap;

import cn.callalin.sdk.weizhang.data.WZResult;

/**
 * 违章查询结果回调，全部在UI线程中调用。
 */
public interface WZResutCallback {

    /**
     * @param hasCallback true 表示还有后续步骤（脚本任务继续执行），false 表示最终结果
     */
    void handleResult(WZResult result, boolean hasCallback);

    void handleImage(String inputInfo, Bitmap bitmap, BitmapInputCallback callback);

    void handleError(String msg);

    void handleFinished();
}
