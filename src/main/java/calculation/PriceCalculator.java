package calculation;

import com.solvino.qichebaojia.lib.app.calculator.model.CalculationResult;
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel;
import com.solvino.qichebaojia.lib.app.calculator.model.CarPriceInfo;
import com.solvino.qichebaojia.lib.app.calculator.model.ConfigSelectResultModel;
import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;

import java.util.List;
import java.util.Map;

/**
 * The cost of buying a car, in yuan. Purchase tax = price / 1.13 × rate (10 %); must-pay fees =
 * tax + licence fee + vehicle and vessel tax (+ loan handling fee with a loan); insurance =
 * compulsory + price × commercial rate; a loan borrows price − down payment (ratio "sfbl") over
 * "hknx" years at the "dknll" rate of that term, repaid in equal monthly instalments.
 */
public class PriceCalculator {
    private static final double DEFAULT_TAX_RATE = 0.1;
    private static final double DEFAULT_DOWN_RATIO = 0.3;
    private static final int DEFAULT_YEARS = 3;
    private static final double DEFAULT_LOAN_RATE = 0.0475;
    private static final long DEFAULT_LICENCE_FEE = 500;
    private static final long DEFAULT_VEHICLE_TAX = 420;
    private static final long DEFAULT_COMPULSORY = 950;
    private static final double DEFAULT_COMMERCIAL_RATE = 0.025;
    private static final long DEFAULT_LOAN_FEE = 0;

    public CalculationResult calculate(ConfigSelectResultModel select, CarInfoModel carInfo, Map<String, String> calculateData,
                                       Map<String, CalculateConfigEntity.CalculateConfigContent> configs) {
        long price = carInfo == null ? 0 : carInfo.getTotalPrice();
        ConfigSelectResultModel s = select != null ? select : new ConfigSelectResultModel();

        long tax = Math.round(price / 1.13 * rate(s.value("gzs", DEFAULT_TAX_RATE)));
        long licence = (long) s.value("spf", DEFAULT_LICENCE_FEE);
        long vehicleTax = (long) rangeValue(configs, "ccs", price, DEFAULT_VEHICLE_TAX);
        long loanFee = (long) s.value("dkfy", DEFAULT_LOAN_FEE);
        long fullMustCost = tax + licence + vehicleTax;
        long loanMustCost = fullMustCost + loanFee;
        long insurance = (long) s.value("jqx", DEFAULT_COMPULSORY) + Math.round(price * rate(s.value("syx", DEFAULT_COMMERCIAL_RATE)));

        CalculateConfigEntity.ItemOrRange ratioItem = s.get("sfbl");
        if (ratioItem == null) {
            ratioItem = new CalculateConfigEntity.ItemOrRange("首付30%", DEFAULT_DOWN_RATIO);
        }
        double ratio = rate(ratioItem.getValue());
        long downPayment = Math.round(price * ratio);
        int years = (int) s.value("hknx", DEFAULT_YEARS);
        if (years <= 0) {
            years = DEFAULT_YEARS;
        }
        double yearRate = rate(loanRate(configs, years));
        long principal = price - downPayment;
        int months = years * 12;
        double monthRate = yearRate / 12;
        double monthly = monthRate <= 0 ? (double) principal / months
                : principal * monthRate * Math.pow(1 + monthRate, months) / (Math.pow(1 + monthRate, months) - 1);
        long interest = Math.max(0, Math.round(monthly * months) - principal);
        long downPaymentTotal = downPayment + loanMustCost + insurance;

        CarPriceInfo priceInfo = new CarPriceInfo(price, fullMustCost, loanMustCost, insurance, downPayment);
        return new CalculationResult(priceInfo, new CalculationResult.Fees(tax, insurance),
                new CalculationResult.LoanInfo(downPayment),
                new CalculationResult.LoanResult(ratioItem, years, monthly, interest, downPaymentTotal));
    }

    /**
     * Values above 1 are percentages.
     */
    private static double rate(double value) {
        return value > 1 ? value / 100d : value;
    }

    private static double rangeValue(Map<String, CalculateConfigEntity.CalculateConfigContent> configs, String key, long price, double def) {
        CalculateConfigEntity.CalculateConfigContent content = configs == null ? null : configs.get(key);
        if (content != null && content.getItemsOrRanges() != null) {
            for (CalculateConfigEntity.ItemOrRange item : content.getItemsOrRanges()) {
                if (item.contains(price)) {
                    return item.getValue();
                }
            }
        }
        return def;
    }

    /**
     * The "dknll" rate paired by index with the "hknx" term of the given years.
     */
    private static double loanRate(Map<String, CalculateConfigEntity.CalculateConfigContent> configs, int years) {
        if (configs == null || configs.get("dknll") == null || configs.get("dknll").getItemsOrRanges() == null) {
            return DEFAULT_LOAN_RATE;
        }
        List<CalculateConfigEntity.ItemOrRange> rates = configs.get("dknll").getItemsOrRanges();
        List<CalculateConfigEntity.ItemOrRange> terms = configs.get("hknx") == null ? null : configs.get("hknx").getItemsOrRanges();
        if (terms != null) {
            for (int i = 0; i < terms.size() && i < rates.size(); i++) {
                if ((int) terms.get(i).getValue() == years) {
                    return rates.get(i).getValue();
                }
            }
        }
        return rates.isEmpty() ? DEFAULT_LOAN_RATE : rates.get(0).getValue();
    }
}
