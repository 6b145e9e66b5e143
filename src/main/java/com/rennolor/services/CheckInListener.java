/*
 * Single-method callback that hands a check-in response to its implementer as a string.
 */
package com.rennolor.services;

public interface CheckInListener {

    void checkInResponse(String response);
}
