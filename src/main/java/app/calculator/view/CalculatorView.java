/*
 * Screen contract for the price calculator: computed breakdowns, or load and network failures.
 */
package app.calculator.view;

import com.solvino.qichebaojia.lib.app.base.BaseView;

import java.util.List;

import app.buycar.step5.CarPriceBreakdown;

public interface CalculatorView extends BaseView {
    void showLoadFailed(int errorCode, String message);

    void showCalculatedItems(List<CarPriceBreakdown> items);

    void showNetError(String message);
}
