/*
 * One shape serves several answers, so a single answer may fill only some of the sixteen fields
 * and leave the others null; every value is a String with a plain getter and setter, and nothing
 * here checks, parses or links them.
 */
package com.rennolor.models;

/**
 * One offer or coupon, as the offer, coupon and beacon answers give it.
 */
public class OfferResponse {

    private String offer_id;
    private String offer_name;
    private String title;
    private String subtitle;
    private String menu_image;
    /**
     * Price and percentage are text; any discounted price must be computed by the caller after
     * parsing both, and neither value is kept in step with the other here.
     */
    private String actual_price;
    private String percentage;
    /**
     * The server's text as is; expiry is not compared with the current time here.
     */
    private String expiry_date;
    /**
     * A String flag, not a boolean, so callers compare its text.
     */
    private String redeem;
    /**
     * Address parts are kept separate; joining them for display is left to callers.
     */
    private String address;
    private String city;
    private String state;
    private String country;
    private String zipcode;
    /**
     * Latitude and longitude are text, so parsing them throws on null or empty input.
     */
    private String latitude;
    private String longitude;

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMenu_image() {
        return menu_image;
    }

    public void setMenu_image(String menu_image) {
        this.menu_image = menu_image;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * The setters let an offer be built or changed without a server answer.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
