package cn.callalin.calmetec.addcar;

import java.io.Serializable;

/**
 * 添加/编辑车辆页的字段配置（get-add-vehicle-config 接口）：车型、车险到期时间是否显示、是否必填及文案
 */
public class EditConfigData implements Serializable {

    private ConfigFiledData vehicleType = new ConfigFiledData();
    private ConfigFiledData insuranceExpireTime = new ConfigFiledData();

    public ConfigFiledData getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(ConfigFiledData vehicleType) {
        this.vehicleType = vehicleType;
    }

    public ConfigFiledData getInsuranceExpireTime() {
        return insuranceExpireTime;
    }

    public void setInsuranceExpireTime(ConfigFiledData insuranceExpireTime) {
        this.insuranceExpireTime = insuranceExpireTime;
    }

    /**
     * 复制一份，避免修改缓存的配置；缺少的字段以默认配置补齐
     */
    public EditConfigData cloneData() {
        EditConfigData copy = new EditConfigData();
        copy.vehicleType = vehicleType == null ? new ConfigFiledData() : vehicleType.copy();
        copy.insuranceExpireTime = insuranceExpireTime == null ? new ConfigFiledData() : insuranceExpireTime.copy();
        return copy;
    }

    public static class ConfigFiledData implements Serializable {
        private String title;
        private String hint;
        private boolean display = true;
        private boolean required;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public boolean isDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        ConfigFiledData copy() {
            ConfigFiledData copy = new ConfigFiledData();
            copy.title = title;
            copy.hint = hint;
            copy.display = display;
            copy.required = required;
            return copy;
        }
    }
}
