/*
 * Three fixed order states, with ordinals COMPLETED 0, ACTIVE 1, INACTIVE 2.
 */
package com.rennolor.model;

public enum OrderStatus
{

    COMPLETED,
    ACTIVE,
    INACTIVE

}
