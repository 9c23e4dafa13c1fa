package cn.callalin.android.common.store;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.common.config.CallalinConfig;

/**
 * A car of the legacy apps: plate (prefix such as "京" plus the rest), plate type used for the
 * violation query, traffic bureau (交管局) and the query parameters it needs, model (brand, type,
 * description, icons), and the last stored violation result. Changing anything the violation
 * query depends on marks the car as changed for the query.
 */
public class Car implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String carNumberPrefix;
    private String carNumber;
    /** The plate type of the violation query: "02" (small car) until a screen picks another. */
    private String searchCarType = "02";
    private String jiaoGuanJu;
    private String brand;
    private String type;
    private String description;
    private String iconPath;
    private String bigIconPath;
    private boolean iconInApp;
    private boolean bigIconInApp;
    private Map<String, String> params = new LinkedHashMap<String, String>();
    private boolean isNew;
    private boolean hasChangedForWeizhang;

    /** The last stored violation query answer (raw server text), null when never queried. */
    private String weizhangResponse;
    private boolean weizhangResult;
    private List<WeizhangInfo> weizhangList = new ArrayList<WeizhangInfo>();

    public Car() {
    }

    // ------------------------------------------------------------------ plate and bureau

    public String getCarNumberPrefix() {
        return carNumberPrefix;
    }

    public void setCarNumberPrefix(String carNumberPrefix) {
        markIfChanged(this.carNumberPrefix, carNumberPrefix);
        this.carNumberPrefix = carNumberPrefix;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        markIfChanged(this.carNumber, carNumber);
        this.carNumber = carNumber;
    }

    /** Prefix plus number, e.g. "京A12345". */
    public String getFullCarNumber() {
        return (carNumberPrefix == null ? "" : carNumberPrefix) + (carNumber == null ? "" : carNumber);
    }

    public String getSearchCarType() {
        return searchCarType;
    }

    public void setSearchCarType(String searchCarType) {
        markIfChanged(this.searchCarType, searchCarType);
        this.searchCarType = searchCarType;
    }

    public String getJiaoGuanJu() {
        return jiaoGuanJu;
    }

    public void setJiaoGuanJu(String jiaoGuanJu) {
        markIfChanged(this.jiaoGuanJu, jiaoGuanJu);
        this.jiaoGuanJu = jiaoGuanJu;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void updateParam(String key, String value) {
        markIfChanged(params.get(key), value);
        params.put(key, value);
    }

    public Map<String, String> getParamMap() {
        return params;
    }

    // ------------------------------------------------------------------ model

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Brand, type and description in one line, the empty ones left out. */
    public String getFullDesc() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{brand, type, description}) {
            if (part != null && part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }

    public void setBigIconPath(String bigIconPath) {
        this.bigIconPath = bigIconPath;
    }

    public boolean isIconInApp() {
        return iconInApp;
    }

    public void setIconInApp(boolean iconInApp) {
        this.iconInApp = iconInApp;
    }

    public boolean isBigIconInApp() {
        return bigIconInApp;
    }

    public void setBigIconInApp(boolean bigIconInApp) {
        this.bigIconInApp = bigIconInApp;
    }

    /**
     * The icon shipped with the app (iconInApp) from the application's asset drawables; null for
     * an icon kept as a file, which callers load from getIconPath().
     */
    public Drawable getSmallIcon() {
        if (!iconInApp || iconPath == null || iconPath.length() == 0) {
            return null;
        }
        return CallalinConfig.getDrawableOfAssets(iconPath);
    }

    // ------------------------------------------------------------------ state

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isHasChangedForWeizhang() {
        return hasChangedForWeizhang;
    }

    public void setHasChangedForWeizhang(boolean hasChangedForWeizhang) {
        this.hasChangedForWeizhang = hasChangedForWeizhang;
    }

    private void markIfChanged(String oldValue, String newValue) {
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            hasChangedForWeizhang = true;
        }
    }

    // ------------------------------------------------------------------ stored violation result

    /** True once a successful violation query has been stored for the car. */
    public boolean isWeizhangResult() {
        return weizhangResult;
    }

    public int getWeizhangCount() {
        return weizhangList.size();
    }

    public List<WeizhangInfo> getWeizhangList() {
        return weizhangList;
    }

    public String getWeizhangResponse() {
        return weizhangResponse;
    }

    /**
     * Stores a query answer; a successful one also replaces the violation list.
     */
    public void setWeizhangResult(String response, boolean success, List<WeizhangInfo> list) {
        this.weizhangResponse = response;
        if (success) {
            this.weizhangResult = true;
            this.weizhangList = list == null ? new ArrayList<WeizhangInfo>() : new ArrayList<WeizhangInfo>(list);
        }
    }

    /** A copy to edit: parameters and violation list are copied, the violations themselves shared. */
    @Override
    public Car clone() {
        try {
            Car copy = (Car) super.clone();
            copy.params = new LinkedHashMap<String, String>(params);
            copy.weizhangList = new ArrayList<WeizhangInfo>(weizhangList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getFullCarNumber();
    }
}
