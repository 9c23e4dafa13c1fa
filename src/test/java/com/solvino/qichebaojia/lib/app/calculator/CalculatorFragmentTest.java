package com.solvino.qichebaojia.lib.app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;
import server.BackendServer;
import start.TestSupport;

/** Cost calculator page, opened by the calculator-result route: full and loan totals. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    private static long number(CalculatorActivity activity, int id) {
        return Long.parseLong(((TextView) activity.findViewById(id)).getText().toString().replaceAll("[^0-9]", ""));
    }

    private static String insuranceText(CalculatorActivity activity) {
        View row = activity.findViewById(R.id.layout_calculator_result_insurance);
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_calculator_result_item_value)).getText().toString();
    }

    private static CalculatorActivity open(boolean loan) throws Exception {
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/calculator-result?price=129900&serialId=3001"
                + "&serialName=朗逸&carId=300101&carName=1.5L%20自动舒适版&carYear=2026&isLoan=" + (loan ? 1 : 0), false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        // The page is shown once the rate config has arrived from the server.
        poll(30000, () -> insuranceText(activity).length() != 0);
        assertTrue(insuranceText(activity).length() > 0);
        return activity;
    }

    @Test
    public void fullAndLoanCostsOfTheCar() throws Exception {
        CalculatorActivity activity = open(false);
        long insurance = Long.parseLong(((TextView) activity.findViewById(R.id.layout_calculator_result_insurance)
                .findViewById(R.id.tv_calculator_result_item_value)).getText().toString().replaceAll("[^0-9]", ""));
        long mustCost = Long.parseLong(((TextView) activity.findViewById(R.id.layout_calculator_must_cost)
                .findViewById(R.id.tv_calculator_result_item_value)).getText().toString().replaceAll("[^0-9]", ""));
        assertTrue("purchase tax and fees", mustCost > 0);
        assertTrue(insurance > 0);
        assertEquals(129900 + mustCost + insurance, number(activity, R.id.tv_calculator_total_cost));
        assertTrue(((TextView) activity.findViewById(R.id.tv_calculator_car_name)).getText().toString().contains("朗逸"));

        // A typed price is shown with thousands separators and everything is computed again.
        EditText price = (EditText) activity.findViewById(R.id.edit_calculator_price);
        price.setText("150000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("150,000", price.getText().toString());
        long mustAfter = Long.parseLong(((TextView) activity.findViewById(R.id.layout_calculator_must_cost)
                .findViewById(R.id.tv_calculator_result_item_value)).getText().toString().replaceAll("[^0-9]", ""));
        long insuranceAfter = Long.parseLong(((TextView) activity.findViewById(R.id.layout_calculator_result_insurance)
                .findViewById(R.id.tv_calculator_result_item_value)).getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(mustAfter > mustCost);
        assertEquals(150000 + mustAfter + insuranceAfter, number(activity, R.id.tv_calculator_total_cost));

        // The loan page of the same car: the down payment total and a monthly instalment.
        CalculatorActivity loan = open(true);
        long down = number(loan, R.id.tv_calculator_total_cost);
        assertTrue(down > 0 && down < 129900);
        assertTrue(number(loan, R.id.tv_calculator_monthly_pay) > 0);
        assertTrue(((TextView) loan.findViewById(R.id.tv_calculator_result_loan_year_value)).getText().toString().endsWith("年"));
    }
}
