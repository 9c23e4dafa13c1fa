package com.solvino.qichebaojia.lib.model.entity;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Conditions of car selection: price in yuan (0 = open), levels, body structures, seats,
 * properties, fuel types, countries, a popular tag (labelId) and a title; written and read as a query string
 * ("minPrice=…&levelList=b,c&navTitle=…").
 */
public class ConditionSelectCarParam implements Serializable {
    private long minPrice;
    private long maxPrice;
    private List<String> levelList = new ArrayList<>();
    private List<String> structList = new ArrayList<>();
    private List<String> seatList = new ArrayList<>();
    private List<String> propertiesList = new ArrayList<>();
    private List<String> fuelTypeList = new ArrayList<>();
    private List<String> countryList = new ArrayList<>();
    private String navTitle;
    private String labelId;

    public static ConditionSelectCarParam parse(String query) {
        ConditionSelectCarParam param = new ConditionSelectCarParam();
        if (query == null) {
            return param;
        }
        Uri uri = Uri.parse("http://param/?" + (query.startsWith("?") ? query.substring(1) : query));
        param.minPrice = toLong(uri.getQueryParameter("minPrice"));
        param.maxPrice = toLong(uri.getQueryParameter("maxPrice"));
        param.levelList = split(uri.getQueryParameter("levelList"));
        param.structList = split(uri.getQueryParameter("structList"));
        param.seatList = split(uri.getQueryParameter("seatList"));
        param.propertiesList = split(uri.getQueryParameter("propertiesList"));
        param.fuelTypeList = split(uri.getQueryParameter("fuelTypeList"));
        param.countryList = split(uri.getQueryParameter("countryList"));
        param.navTitle = uri.getQueryParameter("navTitle");
        param.labelId = uri.getQueryParameter("labelId");
        return param;
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> split(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (part.trim().length() > 0) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static void addAll(List<String> to, List<String> from) {
        if (from == null) {
            return;
        }
        LinkedHashSet<String> set = new LinkedHashSet<>(to);
        set.addAll(from);
        to.clear();
        to.addAll(set);
    }

    /**
     * Adds the other conditions' choices; its price bounds win when set.
     */
    public void merge(ConditionSelectCarParam other) {
        if (other == null) {
            return;
        }
        if (other.minPrice > 0 || other.maxPrice > 0) {
            minPrice = other.minPrice;
            maxPrice = other.maxPrice;
        }
        addAll(levelList, other.levelList);
        addAll(structList, other.structList);
        addAll(seatList, other.seatList);
        addAll(propertiesList, other.propertiesList);
        addAll(fuelTypeList, other.fuelTypeList);
        addAll(countryList, other.countryList);
        if (other.navTitle != null) {
            navTitle = other.navTitle;
        }
        if (other.labelId != null && other.labelId.length() > 0) {
            labelId = other.labelId;
        }
    }

    /**
     * The conditions as request parameters (only those set).
     */
    public Map<String, String> toParams() {
        Map<String, String> map = new HashMap<>();
        if (minPrice > 0) {
            map.put("minPrice", String.valueOf(minPrice));
        }
        if (maxPrice > 0) {
            map.put("maxPrice", String.valueOf(maxPrice));
        }
        put(map, "levelList", levelList);
        put(map, "structList", structList);
        put(map, "seatList", seatList);
        put(map, "propertiesList", propertiesList);
        put(map, "fuelTypeList", fuelTypeList);
        put(map, "countryList", countryList);
        if (labelId != null && labelId.length() > 0) {
            map.put("labelId", labelId);
        }
        return map;
    }

    private static void put(Map<String, String> map, String key, List<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
            map.put(key, sb.toString());
        }
    }

    @Override
    public String toString() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> e : toParams().entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        if (navTitle != null) {
            builder.appendQueryParameter("navTitle", navTitle);
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    public long getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<String> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<String> levelList) {
        this.levelList = levelList != null ? new ArrayList<>(levelList) : new ArrayList<String>();
    }

    public List<String> getStructList() {
        return structList;
    }

    public void setStructList(List<String> structList) {
        this.structList = structList != null ? new ArrayList<>(structList) : new ArrayList<String>();
    }

    public List<String> getSeatList() {
        return seatList;
    }

    public void setSeatList(List<String> seatList) {
        this.seatList = seatList != null ? new ArrayList<>(seatList) : new ArrayList<String>();
    }

    public List<String> getPropertiesList() {
        return propertiesList;
    }

    public void setPropertiesList(List<String> propertiesList) {
        this.propertiesList = propertiesList != null ? new ArrayList<>(propertiesList) : new ArrayList<String>();
    }

    public List<String> getFuelTypeList() {
        return fuelTypeList;
    }

    public void setFuelTypeList(List<String> fuelTypeList) {
        this.fuelTypeList = fuelTypeList != null ? new ArrayList<>(fuelTypeList) : new ArrayList<String>();
    }

    public List<String> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<String> countryList) {
        this.countryList = countryList != null ? new ArrayList<>(countryList) : new ArrayList<String>();
    }

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }
}
