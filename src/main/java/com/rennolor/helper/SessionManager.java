/*
 * Holds the app's session state in one private SharedPreferences file: login flags and user id, a
 * cart, a delivery address, and cached tax, combo and payment data. Lists are stored as Gson JSON
 * strings under single keys. Every cart change therefore reads the whole list, edits it in memory
 * and writes it all back through saveCart. All writes go through the one editor made in the
 * constructor, and nothing is persisted until a commit or apply on it. checkLogin and logoutUser
 * also start activities through the stored Context, and logout wipes the whole file.
 */
package com.rennolor.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolor.activities.ActivityLogin;
import com.rennolor.activities.MainActivity;
import com.rennolor.model.Cart;
import com.rennolor.model.Combo;
import com.rennolor.model.ComboCategory;
import com.rennolor.models.PaymentResponse;
import com.rennolor.models.TaxAndCurrencyData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // LogCat tag
    private static String TAG = SessionManager.class.getSimpleName();

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared Preferences file name
    private static final String PREF_NAME = "AndroidHiveLogin";
    /**
     * Key for the JSON list used by updatePaymentMethods and getPaymentMethods; it lives in the
     * same file as the session keys, so logout removes it too.
     */
    private static final String PAYMENT_METHOD="payment_method";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_UPDATE_CONTACT = "IsContactUpdate";
    private static final String IS_FIRST_LOGIN = "IsFirstLoggedIn";


    // User id (make variable public to access from outside)
    public static final String KEY_ID = "userId";

    // User mobile number (make variable public to access from outside)
    public static final String KEY_MOBILE_NUMBER = "email";

    // OTP (make variable public to access from outside)
    public static final String KEY_OTP = "otp";

    //Payment Key
    public static final String MERCHENT_KEY="key";
    /**
     * Like MERCHENT_KEY, it is read here only through getUserDetails, and no method in this class
     * writes it, so reads give null unless the key is already in the file.
     */
    public static final String STRIPE_MERCHENT_KEY="stripeKey";

    /**
     * The whole cart is one JSON array under this key; every cart method round-trips through this
     * single string.
     */
    public static final String KEY_CART = "cart";

    public static final String KEY_COMBOS = "combos";


    private static final String KEY_ADDRESS = "address";

    private static final String KEY_HOUSE = "house";

    private static final String KEY_LANDMARK = "landmark";

    private static final String KEY_PINCODE = "pincode";

    private static final String KEY_LAT = "lat";

    private static final String KEY_LNG = "lng";

    /**
     * Stored as a string, not a boolean: setDeliverAddress writes it with putString and
     * getIsFullAddress returns it unchanged.
     */
    private static final String IS_FULL_ADDRESS = "is_full_address";

    public static final String KEY_TAXES = "tax_and_currency";

    // Constructor
    public SessionManager(Context context) {
        // The Context is kept for starting activities; logoutUser also casts it to Activity, so
        // that method needs an Activity here.
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is shared by every setter, so values put by one method stay staged until any
        // later commit or apply writes them.
        editor = pref.edit();
    }

    /**
     * SAVE USER CART
     */
    public void saveCart(List<Cart> orderList) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(orderList);
        // An empty list is stored as "[]", which keeps KEY_CART present so getCart and
        // getCartCount still parse it and report zero items.
        editor.putString(KEY_CART, jsonString);
        editor.apply();
        editor.commit();
    }

    // add item to USER CART
    public void addToCart(Cart cart) {
        // There is no duplicate check: adding a Cart whose id is already present gives two
        // entries, and removeFromCart later removes only the first of them.
        List<Cart> orderList = getCart();
        if(orderList==null){
            orderList = new ArrayList<>();
        }
        Log.w("Marta", "Profile======" + cart);
        orderList.add(cart);


        saveCart(orderList);

    }
    // delete item From CART
    public void removeFromCart(Cart cart) {
        // Entries are matched by getId with equals; the break stops after the first match, and the
        // list is saved back even when nothing matched.
        ArrayList<Cart> array = getCart();
        if(array!=null) {
            for (int i = 0; i < array.size(); i++) {
                Log.v("Ilse", "deleted id ===" + cart.getId() + "\n found id===" + array.get(i).getId());
                if (cart.getId().equals(array.get(i).getId())) {
                    array.remove(i);
                    Log.v("Ilse", "Deleted from session");
                    break;
                }
            }
            saveCart(array);
        }
    }


    // update item in CART
    public void updateCart(Cart cart) {
        // Replaces the first entry with the same id by the given object; if none matches, the cart
        // is rewritten unchanged, so this never adds an item.
        ArrayList<Cart> array = getCart();
        if(array!=null) {
            for (int i = 0; i < array.size(); i++) {
                if (cart.getId().equals(array.get(i).getId())) {
                    array.set(i,cart);
                    Log.v("Ilse", "updated in session");
                    break;
                }
            }
            saveCart(array);
        }
    }

    /**
     * Returns the stored entry for the id, or a new empty Cart when there is none, so the result
     * is never null.
     */
    public Cart getPreviousCart(String id) {
        ArrayList<Cart> array = getCart();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (id.equals(array.get(i).getId())) {
                    return array.get(i);
                }
            }
        }
        return new Cart();
    }

    public Boolean isInCart(String id) {
        ArrayList<Cart> array = getCart();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                Log.v("Ilse", "deleted id ===" + id + "\n found id===" + array.get(i).getId());
                if (id.equals(array.get(i).getId())) {
                    Log.v("Ilse", "Deleted from session");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An absent key gives an empty list. The parsed array is copied into a new ArrayList because
     * Arrays.asList is fixed-size, and the add and remove calls above would throw on it.
     */
    public ArrayList<Cart> getCart() {
        ArrayList<Cart> orderList= new ArrayList<>();
        if (pref.contains(KEY_CART)) {
            String json = pref.getString(KEY_CART, null);
            Gson gson = new Gson();

            Cart[] cartArray = gson.fromJson(json, Cart[].class);
            List<Cart> list = Arrays.asList(cartArray);
            orderList = new ArrayList<>(list);
        }
        return orderList;
    }

    /**
     * Parses the full JSON array only to count it; an absent key gives 0.
     */
    public int  getCartCount(){
        int cartCount=0;
        if (pref.contains(KEY_CART)) {
            String json = pref.getString(KEY_CART, null);
            Gson gson = new Gson();

            Cart[] cartArray = gson.fromJson(json, Cart[].class);
            List<Cart> list = Arrays.asList(cartArray);
            ArrayList<Cart> orderList = new ArrayList<>(list);
            cartCount=orderList.size();
        }
        return cartCount;
    }



    /**
     * Writes an empty array rather than removing the key, so later reads still find KEY_CART.
     */
    public void clearAllOrders() {
        ArrayList<Cart> cart = getCart();
        cart.clear();
        saveCart(cart);

    }

    /**
     * Replaces any stored tax and currency list; getTaxAndCurrency parses it back into a mutable
     * list, which is empty when nothing was saved.
     */
    public void saveTaxAndCurrency(List<TaxAndCurrencyData> data) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(data);
        editor.putString(KEY_TAXES, jsonString);
        editor.commit();
        editor.apply();
    }

    /**
     * Returns this field from the map built by getDeliveryAddress, or null if setDeliverAddress
     * never stored it; the address getters below follow the same pattern.
     */
    public String getKeyAddress(){
        HashMap<String, String> address = getDeliveryAddress();
        if(address.size()>0){
            return address.get(KEY_ADDRESS);
        }else
            return null;
    }

    public String getIsFullAddress(){
        HashMap<String, String> address = getDeliveryAddress();
        if(address.size()>0){
            return address.get(IS_FULL_ADDRESS);
        }else
            return null;
    }
    public String getKeyHouse(){
        HashMap<String, String> address = getDeliveryAddress();
        if(address.size()>0){
            return address.get(KEY_HOUSE);
        }else
            return null;
    }

    public String getKeyLat(){
        HashMap<String, String> address = getDeliveryAddress();
        if(address.size()>0){
            return address.get(KEY_LAT);
        }else
            return null;
    }

    public String getKeyLng(){
        HashMap<String, String> address = getDeliveryAddress();
        if(address.size()>0){
            return address.get(KEY_LNG);
        }else
            return null;
    }

    public String getKeyLandmark(){
        HashMap<String, String> address = getDeliveryAddress();
        if(address.size()>0){
            return address.get(KEY_LANDMARK);
        }else
            return null;
    }

    public String getKeyPincode(){
        HashMap<String, String> address = getDeliveryAddress();
        if(address.size()>0){
            return address.get(KEY_PINCODE);
        }else
            return null;
    }

    public List<TaxAndCurrencyData> getTaxAndCurrency() {
        List<TaxAndCurrencyData> data= new ArrayList<>();
        if (pref.contains(KEY_TAXES)) {
            String json = pref.getString(KEY_TAXES, null);
            Gson gson = new Gson();

            TaxAndCurrencyData[] taxArray = gson.fromJson(json, TaxAndCurrencyData[].class);
            List<TaxAndCurrencyData> list = Arrays.asList(taxArray);
            data = new ArrayList<>(list);

        }
        return data;
    }

    public void saveCombos(List<ComboCategory> data) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(data);
        editor.putString(KEY_COMBOS, jsonString);
        editor.commit();
        editor.apply();
    }

    public List<ComboCategory> getComboCategories() {
        List<ComboCategory> data= new ArrayList<>();
        if (pref.contains(KEY_COMBOS)) {
            String json = pref.getString(KEY_COMBOS, null);
            Gson gson = new Gson();

            ComboCategory[] comboCategoryArray = gson.fromJson(json, ComboCategory[].class);
            List<ComboCategory> list = Arrays.asList(comboCategoryArray);
            data = new ArrayList<>(list);

        }
        return data;
    }

    /**
     * Category ids are compared ignoring case, so "Veg" matches "veg". The first matching
     * category's combos are returned, and an unknown id gives an empty list.
     */
    public List<Combo> getCombos(String categoryId) {
        List<ComboCategory> mainData = getComboCategories();
        for (ComboCategory category : mainData) {
            if (category.getCategory_id().equalsIgnoreCase(categoryId)) {
                return category.getCombos();
            }
        }
        return new ArrayList<>();
    }


    /**
     * Create login session
     * * */
    public void createLoginSession(boolean isFirstLogin,boolean isUpdateContact,String mobile_number,String userId) {

        // IS_LOGIN is set here and cleared only by logoutUser, so isLoggedIn stays true across app
        // restarts until logout.
        editor.putBoolean(IS_LOGIN, true);
        editor.putBoolean(IS_FIRST_LOGIN, isFirstLogin);
        editor.putBoolean(IS_UPDATE_CONTACT, isUpdateContact);
        // The number is stored under the key string "email", the value of KEY_MOBILE_NUMBER, and
        // getMobileNumber reads it back under the same key.
        editor.putString(KEY_MOBILE_NUMBER, mobile_number);
        editor.putString(KEY_ID, userId);
        // commit changes
        editor.commit();
    }
    public void saveOtp(String otp){
        editor.putString(KEY_OTP, otp);
        // apply writes to disk in the background, but getOtp called right after already sees the
        // value in the in-memory preferences.
        editor.apply();
    }
    public String getOtp() {
        return pref.getString(KEY_OTP, null);
    }

    public void updatePaymentMethods(List<PaymentResponse> method){
        Gson gson = new Gson();
        String jsonString = gson.toJson(method);
        editor.putString(PAYMENT_METHOD,jsonString);
        editor.commit();
    }


    public List<PaymentResponse> getPaymentMethods(){
        //Set up the Gson
        Gson gson = new Gson();
        Type type = new TypeToken<List<PaymentResponse>>(){}.getType();
        // With no stored list, getString yields an empty string and Gson returns null for it, so
        // callers get null here rather than an empty list as from getCart.
        return gson.fromJson(pref.getString(PAYMENT_METHOD, ""), type);

    }


    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // Each key defaults to null, so the map always has four entries and a missing value
        // appears as a null value, not an absent key.
        user.put(KEY_MOBILE_NUMBER, pref.getString(KEY_MOBILE_NUMBER, null));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(MERCHENT_KEY, pref.getString(MERCHENT_KEY, null));
        user.put(STRIPE_MERCHENT_KEY, pref.getString(STRIPE_MERCHENT_KEY, null));
        // return user
        return user;
    }

    public HashMap<String, String> getDeliveryAddress() {
        HashMap<String, String> address = new HashMap<String, String>();
        address.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        address.put(KEY_HOUSE, pref.getString(KEY_HOUSE, null));
        address.put(KEY_LANDMARK, pref.getString(KEY_LANDMARK, null));
        address.put(KEY_PINCODE, pref.getString(KEY_PINCODE, null));
        address.put(KEY_LAT, pref.getString(KEY_LAT, null));
        address.put(KEY_LNG, pref.getString(KEY_LNG, null));
        address.put(IS_FULL_ADDRESS, pref.getString(IS_FULL_ADDRESS, null));
        // return address
        return address;
    }

    /**
     * All seven fields are staged and written by one commit, so readers never see some fields from
     * this call mixed with old ones.
     */
    public void setDeliverAddress(String address, String house, String landMark, String pinCode, String latitude, String longitude, String isFullAddr) {
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_HOUSE, house);
        editor.putString(KEY_LANDMARK, landMark);
        editor.putString(KEY_PINCODE, pinCode);
        editor.putString(KEY_LAT, latitude);
        editor.putString(KEY_LNG, longitude);
        editor.putString(IS_FULL_ADDRESS, isFullAddr);
        editor.commit();
    }


    public String getUserId(){
        HashMap<String, String> user = getUserDetails();
        if(user.size()>0){
            return user.get(KEY_ID);
        }else
            return null;
    }

    public String getMobileNumber(){
        HashMap<String, String> user = getUserDetails();
        if(user.size()>0){
            return user.get(KEY_MOBILE_NUMBER);
        }else
            return null;
    }



    public void setIsFirstTimeLogin(boolean isFirst){
        editor.putBoolean(IS_FIRST_LOGIN, isFirst);

        // commit changes
        editor.commit();

    }

    public boolean getIsFirstLogin(){
        // Defaults to true when the flag was never written, so a fresh install, or the state after
        // logout clears the file, counts as a first login.
        return pref.getBoolean(IS_FIRST_LOGIN, true);
    }

    public String getKey(){
        HashMap<String, String> user = getUserDetails();
        if(user.size()>0){
            return user.get(MERCHENT_KEY);
        }else
            return null;
    }

    public String getStripeKey(){
        HashMap<String, String> user = getUserDetails();
        if(user.size()>0){
            return user.get(STRIPE_MERCHENT_KEY);
        }else
            return null;
    }

    Context _context;


    public void checkLogin() {
        // Check login status
        Intent i;
        // Only the login intent gets CLEAR_TOP and NEW_TASK, which drop activities above it and
        // let it start as a new task; the main screen intent has no flags.
        if (!this.isLoggedIn()) {
            // user is not logged in: open ActivityLogin
            i = new Intent(_context, ActivityLogin.class);
            // Closing all the Activities from stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {

            i = new Intent(_context, MainActivity.class);
        }
        // Starting the chosen Activity
        _context.startActivity(i);
    }

    /**
     * Get login state
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {

        // Clearing all user data from Shared Preferences
        editor.clear();
        // clear removes every key in this file, not just login data: the cart, address, cached
        // tax, combo and payment lists and the OTP are all lost.
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, ActivityLogin.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // After the login screen starts, the Context is cast to Activity and finished, so
        // logoutUser must be given an Activity Context or it throws ClassCastException.
        _context.startActivity(i);
        ((Activity) _context).finish();

    }
}
