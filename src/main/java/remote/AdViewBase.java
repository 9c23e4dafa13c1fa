package remote;

/**
 * GET /api/open/car/recommend.htm?cityCode&limit&minPrice&maxPrice → CarListResult (raw prices in
 * yuan; Integer.MIN_VALUE is no lower bound).
 */
public class AdViewBase {
    public UsedCarRequest getRecommendCarList(String cityCode, int limit, int minPrice, int maxPrice) {
        UsedCarRequest request = new UsedCarRequest("/api/open/car/recommend.htm", CarListResult.class)
                .param("cityCode", cityCode).param("limit", limit);
        if (minPrice != Integer.MIN_VALUE) {
            request.param("minPrice", minPrice);
        }
        if (maxPrice > 0) {
            request.param("maxPrice", maxPrice);
        }
        return request;
    }
}
