package com.rennolor.models;

/**
 * Body of get_loyalities and loyality_beacon: the loyalty programs, in the list that Loyalties
 * holds.
 */
public class GetLoyaltyResponse extends Loyalties {
}
