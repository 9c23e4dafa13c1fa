package saturn;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.calmetec.entity.VehicleEntity;

import java.util.ArrayList;
import java.util.List;

import home.api.RecommendAsksApi;
import vehicle.VehicleRepository;

/**
 * Community topics for the home card: the questions recommended for the series of the user's
 * cars.
 */
public class SaturnService {
    private static final SaturnService INSTANCE = new SaturnService();

    public static SaturnService getInstance() {
        return INSTANCE;
    }

    private SaturnService() {
    }

    public List<TopicListJsonData> fetchTopics() throws ApiException, HttpException, InternalException {
        List<String> serialIds = new ArrayList<>();
        List<VehicleEntity> vehicles = VehicleRepository.getInstance().getVehicles();
        if (vehicles != null) {
            for (VehicleEntity vehicle : vehicles) {
                if (vehicle.getSerialId() != null && vehicle.getSerialId().length() > 0
                        && !serialIds.contains(vehicle.getSerialId())) {
                    serialIds.add(vehicle.getSerialId());
                }
            }
        }
        return new RecommendAsksApi().fetchRecommendAsks(serialIds);
    }
}
