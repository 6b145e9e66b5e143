/*
 * Two layout directions, VERTICAL with ordinal 0 and HORIZONTAL with 1.
 */
package com.rennolor.model;

public enum Orientation
{
    VERTICAL,
    HORIZONTAL
}
