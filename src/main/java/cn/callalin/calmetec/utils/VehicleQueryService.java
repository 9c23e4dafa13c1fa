package cn.callalin.calmetec.utils;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.calmetec.entity.VehicleQuery;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import java.util.List;

import vehicle.VehicleRepository;

/**
 * The cars kept on the server for the signed-in user: GET /api/open/vehicle/list.htm?authToken=..
 * on the violation host; data is a list of {vehicle, cityList}.
 */
public class VehicleQueryService {
    private VehicleQueryService() {
    }

    public static List<VehicleQuery> queryVehicles(String authToken)
            throws ApiException, HttpException, InternalException {
        return new Api().list(authToken);
    }

    /**
     * Stores a server car on this device.
     */
    public static void save(VehicleQuery query) {
        VehicleRepository.getInstance().saveVehicle(query.getVehicle());
    }

    private static class Api extends BaseApi {
        @Override
        protected String getApiHost() {
            return HostUtils.getHost();
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        List<VehicleQuery> list(String authToken) throws ApiException, HttpException, InternalException {
            return httpGet("/api/open/vehicle/list.htm?authToken=" + android.net.Uri.encode(authToken))
                    .getDataArray(VehicleQuery.class);
        }
    }
}
