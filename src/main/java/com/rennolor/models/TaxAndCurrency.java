/*
 * Wraps a single TaxAndCurrencyData under tax_n_currency; TaxAndCurrencyResponse holds a list of
 * these.
 */
package com.rennolor.models;

public class TaxAndCurrency {

    TaxAndCurrencyData tax_n_currency;


    public TaxAndCurrencyData getTax_n_currency() {
        return tax_n_currency;
    }

    public void setTax_n_currency(TaxAndCurrencyData tax_n_currency) {
        this.tax_n_currency = tax_n_currency;
    }
}
