package app.calmetec.promo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DateFormatUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.weizhang.activity.AddDrivingLicenseActivity;
import cn.callalin.calmetec.weizhang.activity.QueryScoreListActivity;
import cn.callalin.calmetec.weizhang.model.DrivingLicenseEntity;
import cn.callalin.sdk.weizhang.data.QueryScoreInfo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import data.DrivingLicenseLoader;
import app.weizhang.score.QueryScoreTask;
import app.weizhang.score.ScoreCallback;
import task.ApiCallback;
import task.TaskRunner;

public class QueryScoreManager {

    private static final String TAG = "QueryScoreManager";
    private static final String SUCCESS_KEY = "success";
    private static final String SCORE_KEY = "score";
    private static final String SCRIPT_KEY = "script";

    private QueryScoreManager() {

    }

    public static QueryScoreManager getInstance() {
        return ScoreManagerHolder.INSTANCE;
    }

    public void openScoreQuery(Context context) {
        List<DrivingLicenseEntity> licenses = new DrivingLicenseLoader().loadLicenses();
        if (CollectionUtils.isEmpty(licenses)) {
            AddDrivingLicenseActivity.start(context);
        } else {
            QueryScoreListActivity.startWithLicenses(context, licenses);
        }
    }

    private QueryScoreInfo toQueryScoreInfo(@NonNull DrivingLicenseEntity entity) {
        QueryScoreInfo info = new QueryScoreInfo();
        info.setName(entity.getName());
        info.setIdCode(entity.getIdCode());
        info.setNumber(entity.getNumber());
        info.setScore(entity.getScore());
        return info;
    }

    public void queryScore(final DrivingLicenseEntity entity, final ScoreCallback callback) {
        if (entity == null || callback == null) {
            LogUtils.e(TAG, "queryScore failed, data is null");
            return;
        }

        final DrivingLicenseLoader loader = new DrivingLicenseLoader();
        final QueryScoreInfo info = toQueryScoreInfo(entity);
        TaskRunner.execute(new ApiCallback() {
            @Override
            public Object request() throws Exception {
                return requestScore();
            }

            public JSONObject requestScore() throws Exception {
                return loader.fetchScore(entity);
            }

            @Override
            public void onApiSuccess(Object o) {
                onScoreResponse((JSONObject) o);
            }

            public void onScoreResponse(JSONObject response) {
                handleScoreResult(info, callback, response);
            }

            @Override
            public void onApiFailure(Exception exception) {
                LogUtils.w(TAG, "queryScore.onApiFailure: " + exception);
                info.setSuccess(false);
                info.setErrorMsg("网络出现异常，请稍后在试");
                callback.onScoreResult(info);
            }

            @Override
            public void onApiStarted() {
            }

            @Override
            public void onApiFinished() {
            }
        });
        entity.setQueryTime(System.currentTimeMillis());
        loader.saveLicense(entity);

        LogUtils.d(TAG, "queryScore: " + entity.toString() + "date: " + DateFormatUtils.formatDateTime(entity.getQueryTime()));
    }

    private void handleScoreResult(QueryScoreInfo info, ScoreCallback callback, JSONObject response) {
        if (response == null) {
            info.setSuccess(false);
            info.setErrorMsg(CalmetecUtils.getString(R.string.calmetec__query_score_fail_default));
            callback.onScoreResult(info);
        } else {
            final String script = response.getString(SCRIPT_KEY);
            boolean success = response.getBoolean(SUCCESS_KEY);
            // A failed response that carries a script is completed by running that script
            if (!success && !TextUtils.isEmpty(script)) {
                new QueryScoreTask(info, callback).executeLuaScript(script);
                return;
            }
            info.setScore(response.getString(SCORE_KEY));
            info.setSuccess(true);
            callback.onScoreResult(info);
        }
    }

    private static final class ScoreManagerHolder {
        private static final QueryScoreManager INSTANCE = new QueryScoreManager();
    }
}
