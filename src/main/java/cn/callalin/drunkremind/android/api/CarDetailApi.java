package cn.callalin.drunkremind.android.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * GET /api/open/car/detail.htm?id= → data: CarInfo.
 */
public class CarDetailApi extends UsedCarApi {

    public CarInfo getCarDetail(String id) throws ApiException, HttpException, InternalException {
        return httpGetData("/api/open/car/detail.htm?id=" + encode(id), CarInfo.class);
    }
}
