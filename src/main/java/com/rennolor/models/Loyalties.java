/*
 * Holds a public list of Loyalty records, which is null until assigned.
 */
package com.rennolor.models;

import java.util.ArrayList;

public class Loyalties {

    public ArrayList<Loyalty> loyalty;

}
