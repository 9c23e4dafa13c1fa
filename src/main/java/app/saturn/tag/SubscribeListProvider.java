package app.saturn.tag;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import provider.SaturnProvider;

import java.util.List;

/**
 * SDK向上层访问订阅的提供接口
 */
public interface SubscribeListProvider extends SaturnProvider {

    /**
     * 获取订阅数据
     */
    List<SubscribeModel> loadSubscribeModels() throws Exception;
}
