package cn.callalin.android.saturn.api;

import java.util.List;

import cn.callalin.android.core.common.RegDateCollector;

/** Moderator actions: POST of the parameters to one of the /api/open/manage/... paths. */
public class ManagerApi extends SaturnApi {
    public void request(String path, List<RegDateCollector> params) throws Exception {
        httpPost(path, params);
    }
}
