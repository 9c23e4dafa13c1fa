package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The cost calculator's options and rates, one content per key: "sfbl" down-payment ratios,
 * "hknx" loan terms (years), "dknll" loan rates (paired with the terms by index), "gzs" purchase
 * tax rate, "syx" commercial insurance rate, "jqx" compulsory insurance, "spf" licence fee,
 * "ccs" vehicle and vessel tax, "dkfy" loan handling fee.
 */
public class CalculateConfigEntity implements Serializable {
    private List<CalculateConfigContent> itemList;

    public List<CalculateConfigContent> getItemList() {
        return itemList;
    }

    public void setItemList(List<CalculateConfigContent> itemList) {
        this.itemList = itemList;
    }

    public static class CalculateConfigContent implements Serializable {
        private String key;
        private String name;
        private List<ItemOrRange> itemsOrRanges;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ItemOrRange> getItemsOrRanges() {
            return itemsOrRanges;
        }

        public void setItemsOrRanges(List<ItemOrRange> itemsOrRanges) {
            this.itemsOrRanges = itemsOrRanges;
        }
    }

    /**
     * One option (name and value) or, with min/max, a value that applies to prices in the range.
     */
    public static class ItemOrRange implements Serializable {
        private String name;
        private double value;
        private long min;
        private long max;
        private boolean selected;

        public ItemOrRange() {
        }

        public ItemOrRange(String name, double value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public long getMin() {
            return min;
        }

        public void setMin(long min) {
            this.min = min;
        }

        public long getMax() {
            return max;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Whether a price (yuan) falls in this range; max 0 is open.
         */
        public boolean contains(long price) {
            return price >= min && (max <= 0 || price < max);
        }
    }
}
