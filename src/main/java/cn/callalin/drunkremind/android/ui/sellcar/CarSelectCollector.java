package cn.callalin.drunkremind.android.ui.sellcar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import cn.callalin.android.optimus.lib.collector.Collector;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.SelectCarHelper;

/**
 * The car field of a used-car form: brand, serial and (unless not required) model, picked in the
 * select-car library.
 */
public class CarSelectCollector extends Collector {
    private Integer brandId;
    private String brandName;
    private Integer serialId;
    private String serialName;
    private Integer modelId;
    private String modelName;
    private String year;
    private String imageUrl;
    private boolean modelRequired = true;

    public CarSelectCollector(Activity activity, int popupLayout, String label, FragmentManager fragmentManager) {
        super(activity, popupLayout, label, fragmentManager);
    }

    public void setModelRequired(boolean modelRequired) {
        this.modelRequired = modelRequired;
    }

    @Override
    public boolean hasValue() {
        return serialId != null && (!modelRequired || modelId != null);
    }

    @Override
    public String getDisplayValue() {
        if (serialId == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (serialName != null) {
            sb.append(serialName);
        }
        if (modelName != null) {
            sb.append(' ').append(modelName);
        }
        return sb.toString().trim();
    }

    @Override
    public void collect() {
        AscSelectCarParam param = AscSelectCarParam.create().showAllModel(modelRequired);
        startForResult(SelectCarHelper.createIntent(activity, param));
    }

    @Override
    protected void onResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || !SelectCarHelper.hasResult(data)) {
            return;
        }
        AscSelectCarResult result = SelectCarHelper.parseResult(data);
        if (result == null) {
            return;
        }
        brandId = result.getBrandId() > 0 ? (int) result.getBrandId() : null;
        brandName = result.getBrandName();
        serialId = result.getSerialId() > 0 ? (int) result.getSerialId() : null;
        serialName = result.getSerialName();
        modelId = result.getCarId() > 0 ? (int) result.getCarId() : null;
        modelName = result.getCarName();
        year = result.getCarYear();
        imageUrl = result.getSerialLogo();
        notifyValueChanged();
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getSerialId() {
        return serialId;
    }

    public void setSerialId(Integer serialId) {
        this.serialId = serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getYear() {
        return year;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
