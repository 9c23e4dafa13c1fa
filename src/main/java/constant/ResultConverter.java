package constant;

import cn.callalin.calmetec.weizhang.model.StepQueryModel;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZResult;
import cn.callalin.sdk.weizhang.data.WeizhangInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import query.QueryResult;

/**
 * SDK查询参数与结果、应用层模型之间的转换
 */
public final class ResultConverter {

    private ResultConverter() {
    }

    /**
     * 查询输入转为SDK的车辆信息
     */
    public static CarData toQueryParams(StepQueryModel model) {
        CarData carData = new CarData(model.getCarNo(), model.getCarType(), model.getCityCode());
        Map<String, String> params = model.getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                carData.putParam(entry.getKey(), entry.getValue());
            }
        }
        return carData;
    }

    public static WeiZhangQueryModel convert(QueryResult result, String carNo, String carType, String cityCode) {
        return toQueryModel(result, carNo, carType, cityCode);
    }

    public static WeiZhangQueryModel toQueryModel(QueryResult result, String carNo, String carType, String cityCode) {
        WeiZhangQueryModel model = newModel(carNo, carType, cityCode);
        model.setSuccess(result.isResult());
        model.setToastText(result.getToastText());
        model.setToastColor(result.getToastColor());
        model.setUpdateTime(result.getLastUpdateTime());
        model.setDialogType(result.getDialogType());
        model.setUiType(result.getUiType());
        model.setWzCount(result.getWzCount());
        model.setRules(result.getRules());
        model.setUrl122(result.getUrl122());
        model.setFinalStep(result.isFinalStep());
        model.setQueryStatus(result.getQueryStatus());
        model.setRecordList(toRecords(result.getWeizhangList(), carNo, carType, cityCode));
        return model;
    }

    public static WeiZhangQueryModel fromResultValue(WZResult result, String carNo, String carType, String cityCode) {
        WeiZhangQueryModel model = newModel(carNo, carType, cityCode);
        model.setSuccess(result.isResult());
        model.setToastText(result.getToastText());
        model.setToastColor(result.getToastColor());
        model.setUpdateTime(result.getLastUpdateTime());
        model.setDialogType(result.getDialogType());
        model.setUiType(result.getUiType());
        model.setWzCount(result.getWzCount());
        model.setRules(result.getRules());
        model.setUrl122(result.getUrl122());
        model.setFinalStep(result.isFinalStep());
        model.setQueryStatus(result.getQueryStatus());
        model.setRecordList(toRecords(result.getWeizhangList(), carNo, carType, cityCode));
        return model;
    }

    private static WeiZhangQueryModel newModel(String carNo, String carType, String cityCode) {
        WeiZhangQueryModel model = new WeiZhangQueryModel();
        model.setCarNo(carNo);
        model.setCarType(carType);
        model.setCityCode(cityCode);
        return model;
    }

    private static List<WeizhangRecordModel> toRecords(List<WeizhangInfo> infos, String carNo, String carType,
                                                       String cityCode) {
        List<WeizhangRecordModel> records = new ArrayList<>();
        if (infos == null) {
            return records;
        }
        for (WeizhangInfo info : infos) {
            WeizhangRecordModel record = new WeizhangRecordModel();
            record.setCarNo(carNo);
            record.setCarType(carType);
            record.setCityCode(cityCode);
            record.setTime(info.getTime());
            record.setAddress(info.getPlace());
            record.setReason(info.getReason());
            record.setRuleId(info.getRuleId());
            record.setAuthority(info.getAuthority());
            record.setResult(info.getResult());
            record.setFine(info.getPunish());
            record.setScore(info.getScore());
            record.setStatus(info.getStatus());
            record.setDanger(info.getDanger());
            record.setFrequency(info.getFrequency());
            record.setLatitude(info.getLatitude());
            record.setLongitude(info.getLongitude());
            record.setProvider(info.getProvider());
            record.setToken(info.getToken());
            record.setWeizhangCity(info.getWeizhangCity());
            record.setProcessingStatus(info.getProcessingStatus());
            records.add(record);
        }
        return records;
    }
}
