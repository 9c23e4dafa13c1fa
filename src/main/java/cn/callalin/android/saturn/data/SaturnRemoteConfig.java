/*
 * Reads values from RemoteConfigManager by key and turns some of them into typed data with
 * fastjson; the entry flag parsed from saturn_config is cached in a static field shared by all
 * instances.
 */
package cn.callalin.android.saturn.data;

import cn.callalin.android.core.config.RemoteConfigManager;
import cn.callalin.android.core.utils.StringUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SaturnRemoteConfig {
    public static class SaturnRemoteConfigJsonData{
        private boolean showMaichebaodianEntry;

        public boolean isShowMaichebaodianEntry() {
            return showMaichebaodianEntry;
        }

        public void setShowMaichebaodianEntry(boolean showMaichebaodianEntry) {
            this.showMaichebaodianEntry = showMaichebaodianEntry;
        }
    }

    private static SaturnRemoteConfigJsonData saturnRemoteConfigJsonData;

    public String getScanConfigData() {
        return RemoteConfigManager.getInstance().getConfigValue("scan_contact");
    }

    /**
     * 获取问答悬赏等级
     */
    public List<Integer> getCoinConfigJson() {
        // The value is parsed as a JSON integer array; unlike the entry flag below, nothing here
        // catches a parse error, so it reaches the caller.
        return JSON.parseArray(RemoteConfigManager.getInstance().getConfigValue("saturn_ask_coin_list"), Integer.class);
    }


    /**
     * 是否显示买车宝典入口，如果配置没有，则不显示
     */
    public boolean shouldShowMaicheBaodianEntry(){
        boolean shouldShow = false;
        // Once a parse has succeeded, the cached object answers every later call without reading
        // the config again, so later changes to saturn_config are not picked up here.
        if(saturnRemoteConfigJsonData != null){
            return saturnRemoteConfigJsonData.isShowMaichebaodianEntry();
        }
        String jsonStr = RemoteConfigManager.getInstance().getConfigValue("saturn_config");
        // An empty value is not cached, so the next call reads the config again.
        if(StringUtils.isEmpty(jsonStr)){
            return false;
        }
        try {
            // If anything in this block throws, the cache stays null and shouldShow stays false,
            // so the entry is hidden and the next call tries again.
            saturnRemoteConfigJsonData = JSON.parseObject(jsonStr, SaturnRemoteConfigJsonData.class);
            shouldShow = saturnRemoteConfigJsonData.isShowMaichebaodianEntry();
        } catch (Exception e){
            // 解析失败则不显示
        }
        return shouldShow;
    }


}
