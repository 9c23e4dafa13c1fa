package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A used-car valuation in yuan: private-sale price, dealer sale and dealer purchase
 * prices, and the new-car price.
 */
public class CarEvaluationResult implements Serializable {
    public Float evalPrice;
    public Float solbeNix;
    public Float dealerBuyPrice;
    public Float price;
}
