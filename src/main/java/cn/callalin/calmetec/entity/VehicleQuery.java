/*
 * Groups one vehicle with a list of city entries, each pairing a city with that city's input
 * items.
 */
package cn.callalin.calmetec.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一辆车的所有信息和所有城市的输入项
 */
public class VehicleQuery {
    //车辆信息
    private VehicleEntity vehicle;
    //每个城市及其输入项
    private List<CityEntry> cityList = new ArrayList<CityEntry>();

    public VehicleEntity getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleEntity vehicle) {
        this.vehicle = vehicle;
    }

    public List<CityEntry> getCityList() {
        return cityList;
    }

    /**
     * Stores the passed list as is. cityList starts as an empty list, so getCityList returns null
     * only after a null has been set here.
     */
    public void setCityList(List<CityEntry> cityList) {
        this.cityList = cityList;
    }

    /**
     * city and cityInputs both start null, unlike the outer cityList.
     */
    public static class CityEntry {
        /**
         * 城市
         */
        private VehicleCityEntity city;
        /**
         * 城市输入项
         */
        private List<CityInputEntity> cityInputs;

        public VehicleCityEntity getCity() {
            return city;
        }

        public void setCity(VehicleCityEntity city) {
            this.city = city;
        }

        public List<CityInputEntity> getCityInputs() {
            return cityInputs;
        }

        public void setCityInputs(List<CityInputEntity> cityInputs) {
            this.cityInputs = cityInputs;
        }
    }
}
