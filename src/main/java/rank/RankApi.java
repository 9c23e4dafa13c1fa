package rank;

import android.text.TextUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.calmetec.entity.CityRankEntity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import java.util.ArrayList;
import java.util.List;

import vehicle.VehicleRepository;

/**
 * The violation rankings of a city on the violation host:
 * GET /api/open/rank/city.htm?cityCode=.. (data: CityRankEntity);
 * GET /api/open/rank/hero.htm and /api/open/rank/killer.htm ?cityCode=..&carnos=a,b
 * (data: {list: [...], mine: [...]}, mine holding the places of the given cars).
 */
class RankApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return HostUtils.getHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    CityRankEntity cityRank(String cityCode) throws ApiException, HttpException, InternalException {
        return httpGetData("/api/open/rank/city.htm?cityCode=" + (cityCode == null ? "" : cityCode), CityRankEntity.class);
    }

    ApiResponse ranking(String kind, String cityCode) throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/rank/" + kind + ".htm?cityCode=" + (cityCode == null ? "" : cityCode)
                + "&carnos=" + android.net.Uri.encode(TextUtils.join(",", carNumbers())));
    }

    private static List<String> carNumbers() {
        List<String> numbers = new ArrayList<>();
        List<VehicleEntity> vehicles = VehicleRepository.getInstance().getVehicles();
        if (vehicles != null) {
            for (VehicleEntity vehicle : vehicles) {
                numbers.add(vehicle.getCarno());
            }
        }
        return numbers;
    }
}
