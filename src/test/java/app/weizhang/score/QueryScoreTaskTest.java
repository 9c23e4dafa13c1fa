package app.weizhang.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.app.Application;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.weizhang.model.DrivingLicenseEntity;
import cn.callalin.sdk.weizhang.BitmapInputCallback;
import cn.callalin.sdk.weizhang.data.QueryScoreInfo;
import data.DrivingLicenseLoader;
import server.BackendServer;

/**
 * Driving-licence points: when the server answers with a script instead of the score, the script
 * runs in Lua (global "callalin") against the 122 site and hands the points back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueryScoreTaskTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    private static QueryScoreInfo runScript(String idCode, String scriptIdCode) throws Exception {
        DrivingLicenseEntity licence = new DrivingLicenseEntity();
        licence.setName("李四");
        licence.setIdCode(scriptIdCode);
        licence.setNumber(scriptIdCode);
        JSONObject response = new DrivingLicenseLoader().fetchScore(licence);
        assertFalse(response.getBoolean("success"));
        return execute(idCode, response.getString("script"));
    }

    private static QueryScoreInfo execute(String idCode, String script) throws Exception {
        QueryScoreInfo info = new QueryScoreInfo();
        info.setIdCode(idCode);
        info.setNumber(idCode);
        final AtomicReference<QueryScoreInfo> got = new AtomicReference<>();
        new QueryScoreTask(info, new ScoreCallback() {
            @Override
            public void onScoreResult(QueryScoreInfo result) {
                got.set(result);
            }

            @Override
            public void handleImage(String uiTitle, Bitmap bitmap, BitmapInputCallback callback) {
            }
        }).executeLuaScript(script);
        poll(15000, () -> got.get() != null);
        return got.get();
    }

    @Test
    public void scriptFetchesThePointsFromThe122Site() throws Exception {
        QueryScoreInfo info = runScript("310101198805052345", "310101198805052345");
        assertTrue(info.isSuccess());
        assertEquals("12", info.getScore());
    }

    @Test
    public void pointsOfAnotherLicenceAreRefused() throws Exception {
        QueryScoreInfo info = runScript("110101199001011234", "310101198805052345");
        assertFalse(info.isSuccess());
    }

    @Test
    public void aScriptThatFailsToRunIsReportedAsAFailure() throws Exception {
        assertFalse(execute("310101198805052345", "error('x')").isSuccess());
    }
}
