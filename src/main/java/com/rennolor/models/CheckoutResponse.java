package com.rennolor.models;

/**
 * Body of addReservation: status "1" when the reservation was taken, with the server's msg.
 */
public class CheckoutResponse extends ApiResponse {
}
