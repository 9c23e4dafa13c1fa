package cn.callalin.mishu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.data.Car2;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.service.UpdateService;
import server.BackendServer;

/** mishu's jobs: feedback, update download, car editing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MishuJobsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void feedbackIsSentToTheServerAndTheDraftCleared() throws Exception {
        final FeedBack back = Robolectric.buildActivity(FeedBack.class, intent(FeedBack.class)).setup().get();
        ((EditText) back.findViewById(R.color.text_s)).setText("限行提醒很有用");
        ((EditText) back.findViewById(R.color.statistics_total)).setText("13800138000");
        back.findViewById(R.color.about_left_text_color).performClick();
        waitUntil(10000, back::isFinishing);
        BackendServer.Request sent = null;
        for (BackendServer.Request r : server.received) {
            if (r.path.equals("/feedback.ashx")) {
                sent = r;
            }
        }
        assertNotNull(sent);
        assertEquals("限行提醒很有用", sent.param("content"));
        assertEquals("13800138000", sent.param("contact"));
        assertEquals("", MyApplication.getInstance().getAppManager().getFeedbackContent());
    }

    @Test
    public void feedbackWithoutContactIsNotSent() {
        FeedBack back = Robolectric.buildActivity(FeedBack.class, intent(FeedBack.class)).setup().get();
        ((EditText) back.findViewById(R.color.text_s)).setText("内容");
        ((EditText) back.findViewById(R.color.statistics_total)).setText("");
        back.findViewById(R.color.about_left_text_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("联系方式不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(back.isFinishing());
    }

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final UpdateService service = Robolectric.buildService(UpdateService.class,
                intent(UpdateService.class)
                        .putExtra("jk_url", "http://update.app.example/apk/cn.callalin.xiaomi.android.wz-2.apk")
                        .putExtra("jk_version", "1.1.0"))
                .create().startCommand(0, 1).get();
        waitUntil(15000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/MANIFEST.MF"));
        }
        assertEquals("1.1.0", MyApplication.getInstance().getAppManager().getVersion());
        assertNotNull(service);
    }

    @Test
    public void newCarIsAddedWithThePickedBrandNumberAndBureau() {
        EditCar edit = Robolectric.buildActivity(EditCar.class, intent(EditCar.class).putExtra("__edit_type__", 2)).setup().get();
        edit.findViewById(R.color.about_left_text_color).performClick();
        assertEquals("车型未设置！", ShadowToast.getTextOfLatestToast());

        edit.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("__select_car_brand__", "奥迪")
                .putExtra("__select_car_type__", "A4L").putExtra("__select_car_desc__", "2.0T"));
        edit.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("__car__number__", "B54321")
                .putExtra("__car_number_prefix__", "京"));
        edit.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("__select_city_result__", "北京"));
        edit.findViewById(R.color.about_left_text_color).performClick();
        assertEquals("请输入后6位发动机号！", ShadowToast.getTextOfLatestToast());
        edit.editPanel.getEngineNoInput().setText("654321");
        edit.findViewById(R.color.about_left_text_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("京B54321", shadowOf(edit).getResultIntent().getStringExtra("__saved_car_number__"));
        boolean added = false;
        for (Car2 car : (List<Car2>) MyApplication.getInstance().getSettingsManager().getCars()) {
            added |= "京B54321".equals(car.getCarNumber()) && "奥迪".equals(car.getBrand());
        }
        assertTrue(added);
    }
}
