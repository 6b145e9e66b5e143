package com.rennolor.models;

/**
 * One payment method of get_payment_method, kept by SessionManager.updatePaymentMethods.
 */
public class PaymentResponse {

    private String id;
    private String payment_method;
    private String key;

    public String getId() {
        return id;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getKey() {
        return key;
    }
}
