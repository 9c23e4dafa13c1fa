package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * The seller of a used car: a dealer (merchant) or a private person. hasOptimusDealer: a dealer
 * of the used-car platform; has400: reachable through the platform's 400 number.
 */
public class MerchantInfo implements Serializable {
    public String id;
    public String name;
    public String merchantMobile;
    public String address;
    public boolean hasOptimusDealer;
    public boolean has400;

    public String getMerchantMobile() {
        return merchantMobile;
    }

    public boolean isHasOptimusDealer() {
        return hasOptimusDealer;
    }

    public boolean isHas400() {
        return has400;
    }
}
