/*
 * Describes a cached GET request that returns a car club's details as CarCircleClubModel. It
 * supplies the fixed host, path, sign key and response class. The set car's brand, name, number
 * and series become request parameters.
 */
package cn.callalin.calmetec.weizhang.request;

import cn.callalin.calmetec.entity.CarCircleClubModel;
import cn.callalin.calmetec.entity.VehicleEntity;
import app.request.BaseJsonRequest;

public class CarClubDetailRequest extends BaseJsonRequest<CarCircleClubModel> {
    private static final String HOST = "http://query.example";
    private static final String PATH = "/api/open/query/car-club-detail.htm";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private static final String BRAND_ID_PARAM = "brandId";
    private static final String SERIAL_ID_PARAM = "serialId";
    private static final String CAR_NO_PARAM = "carNo";
    private static final String CAR_NAME_PARAM = "carName";

    private VehicleEntity car;

    /**
     * Each instance starts as a GET with caching turned on.
     */
    public CarClubDetailRequest() {
        setMethod(ApiRequest.HttpMethod.GET);
        setNeedCache(true);
    }

    @Override
    protected String getSignKey() {
        return SIGN_KEY;
    }

    @Override
    protected String getUrlHost() {
        return HOST;
    }

    @Override
    protected String getUrlPath() {
        return PATH;
    }

    @Override
    protected Class<CarCircleClubModel> getResponseClass() {
        return CarCircleClubModel.class;
    }

    @Override
    protected void fillParams(JsonRequestBuilder.Params params) {
        // The parent's parameters are added first, then the car fields. Params.put drops null or
        // empty values, so a car without a serialId simply omits that key.
        super.fillParams(params);
        if (car != null) {
            params.put(BRAND_ID_PARAM, car.getBrandId());
            params.put(CAR_NAME_PARAM, car.getCarName());
            params.put(CAR_NO_PARAM, car.getCarno());
            params.put(SERIAL_ID_PARAM, car.getSerialId());
        }
    }

    /**
     * Read when fillParams runs. Without a car, only the parent's parameters are sent.
     */
    public void setCar(VehicleEntity car) {
        this.car = car;
    }
}
