package com.solvino.qichebaojia.lib.app.calculator.model;

/**
 * Price parts of one calculation, in yuan: the car price, the fees that must be paid (full
 * payment / with a loan), insurance and the loan's down payment.
 */
public class CarPriceInfo {
    private final long price;
    private final long fullMustCost;
    private final long loanMustCost;
    private final long insuranceCost;
    private final long downPayment;

    public CarPriceInfo(long price, long fullMustCost, long loanMustCost, long insuranceCost, long downPayment) {
        this.price = price;
        this.fullMustCost = fullMustCost;
        this.loanMustCost = loanMustCost;
        this.insuranceCost = insuranceCost;
        this.downPayment = downPayment;
    }

    public long getPrice() {
        return price;
    }

    public long getFullMustCost() {
        return fullMustCost;
    }

    public long getLoanMustCost() {
        return loanMustCost;
    }

    public long getInsuranceCost() {
        return insuranceCost;
    }

    public long getDownPayment() {
        return downPayment;
    }
}
