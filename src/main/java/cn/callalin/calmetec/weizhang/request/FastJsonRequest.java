/*
 * ApiRequest that uses fastjson to turn a response into responseClass. Types assignable to
 * BaseErrorModel are read from the whole JSON object; any other type comes from the response's
 * data. Parse errors are logged and give null, which ApiRequest reports as a "解析失败"
 * RequestException.
 */
package cn.callalin.calmetec.weizhang.request;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class FastJsonRequest<T> extends ApiRequest<T> {

    private final Class<T> responseClass;

    public FastJsonRequest(int method, String host, String path, String signKey, Map<String, String> params, Map<String, String> extraParams, ResponseListener<T> listener, Class<T> responseClass) {
        super(method, host, path, signKey, params, extraParams, listener);
        this.responseClass = responseClass;
    }

    @Override
    protected T parseResponse(ApiResponse apiResponse) {
        T data = null;
        try {

            // True when responseClass is BaseErrorModel itself or any subtype of it.
            if (BaseErrorModel.class.isAssignableFrom(responseClass)) {
                data = JSON.toJavaObject(apiResponse.getJsonObject(), responseClass);
            } else {
                data = apiResponse.getData(responseClass);
            }
        } catch (Exception e) {
            // The exception is swallowed here, so the caller sees only the null result.
            LogUtils.d("Exception", e);
        }
        return data;
    }

}
