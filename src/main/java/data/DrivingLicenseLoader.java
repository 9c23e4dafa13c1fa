package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.weizhang.model.DrivingLicenseEntity;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶证的本地保存（SharedPreferences "driving_license"，以档案编号为键的JSON）和查分请求：
 * GET {queryHost}/api/open/query/score.htm?name&idCode&number -> {success, score, script}
 */
public class DrivingLicenseLoader extends BaseApi {

    private static final String PREFS = "driving_license";
    private static final String KEY_LIST = "licenses";

    @Override
    protected String getApiHost() {
        return HostUtils.getQueryHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized List<DrivingLicenseEntity> loadLicenses() {
        String json = prefs().getString(KEY_LIST, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<DrivingLicenseEntity> list = JSON.parseArray(json, DrivingLicenseEntity.class);
        return list == null ? new ArrayList<DrivingLicenseEntity>() : list;
    }

    /**
     * 按档案编号新增或替换
     */
    public synchronized void saveLicense(DrivingLicenseEntity entity) {
        List<DrivingLicenseEntity> list = loadLicenses();
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getNumber(), entity.getNumber())) {
                list.set(i, entity);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            list.add(entity);
        }
        prefs().edit().putString(KEY_LIST, JSON.toJSONString(list)).apply();
    }

    /**
     * 查分：返回服务器的 data 对象（success、score，需要脚本查询时带 script）
     */
    public JSONObject fetchScore(DrivingLicenseEntity entity) throws Exception {
        String path = "/api/open/query/score.htm?name=" + URLEncoder.encode(nonNull(entity.getName()), "UTF-8")
                + "&idCode=" + URLEncoder.encode(nonNull(entity.getIdCode()), "UTF-8")
                + "&number=" + URLEncoder.encode(nonNull(entity.getNumber()), "UTF-8");
        return httpGet(path).getJsonObject().getJSONObject("data");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
