/*
 * Callback interface to delete a cart item by position or update its quantity and total price.
 */
package com.rennolor.utils;

public interface DeleteCartItem {

    void deleteCartItemById(int pos);
    void updateCartItem(int qty, String totalPrice);
}
