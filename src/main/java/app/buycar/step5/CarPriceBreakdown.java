/*
 * Read-only holder that pairs one car price entity with its computed full price and down payment.
 * CalculatorPresenter stores zero for both when no usable price exists.
 */
package app.buycar.step5;

import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;

public class CarPriceBreakdown {
    private CarPriceEntity carPrice;
    private long fullPrice;
    private long downPayment;

    public CarPriceBreakdown(CarPriceEntity carPrice, long fullPrice, long downPayment) {
        this.carPrice = carPrice;
        this.fullPrice = fullPrice;
        this.downPayment = downPayment;
    }

    public CarPriceEntity getCarPrice() {
        return carPrice;
    }

    public long getFullPrice() {
        return fullPrice;
    }

    public long getDownPayment() {
        return downPayment;
    }
}
