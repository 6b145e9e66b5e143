/*
 * A mutable holder where every field has a plain getter and setter and no value is checked or
 * converted, so a field missing from the answer stays null and callers must handle that.
 */
package com.rennolor.models;

/**
 * A store near the user, from GET_LAT_LNG_DATA.
 */
public class BusinessData {

    private String company_name;
    private String logo;
    private String address;
    /**
     * Kept as the server sends it; nothing here checks that it is a full address with a scheme.
     */
    private String website;
    /**
     * Coordinates are text; they must be parsed to numbers before any distance or map use, and
     * parsing throws on a null or empty value.
     */
    private String lat;
    private String lng;
    private String city;
    private String state;
    private String country;
    /**
     * Free text from the answer; an empty or null value is stored as is.
     */
    private String special_offer;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSpecial_offer() {
        return special_offer;
    }

    public void setSpecial_offer(String special_offer) {
        this.special_offer = special_offer;
    }
}
