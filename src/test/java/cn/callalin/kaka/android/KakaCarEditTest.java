package cn.callalin.kaka.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.android.common.weizhang.view.ParamItemView;
import cn.callalin.kaka.android.data.MyApplication;
import server.BackendServer;

/** kaka's car editors: the per-bureau form and the two-step wizard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class KakaCarEditTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static Car stored(String fullNumber) {
        for (Car car : WeizhangManager.getInstance().getCars()) {
            if (fullNumber.equals(car.getFullCarNumber())) {
                return car;
            }
        }
        return null;
    }

    @Test
    public void editorAddsANewCarWithTheBureausInputsAndOpensItsViolations() {
        ManageCar manage = Robolectric.buildActivity(ManageCar.class, intent(ManageCar.class)).setup().get();
        manage.findViewById(R.id.btn_add_record).performClick();
        EditCar edit = Robolectric.buildActivity(EditCar.class, shadowOf(manage).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.top_btn).performClick();
        assertEquals("车型未设置！", ShadowToast.getTextOfLatestToast());

        edit.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("__select_car_brand__", "宝马")
                .putExtra("__select_car_type__", "3系").putExtra("__select_car_desc__", "320Li"));
        edit.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("__r_car__number__", "D66666")
                .putExtra("__r_car__number_prefix__", "京"));
        edit.onActivityResult(103, Activity.RESULT_OK,
                new Intent().putExtra("__select_city_result__", "北京市公安局公安交通管理局"));
        List<ParamItemView> rows = find(edit.findViewById(R.id.main_panel), ParamItemView.class, new ArrayList<ParamItemView>());
        assertEquals(1, rows.size());
        assertEquals("ein", rows.get(0).getKey());
        find(rows.get(0), EditText.class, new ArrayList<EditText>()).get(0).setText("778899");
        edit.findViewById(R.id.top_btn).performClick();

        Car car = stored("京D66666");
        assertNotNull(ShadowToast.getTextOfLatestToast(), car);
        assertEquals("778899", car.getParam("ein"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("京D66666", shadowOf(edit).getResultIntent().getStringExtra("__saved_car_number__"));
        Intent list = shadowOf(edit).getNextStartedActivity();
        assertEquals(WeizhangList.class.getName(), list.getComponent().getClassName());
        assertEquals(car.getSearchCarType(), list.getStringExtra(WeizhangList.INTENT_CAR_SEARCH_TYPE));
        WeizhangList violations = Robolectric.buildActivity(WeizhangList.class, list).setup().get();
        assertTrue(KakaTesting.texts(violations.getWindow().getDecorView()).toString(),
                KakaTesting.texts(violations.getWindow().getDecorView()).contains("京D66666"));
    }

    @Test
    public void wizardStepOneKeepsThePurchaseInfoAndStepTwoSavesTheCar() {
        EditCarInfoStepOne one = Robolectric.buildActivity(EditCarInfoStepOne.class, intent(EditCarInfoStepOne.class)).setup().get();
        one.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("backData_", "小型客车"));
        ((EditText) one.findViewById(R.id.chexian_carno)).setText("e12345");
        ((TextView) one.findViewById(R.id.chexian_regist_year)).setText("2012-05");
        ((TextView) one.findViewById(R.id.chexian_expired_month)).setText("7月");
        ((EditText) one.findViewById(R.id.chexian_price)).setText("15.5");
        one.findViewById(R.id.btn_submit).performClick();
        String prefix = ((TextView) one.findViewById(R.id.tv_car_prefix)).getText().toString();
        String number = prefix + "E12345";
        String info = NetUtils.getSharedString("car_info_share", number + "01", "");
        assertTrue(info, info.startsWith("2012-05:15.5:") && info.substring(info.lastIndexOf(':') + 1).matches("\\d{4}-07-31"));
        Intent stepTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(EditCarInfoStepTwo.class.getName(), stepTwo.getComponent().getClassName());
        assertFalse(stepTwo.getBooleanExtra("fromWeizhang", false));

        EditCarInfoStepTwo two = Robolectric.buildActivity(EditCarInfoStepTwo.class, stepTwo).setup().get();
        two.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("__select_city_result__", "北京"));
        for (EditText field : find(two.findViewById(R.id.edit_car_main_panel), EditText.class, new ArrayList<EditText>())) {
            field.setText("654321");
        }
        two.findViewById(R.id.btn_submit).performClick();
        Intent list = shadowOf(two).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), list);
        assertEquals(WeizhangList.class.getName(), list.getComponent().getClassName());
        assertEquals("654321", stored(number).getParam("ein"));
    }

    @Test
    public void completeCarInfoKeepsRegistrationPriceAndInsuranceMonth() {
        Car car = KakaTesting.car();
        AllCarInformation info = Robolectric.buildActivity(AllCarInformation.class, intent(AllCarInformation.class)
                .putExtra("_carNumber_", car.getFullCarNumber()).putExtra("SearchCarTYPE", car.getSearchCarType())
                .putExtra("CANgoback", false)).setup().get();
        ((TextView) info.findViewById(R.id.chexian_regist_year)).setText("2015-03");
        ((EditText) info.findViewById(R.id.chexian_price)).setText("20");
        ((TextView) info.findViewById(R.id.chexian_expired_month)).setText("9月");
        info.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), info.isFinishing());
        String saved = NetUtils.getPreference("car_info_share", car.getFullCarNumber() + car.getSearchCarType(), "");
        assertTrue(saved, saved.startsWith("2015-03:20:") && saved.matches(".*-09-30"));
    }

    @Test
    public void aPriceThatIsNoNumberIsRefusedWithItsMessage() {
        Car car = KakaTesting.car();
        AllCarInformation info = Robolectric.buildActivity(AllCarInformation.class, intent(AllCarInformation.class)
                .putExtra("_carNumber_", car.getFullCarNumber()).putExtra("SearchCarTYPE", car.getSearchCarType())
                .putExtra("CANgoback", false)).setup().get();
        ((TextView) info.findViewById(R.id.chexian_regist_year)).setText("2015-03");
        ((EditText) info.findViewById(R.id.chexian_price)).setText("abc");
        ((TextView) info.findViewById(R.id.chexian_expired_month)).setText("9月");
        info.findViewById(R.id.btn_submit).performClick();
        assertEquals("购车价格设置错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        // the wizard's first step refuses it the same way and stays
        EditCarInfoStepOne one = Robolectric.buildActivity(EditCarInfoStepOne.class, intent(EditCarInfoStepOne.class)).setup().get();
        one.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("backData_", "小型客车"));
        ((EditText) one.findViewById(R.id.chexian_carno)).setText("e12346");
        ((TextView) one.findViewById(R.id.chexian_regist_year)).setText("2012-05");
        ((TextView) one.findViewById(R.id.chexian_expired_month)).setText("7月");
        ((EditText) one.findViewById(R.id.chexian_price)).setText("abc");
        ShadowToast.reset();
        one.findViewById(R.id.btn_submit).performClick();
        assertEquals("购车价格设置错误！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }
}
