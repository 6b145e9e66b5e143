package com.rennolor.models;

/**
 * Body of apply_coupon: status and the server's msg.
 */
public class ApplyCouponResponse extends ApiResponse {
}
