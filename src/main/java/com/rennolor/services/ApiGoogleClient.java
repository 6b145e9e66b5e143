/*
 * Declares an empty public class with no fields or methods.
 */
package com.rennolor.services;

public class ApiGoogleClient {

}
