package cn.callalin.android.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;

import cn.callalin.android.core.api.fetchmore.FetchMoreResponse;

/**
 * One answer of the product's API: {"success":true,"errorCode":0,"message":"","data":...}.
 */
public class ApiResponse {

    private final JSONObject jsonObject;

    public ApiResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public boolean isSuccess() {
        return jsonObject.getBooleanValue("success");
    }

    public int getErrorCode() {
        return jsonObject.getIntValue("errorCode");
    }

    public String getMessage() {
        return jsonObject.getString("message");
    }

    /** The "data" field as an object. */
    public JSONObject getData() {
        return jsonObject.getJSONObject("data");
    }

    /** The "data" field mapped to the class. */
    public <T> T getData(Class<T> clazz) {
        return jsonObject.getObject("data", clazz);
    }

    /** The value at a dotted path such as "data.value", mapped to the class. */
    public <T> T getData(String path, Class<T> clazz) {
        Object value = JSONPath.eval(jsonObject, "$." + path);
        return value == null ? null : TypeUtils.cast(value, clazz, ParserConfig.getGlobalInstance());
    }

    /** The "data" field read as an array of the class. */
    public <T> List<T> getDataArray(Class<T> clazz) {
        return getDataArray("data", clazz);
    }

    public <T> List<T> getDataArray(String path, Class<T> clazz) {
        Object value = JSONPath.eval(jsonObject, "$." + path);
        if (value == null) {
            return null;
        }
        JSONArray array = value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(JSON.toJSONString(value));
        return array.toJavaList(clazz);
    }

    /**
     * The "data" field read as a fetch-more page: {"itemList": [...], "cursor": "...",
     * "hasMore": true}.
     */
    public <T> FetchMoreResponse<T> parseFetchMoreResponse(Class<T> clazz) {
        FetchMoreResponse<T> response = new FetchMoreResponse<>();
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            return response;
        }
        JSONArray items = data.getJSONArray("itemList");
        if (items == null) {
            items = data.getJSONArray("list");
        }
        response.setList(items == null ? new java.util.ArrayList<T>() : items.toJavaList(clazz));
        response.setCursor(data.getString("cursor"));
        response.setHasMore(data.getBooleanValue("hasMore"));
        return response;
    }

    @Override
    public String toString() {
        return jsonObject.toJSONString();
    }
}
