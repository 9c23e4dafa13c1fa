package cn.callalin.drunkremind.android.ui.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.fragment.AlertDialogFragment;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.sellcar.SellCarInfoManageActivity;
import server.BackendServer;

/**
 * Used-car valuation from its entry: the form (filled with the car valued last time), the sell
 * valuation, then the car in the sell list, whose entries are deleted after a confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class CarValuationFlowTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void sellValuationLeadsToTheSellListWhereACarCanBeDeleted() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("optimus_evaluation", Context.MODE_PRIVATE).edit()
                .putString("last_car", "{\"brand\":3,\"brandName\":\"大众\",\"series\":3001,\"seriesName\":\"朗逸\",\"model\":300101,"
                        + "\"modelName\":\"1.5L 自动舒适版\",\"year\":\"2026\",\"city\":110100,\"cityName\":\"北京\","
                        + "\"boardTime\":\"2022-05\",\"mileage\":42000}").commit();
        CarEvaluateProtocolActivity entry = Robolectric.buildActivity(CarEvaluateProtocolActivity.class).setup().get();
        ShadowActivity.IntentForResult toForm = shadowOf(entry).getNextStartedActivityForResult();
        CarEvaluationEnterInfoActivity form = Robolectric.buildActivity(CarEvaluationEnterInfoActivity.class, toForm.intent).setup().get();

        // The last car fills the form in the background; then 卖车估价 opens the valuation.
        ShadowActivity.IntentForResult toResult = null;
        long end = System.currentTimeMillis() + 10000;
        while (toResult == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            form.findViewById(R.id.sellcar_evaluation).performClick();
            toResult = shadowOf(form).getNextStartedActivityForResult();
            Thread.sleep(50);
        }
        assertNotNull(toResult);
        assertEquals(2, toResult.intent.getIntExtra("__car_evaluation_type", 0));
        CarInfo valued = toResult.intent.getParcelableExtra("__car_evaluation_car_info");
        assertEquals(Integer.valueOf(300101), valued.model);
        assertEquals(Integer.valueOf(42000), valued.mileage);

        CarEvaluationResultActivity result = Robolectric.buildActivity(CarEvaluationResultActivity.class, toResult.intent).setup().get();
        TextView price = (TextView) result.findViewById(R.id.evaluated_price);
        poll(10000, () -> price.getText().length() != 0);
        result.findViewById(R.id.action).performClick();
        assertTrue(result.isFinishing());
        shadowOf(form).receiveResult(toResult.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(form.isFinishing());
        shadowOf(entry).receiveResult(toForm.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Intent toSell = shadowOf(entry).getNextStartedActivity();
        assertEquals(SellCarInfoManageActivity.class.getName(), toSell.getComponent().getClassName());

        SellCarInfoManageActivity sell = Robolectric.buildActivity(SellCarInfoManageActivity.class, toSell).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) sell.findViewById(R.id.edit_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((CarInfo) list.getAdapter().getItem(0)).getDisplayShortName().startsWith("朗逸"));

        // Long press asks first; only the confirmation deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment confirm = null;
        for (Fragment f : sell.getSupportFragmentManager().getFragments()) {
            confirm = f instanceof AlertDialogFragment ? (AlertDialogFragment) f : confirm;
        }
        assertNotNull(confirm);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
