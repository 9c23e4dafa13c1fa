package com.solvino.qichebaojia.lib.app.dna.sharepref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The buyer profile of the car DNA / buy-car guide: gender ("1" male, "0" female), budget key
 * "min-max" (10,000 yuan) and text, era and its text, purchase plan, name, mobile and the host's
 * own serials. from() reads the prefs file "mcbd_user_dna_info"; setters chain; save() writes.
 */
public class UserDnaInfoPrefs {
    private static final String PREFS = "mcbd_user_dna_info";

    private String gender;
    private String genderText;
    private String priceRange;
    private String priceRangeText;
    private String era;
    private String eraText;
    private String planMonth;
    private String userName;
    private String mobile;
    private List<String> callalinSerials;

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UserDnaInfoPrefs from() {
        SharedPreferences p = prefs();
        UserDnaInfoPrefs info = new UserDnaInfoPrefs();
        info.gender = p.getString("gender", null);
        info.genderText = p.getString("genderText", null);
        info.priceRange = p.getString("priceRange", null);
        info.priceRangeText = p.getString("priceRangeText", null);
        info.era = p.getString("era", null);
        info.eraText = p.getString("eraText", null);
        info.planMonth = p.getString("planMonth", null);
        info.userName = p.getString("userName", null);
        info.mobile = p.getString("mobile", null);
        String serials = p.getString("callalinSerials", null);
        info.callalinSerials = serials == null || serials.length() == 0
                ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(serials.split(",")));
        return info;
    }

    public void save() {
        StringBuilder serials = new StringBuilder();
        if (callalinSerials != null) {
            for (String s : callalinSerials) {
                if (serials.length() > 0) {
                    serials.append(',');
                }
                serials.append(s);
            }
        }
        prefs().edit()
                .putString("gender", gender).putString("genderText", genderText)
                .putString("priceRange", priceRange).putString("priceRangeText", priceRangeText)
                .putString("era", era).putString("eraText", eraText)
                .putString("planMonth", planMonth).putString("userName", userName).putString("mobile", mobile)
                .putString("callalinSerials", serials.toString())
                .apply();
    }

    public String getGender() {
        return gender;
    }

    public UserDnaInfoPrefs setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getGenderText() {
        return genderText;
    }

    public UserDnaInfoPrefs setGenderText(String genderText) {
        this.genderText = genderText;
        return this;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public UserDnaInfoPrefs setPriceRange(String priceRange) {
        this.priceRange = priceRange;
        return this;
    }

    public String getPriceRangeText() {
        return priceRangeText;
    }

    public UserDnaInfoPrefs setPriceRangeText(String priceRangeText) {
        this.priceRangeText = priceRangeText;
        return this;
    }

    public String getEra() {
        return era;
    }

    public UserDnaInfoPrefs setEra(String era) {
        this.era = era;
        return this;
    }

    public String getEraText() {
        return eraText;
    }

    public UserDnaInfoPrefs setEraText(String eraText) {
        this.eraText = eraText;
        return this;
    }

    public String getPlanMonth() {
        return planMonth;
    }

    public UserDnaInfoPrefs setPlanMonth(String planMonth) {
        this.planMonth = planMonth;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public UserDnaInfoPrefs setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public UserDnaInfoPrefs setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public List<String> getCallalinSerials() {
        return callalinSerials;
    }

    public UserDnaInfoPrefs setCallalinSerials(List<String> callalinSerials) {
        this.callalinSerials = callalinSerials;
        return this;
    }
}
