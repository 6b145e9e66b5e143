/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.rennolor.model;

public class TransactionResponse {
}
