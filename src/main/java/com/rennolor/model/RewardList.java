/*
 * Read-only: there are no setters, so every value comes from deserialization and a field absent
 * from the answer stays null.
 */
package com.rennolor.model;

/**
 * One reward offer of get_reward_offers: bought (isRedeem "1", with its coupon code) or for sale.
 */
public class RewardList {

    private String id;
    private String offer_type;
    private String offer_amount;
    private String minimum_requirement;
    /**
     * A String, so callers test it by text against "1"; if the answer lacks it, it stays null.
     */
    private String isRedeem;
    private String coupon_code;
    /**
     * Both dates are kept as the server's text; nothing here parses or compares them.
     */
    private String offer_expiry;
    private String valid_to;

    public String getId() {
        return id;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public String getOffer_amount() {
        return offer_amount;
    }

    public String getMinimum_requirement() {
        return minimum_requirement;
    }

    public String getIsRedeem() {
        return isRedeem;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getOffer_expiry() {
        return offer_expiry;
    }

    public String getValid_to() {
        return valid_to;
    }
}
