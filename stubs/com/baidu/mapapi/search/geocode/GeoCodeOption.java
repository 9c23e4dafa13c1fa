/*
 * Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), a keyed map service no
 * registry here serves: the request of a geocode (address to position).
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    private String city;
    private String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
