/*
 * Top-level reply of ApiInterface.getTaxAndCurrencyData: a list whose entries each wrap one tax
 * and currency row.
 */
package com.rennolor.models;

import java.util.ArrayList;

public class TaxAndCurrencyResponse {

    ArrayList<TaxAndCurrency> data;

    public ArrayList<TaxAndCurrency> getData() {
        return data;
    }

    public void setData(ArrayList<TaxAndCurrency> data) {
        this.data = data;
    }
}
