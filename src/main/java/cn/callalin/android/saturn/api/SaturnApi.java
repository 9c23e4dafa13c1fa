package cn.callalin.android.saturn.api;

import cn.callalin.android.core.api.BaseApi;

/** Host of the community (saturn) service. */
abstract class SaturnApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://saturn.example";
    }

    @Override
    protected String getSignKey() {
        return "*#06#saturn";
    }

    /**
     * An answer whose data is {itemList: [...], count}: its callers read the list with
     * getDataArray(class) and the total with getData().getInteger("count").
     */
    static class ItemListResponse extends cn.callalin.android.core.api.ApiResponse {
        ItemListResponse(cn.callalin.android.core.api.ApiResponse response) {
            super(response.getJsonObject());
        }

        @Override
        public <T> java.util.List<T> getDataArray(Class<T> clazz) {
            return getDataArray("data.itemList", clazz);
        }
    }

    static String urlEncode(Object value) {
        try {
            return java.net.URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
