package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * Texts of the used-car enquiry and the 122 discount offer, from the used-car server.
 */
public class QueryConfig implements Serializable {
    public String inquiryTitle;
    public String inquiryDescription;
    public String discountTitle;
    public String discountDescription;
    public boolean showDiscount;
}
