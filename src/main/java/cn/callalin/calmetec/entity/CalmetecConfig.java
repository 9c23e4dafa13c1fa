/*
 * Holds a configuration record as an IdEntity. It carries nested config objects behind plain
 * getters and setters, a few flags and numbers with defaults, and two ticket strings, each paired
 * with a set of ticket values. The two ticket sets are created once and never replaced; their
 * setters clear and refill the same set. The channel constants give two fixed string values, and
 * the empty TicketChannel annotation is kept only in source.
 */
package cn.callalin.calmetec.entity;

import android.support.annotation.Nullable;

import cn.callalin.android.core.db.IdEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CalmetecConfig extends IdEntity {
    public static final String CMP_CHANNEL = "cmp";
    public static final String CHECHE_CHANNEL = "cheche";

    @Retention(RetentionPolicy.SOURCE)
    public @interface TicketChannel {
    }

    /**
     * The nested config objects stay null until their setters run; no getter here supplies a
     * default.
     */
    private UrlItem insurance;
    private WzQuoteConfig quote;
    private HomeBuyCarTextConfig homeCarPrice;
    private LoginDialogTextConfig login;
    private LinkConfig mineTop;
    private RegisterDialogTextConfig register;
    private OrderFastFeeConfig dealTimeDes;
    private RoadCameraHelpTextConfig wzQuoteRight;

    private HomeAddCarTextConfig firstLaunchCoupon;

    private String checarTicket;
    /**
     * This field is never reassigned in this class. Only setChecarTicketList and setCmpTicketList
     * change the sets' contents, so references held elsewhere see every refill.
     */
    private Set<String> checarTicketList = new HashSet<>();
    private String cmpTicket;
    private Set<String> cmpTicketList = new HashSet<>();
    //添加车辆页种类
    private int addCarPage = 0;

    /**
     * Defaults when a value is never set: addCarPage 0, wzQa true, carInfoType 0, mustUploadFields
     * true.
     */
    private boolean wzQa = true;
    private int carInfoType;
    private boolean mustUploadFields = true;

    public UrlItem getInsurance() {
        return insurance;
    }

    public void setInsurance(UrlItem insurance) {
        this.insurance = insurance;
    }

    public WzQuoteConfig getQuote() {
        return quote;
    }

    public void setQuote(WzQuoteConfig quote) {
        this.quote = quote;
    }

    public HomeBuyCarTextConfig getHomeCarPrice() {
        return homeCarPrice;
    }

    public void setHomeCarPrice(HomeBuyCarTextConfig homeCarPrice) {
        this.homeCarPrice = homeCarPrice;
    }

    public LoginDialogTextConfig getLogin() {
        return login;
    }

    public void setLogin(LoginDialogTextConfig login) {
        this.login = login;
    }

    public LinkConfig getMineTop() {
        return mineTop;
    }

    public void setMineTop(LinkConfig mineTop) {
        this.mineTop = mineTop;
    }

    public RegisterDialogTextConfig getRegister() {
        return register;
    }

    public void setRegister(RegisterDialogTextConfig register) {
        this.register = register;
    }

    public boolean isWzQa() {
        return wzQa;
    }

    public void setWzQa(boolean wzQa) {
        this.wzQa = wzQa;
    }

    public OrderFastFeeConfig getDealTimeDes() {
        return dealTimeDes;
    }

    public void setDealTimeDes(OrderFastFeeConfig dealTimeDes) {
        this.dealTimeDes = dealTimeDes;
    }

    public int getCarInfoType() {
        return carInfoType;
    }

    public void setCarInfoType(int carInfoType) {
        this.carInfoType = carInfoType;
    }

    public boolean isMustUploadFields() {
        return mustUploadFields;
    }

    public void setMustUploadFields(boolean mustUploadFields) {
        this.mustUploadFields = mustUploadFields;
    }

    public HomeAddCarTextConfig getFirstLaunchCoupon() {
        return firstLaunchCoupon;
    }

    public void setFirstLaunchCoupon(HomeAddCarTextConfig firstLaunchCoupon) {
        this.firstLaunchCoupon = firstLaunchCoupon;
    }

    public String getChecarTicket() {
        return checarTicket;
    }

    public void setChecarTicket(String checarTicket) {
        this.checarTicket = checarTicket;
    }

    public String getCmpTicket() {
        return cmpTicket;
    }

    public void setCmpTicket(String cmpTicket) {
        this.cmpTicket = cmpTicket;
    }

    public @Nullable Set<String> getChecarTicketList() {
        return checarTicketList;
    }

    /**
     * Clears first, then adds all entries, so duplicates in the array collapse to one. A null
     * array makes Arrays.asList throw NullPointerException after the set has already been emptied.
     */
    public void setChecarTicketList(String[] newCheCheList) {
        checarTicketList.clear();
        checarTicketList.addAll(Arrays.asList(newCheCheList));
    }

    public @Nullable Set<String> getCmpTicketList() {
        return cmpTicketList;
    }

    /**
     * Follows the same clear-and-refill rule as setChecarTicketList, applied to the cmp set.
     */
    public void setCmpTicketList(String[] newCmpList) {
        cmpTicketList.clear();
        cmpTicketList.addAll(Arrays.asList(newCmpList));
    }

    public int getAddCarPage() {
        return addCarPage;
    }

    public void setAddCarPage(int addCarPage) {
        this.addCarPage = addCarPage;
    }

    public @Nullable RoadCameraHelpTextConfig getWzQuoteRight() {
        return wzQuoteRight;
    }

    public void setWzQuoteRight(RoadCameraHelpTextConfig wzQuoteRight) {
        this.wzQuoteRight = wzQuoteRight;
    }
}
