package cn.callalin.kaka.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.kaka.android.data.MyApplication;
import server.BackendServer;

/** kaka's car jobs: garage, manage cars, violation list and detail, inspection, certificates, pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class KakaCarJobsTest {

    private static BackendServer server;
    private Car car;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Before
    public void addCar() {
        car = KakaTesting.car();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void garageShowsOnePagePerCar() {
        Carport carport = open(Carport.class, intent(Carport.class).putExtra("pager_Index", 0));
        List<String> texts = KakaTesting.texts(carport.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(car.getFullCarNumber()));

        // a garage recreated while a car was edited gets the edit's result before it resumes
        org.robolectric.android.controller.ActivityController<Carport> restored =
                Robolectric.buildActivity(Carport.class, intent(Carport.class).putExtra("pager_Index", 0)).create().start();
        restored.get().onActivityResult(1000, Activity.RESULT_OK, new Intent());
        texts = KakaTesting.texts(restored.resume().visible().get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(car.getFullCarNumber()));
    }

    @Test
    public void manageCarsListsTheCarsAndAddsThroughTheEditor() {
        ManageCar manage = open(ManageCar.class, intent(ManageCar.class));
        assertTrue(KakaTesting.texts(manage.getWindow().getDecorView()).contains(car.getFullCarNumber()));
        manage.findViewById(R.id.btn_add_record).performClick();
        ShadowActivity.IntentForResult next = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(EditCar.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // lays text out as drawn
    public void violationListQueriesTheServerAndTotalsPointsAndFines() throws Exception {
        WeizhangList list = open(WeizhangList.class, intent(WeizhangList.class)
                .putExtra(WeizhangList.INTENT_CAR_NUMBER, car.getFullCarNumber())
                .putExtra(WeizhangList.INTENT_CAR_SEARCH_TYPE, car.getSearchCarType())
                .putExtra(WeizhangList.INTENT_REFRESH, true));
        final TextView head = (TextView) list.findViewById(R.id.weizhang_list_head);
        waitUntil(15000, () -> head.getText().toString().startsWith("共2条"));
        assertEquals("共2条违章，扣3分，罚款400元", head.getText().toString());
        // Both records show in full under the bars.
        waitUntil(5000, java.time.Duration.ofMillis(50), () -> start.TestSupport.showsText(list.getWindow().getDecorView(), "机动车违反规定停放、临时停车的"));
        boolean asked = false;
        for (BackendServer.Request r : server.received) {
            asked |= r.path.equals("/query.ashx") && car.getFullCarNumber().equals(r.param("carno"));
        }
        assertTrue(asked);
        assertEquals(2, car.getWeizhangList().size());
        // Only the bars that kaka's code wires show, and the title holds the plate on one line.
        assertEquals("[top_back, top_btn, top_title, weizhang_ad_web_view, weizhang_list_head, weizhang_list_panel,"
                + " weizhang_list_refresh, weizhang_list_view]",
                KakaTesting.shownIds(list).toString());
        assertEquals(1, ((TextView) list.findViewById(R.id.top_title)).getLineCount());
    }

    @Test
    public void violationDetailShowsTheRecord() {
        WeizhangInfo info = new WeizhangInfo();
        info.setTime("2026-11-02 08:15");
        info.setPlace("北京市东城区东长安街");
        info.setReason("机动车违反禁令标志指示的");
        info.setPunish(200);
        info.setScore(3);
        QueryResultDetail detail = open(QueryResultDetail.class, intent(QueryResultDetail.class)
                .putExtra("result_item", info).putExtra("car_number", car.getFullCarNumber())
                .putExtra("intent_city_name", "北京"));
        List<String> texts = KakaTesting.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("机动车违反禁令标志指示的"));
        assertTrue(texts.toString(), texts.contains("北京市东城区东长安街"));
    }

    @Test
    public void inspectionPastItsDateShowsExpired() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MONTH, -1);
        AnnualVerification screen = open(AnnualVerification.class, intent(AnnualVerification.class)
                .putExtra("searchTyPE", car.getSearchCarType()).putExtra("CARnumber", car.getFullCarNumber())
                .putExtra("ENDdate", past.getTime()));
        assertEquals("年审已过期", ((TextView) screen.findViewById(R.id.nian_shen_remain_time)).getText().toString());
        // every bracketed FAQ section of data/verification.txt, the last one included
        assertEquals(5, screen.entries.size());
    }

    @Test
    public void certificateListOffersTheStandardSlots() {
        CertificateLogin screen = open(CertificateLogin.class, intent(CertificateLogin.class)
                .putExtra("carNumber_", car.getFullCarNumber()).putExtra("SearchTYPe", car.getSearchCarType()));
        List<String> texts = KakaTesting.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("行驶证备份：") && texts.contains("车险保单备份："));
    }

    /** 证件备份 → 正面拍照: the host's camera gets a file it may write; the photo it hands back is stored. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes the photo
    public void certificateFrontPhotoGoesThroughTheCameraAndIsStored() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final CertificateBackUp backup = open(CertificateBackUp.class, certificateBackupIntent("身份证"));
        backup.findViewById(R.id.back_up_up).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(backup).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        android.net.Uri output = camera.intent.getParcelableExtra("output");
        assertEquals("content", output.getScheme());
        // The camera writes its photo into the file that the URI names.
        writePhoto(backup.captureFile);
        shadowOf(backup).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(15000, () -> frontPhotoStored("身份证"));
        // The thumbnail takes the place of the front side's placeholder.
        waitUntil(15000, () -> ((android.widget.ImageView) backup.findViewById(R.id.zoom_up)).getDrawable() != null);
        assertEquals(android.view.View.GONE, backup.findViewById(R.id.image_1).getVisibility());
    }

    /** 证件备份: a screen rebuilt while the camera is in front (a turn of the phone) keeps the photo the camera wrote. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes the photo
    public void certificatePhotoOutlivesTheScreenBeingRebuiltDuringTheCapture() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.android.controller.ActivityController<CertificateBackUp> backup =
                Robolectric.buildActivity(CertificateBackUp.class, certificateBackupIntent("驾驶证")).setup();
        // The camera writes its photo into the capture file (the camera button itself is the test above; its
        // file provider keeps the first test's folder), then the screen is rebuilt and gets the camera's answer.
        writePhoto(backup.get().captureFile);
        backup.recreate();
        backup.get().onActivityResult(100, Activity.RESULT_OK, null);
        waitUntil(15000, () -> frontPhotoStored("驾驶证"));
    }

    /** 车库 → a car's certificate backup: the intent that opens the given certificate's screen. */
    private Intent certificateBackupIntent(String certificate) {
        Carport carport = open(Carport.class, intent(Carport.class).putExtra("pager_Index", 0));
        shadowOf(carport).clearNextStartedActivities();
        Carport.openCertificateBackup(carport, car.getFullCarNumber(), car.getSearchCarType(), certificate, true);
        return shadowOf(carport).getNextStartedActivity();
    }

    /** What the camera does: writes a photo into the file it was given. */
    private static void writePhoto(java.io.File file) throws java.io.IOException {
        try (java.io.OutputStream photo = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
        }
    }

    private boolean frontPhotoStored(String certificate) {
        String[] stored = cn.callalin.kaka.android.data.store.CertificateBackupManager.getphotoPath(
                car.getFullCarNumber(), car.getSearchCarType(), certificate);
        return stored != null && stored[0] != null && new java.io.File(stored[0]).length() > 0;
    }

    @Test
    public void platePrefixPickerReturnsThePickedPrefix() {
        SelectCarNumerPrefix picker = open(SelectCarNumerPrefix.class, intent(SelectCarNumerPrefix.class));
        picker.getWindow().getDecorView().findViewWithTag("沪").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("沪", shadowOf(picker).getResultIntent().getStringExtra("__car_number_prefix__"));
        assertNotNull(picker);
    }
}
