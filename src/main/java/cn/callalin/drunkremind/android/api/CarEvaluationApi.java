package cn.callalin.drunkremind.android.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarEvaluationResult;

/**
 * GET /api/open/car/evaluate.htm?city&model[&boardYear&boardMonth][&mileage] → data:
 * CarEvaluationResult. Error -10030: no valuation for this model.
 */
public class CarEvaluationApi extends UsedCarApi {
    private Integer city;
    private Integer model;
    private Integer boardYear;
    private Integer boardMonth;
    private Integer mileage;

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    public void setBoardYear(Integer boardYear) {
        this.boardYear = boardYear;
    }

    public void setBoardMonth(Integer boardMonth) {
        this.boardMonth = boardMonth;
    }

    public void setMileage(Integer mileage) {
        this.mileage = mileage;
    }

    public CarEvaluationResult evaluate() throws ApiException, HttpException, InternalException {
        StringBuilder path = new StringBuilder("/api/open/car/evaluate.htm?");
        append(path, "city", city);
        append(path, "model", model);
        append(path, "boardYear", boardYear);
        append(path, "boardMonth", boardMonth);
        append(path, "mileage", mileage);
        return httpGetData(path.toString(), CarEvaluationResult.class);
    }

    private static void append(StringBuilder sb, String key, Object value) {
        if (value != null) {
            if (sb.charAt(sb.length() - 1) != '?') {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode(value));
        }
    }
}
