package remote;

import cn.callalin.drunkremind.android.lib.buycar.FilterParam;

/**
 * GET /api/open/car/list.htm?cityCode&minPrice&maxPrice&brandId&serialId&page&limit →
 * CarListResult {total, itemList: [CarInfo]} (CarInfo.price in yuan). Filter prices in 10,000 yuan.
 */
public class BuyCarListRemote {
    public UsedCarRequest getCarList(FilterParam filter, String cityCode, int page, int limit) {
        UsedCarRequest request = new UsedCarRequest("/api/open/car/list.htm", CarListResult.class)
                .param("cityCode", cityCode).param("page", page).param("limit", limit);
        if (filter != null) {
            if (filter.getMinPrice() != null && filter.getMinPrice() != Integer.MIN_VALUE) {
                request.param("minPrice", filter.getMinPrice());
            }
            if (filter.getMaxPrice() != null && filter.getMaxPrice() != Integer.MAX_VALUE) {
                request.param("maxPrice", filter.getMaxPrice());
            }
            request.param("brandId", filter.getBrandId()).param("serialId", filter.getSerialId());
        }
        return request;
    }
}
