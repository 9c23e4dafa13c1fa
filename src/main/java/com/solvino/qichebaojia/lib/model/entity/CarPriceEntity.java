package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;
import java.util.Map;

public class CarPriceEntity implements Serializable {
    private CarEntity model;
    private DealerEntity dealer;
    private long localSolbeNix;
    private long nationalSolbeNix;
    private ModelReferencePrice modelReferencePrice;
    private int userCount;
    private int ownerPriceCount;
    private Map<String, String> calculateData;

    public CarEntity getModel() {
        return model;
    }

    public void setModel(CarEntity model) {
        this.model = model;
    }

    public DealerEntity getDealer() {
        return dealer;
    }

    public void setDealer(DealerEntity dealer) {
        this.dealer = dealer;
    }

    public long getLocalSolbeNix() {
        return localSolbeNix;
    }

    public void setLocalSolbeNix(long localSolbeNix) {
        this.localSolbeNix = localSolbeNix;
    }

    public long getNationalSolbeNix() {
        return nationalSolbeNix;
    }

    public void setNationalSolbeNix(long nationalSolbeNix) {
        this.nationalSolbeNix = nationalSolbeNix;
    }

    public ModelReferencePrice getModelReferencePrice() {
        return modelReferencePrice;
    }

    public void setModelReferencePrice(ModelReferencePrice modelReferencePrice) {
        this.modelReferencePrice = modelReferencePrice;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getOwnerPriceCount() {
        return ownerPriceCount;
    }

    public void setOwnerPriceCount(int ownerPriceCount) {
        this.ownerPriceCount = ownerPriceCount;
    }

    public Map<String, String> getCalculateData() {
        return calculateData;
    }

    public void setCalculateData(Map<String, String> calculateData) {
        this.calculateData = calculateData;
    }


    /**
     * The reference deal price of a model (参考成交价): the range owners paid and its typical value,
     * in yuan.
     */
    public static class ModelReferencePrice implements Serializable {
        private long minPrice;
        private long maxPrice;
        private long referencePrice;

        public boolean hasValidData() {
            return referencePrice > 0 && minPrice > 0 && maxPrice >= minPrice;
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

        public long getReferencePrice() {
            return referencePrice;
        }

        public void setReferencePrice(long referencePrice) {
            this.referencePrice = referencePrice;
        }
    }
}
