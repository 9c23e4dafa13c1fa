package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A purchase clue (enquiry) about a used car, sent to the used-car server.
 */
public class ClueAddModel implements Serializable {
    public String orderId;
    public String userName;
    public String userPhone;
    public int seriesId;
    public int modelId;
    public String productId;
    public String productNumber;
    public String productSource;
    public Integer productPrice;
    public String userSelectedCity;
    public String carCityCode;
    public int clueType;
    public int submitPoint;
    public String entrancePageId;
    public String entrancePageName;
    public long clientCreateTime;
}
