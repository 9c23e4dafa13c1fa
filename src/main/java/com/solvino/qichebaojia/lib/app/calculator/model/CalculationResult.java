package com.solvino.qichebaojia.lib.app.calculator.model;

import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;

/**
 * The outcome of a cost calculation: price parts, taxes and insurance, and the loan.
 */
public class CalculationResult {

    public static class CalculateParams {
        private boolean loan;

        public boolean isLoan() {
            return loan;
        }

        public void setLoan(boolean loan) {
            this.loan = loan;
        }
    }

    public static class Fees {
        private final long taxFee;
        private final long insuranceFee;

        public Fees(long taxFee, long insuranceFee) {
            this.taxFee = taxFee;
            this.insuranceFee = insuranceFee;
        }

        public long getTaxFee() {
            return taxFee;
        }

        public long getInsuranceFee() {
            return insuranceFee;
        }
    }

    public static class LoanInfo {
        private final long downPayment;

        public LoanInfo(long downPayment) {
            this.downPayment = downPayment;
        }

        public long getDownPayment() {
            return downPayment;
        }
    }

    public static class LoanResult {
        private final CalculateConfigEntity.ItemOrRange downPaymentRatio;
        private final int loanYears;
        private final double monthlyPayment;
        private final long extraCost;
        private final long downPaymentTotal;

        public LoanResult(CalculateConfigEntity.ItemOrRange downPaymentRatio, int loanYears, double monthlyPayment,
                          long extraCost, long downPaymentTotal) {
            this.downPaymentRatio = downPaymentRatio;
            this.loanYears = loanYears;
            this.monthlyPayment = monthlyPayment;
            this.extraCost = extraCost;
            this.downPaymentTotal = downPaymentTotal;
        }

        public CalculateConfigEntity.ItemOrRange getDownPaymentRatio() {
            return downPaymentRatio;
        }

        public int getLoanYears() {
            return loanYears;
        }

        public double getMonthlyPayment() {
            return monthlyPayment;
        }

        /**
         * The interest paid over the loan.
         */
        public long getExtraCost() {
            return extraCost;
        }

        /**
         * Down payment plus the fees due with a loan and insurance.
         */
        public long getDownPaymentTotal() {
            return downPaymentTotal;
        }
    }

    private final CalculateParams calculateParams = new CalculateParams();
    private final CarPriceInfo carPriceInfo;
    private final Fees fees;
    private final LoanInfo loanInfo;
    private final LoanResult loanResult;

    public CalculationResult(CarPriceInfo carPriceInfo, Fees fees, LoanInfo loanInfo, LoanResult loanResult) {
        this.carPriceInfo = carPriceInfo;
        this.fees = fees;
        this.loanInfo = loanInfo;
        this.loanResult = loanResult;
    }

    public CalculateParams getCalculateParams() {
        return calculateParams;
    }

    public CarPriceInfo getCarPriceInfo() {
        return carPriceInfo;
    }

    public Fees getFees() {
        return fees;
    }

    public LoanInfo getLoanInfo() {
        return loanInfo;
    }

    public LoanResult getLoanResult() {
        return loanResult;
    }
}
