package series;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import java.net.URLEncoder;
import java.util.List;

/**
 * 已处理的违章记录：GET {queryHost}/api/open/weizhang/history.htm?carNo&carType -> [WeizhangRecordModel]
 */
public class WeizhangRecordLoader extends BaseApi {

    @Override
    protected String getApiHost() {
        return HostUtils.getQueryHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public List<WeizhangRecordModel> getHistoryRecords(String carNo, String carType) throws Exception {
        String path = "/api/open/weizhang/history.htm?carNo=" + URLEncoder.encode(carNo == null ? "" : carNo, "UTF-8")
                + "&carType=" + URLEncoder.encode(carType == null ? "" : carType, "UTF-8");
        return httpGet(path).getDataArray(WeizhangRecordModel.class);
    }
}
