package com.rennolor.httpConnect;

import com.rennolor.Config;

/**
 * The web service's URLs, all on Config.SERVER_URL, and the app's constants.
 */
public class Cons {

    public static final String BASE_URL = Config.SERVER_URL;

    // image bases: offers, slider and store logos; featured menu items; combos and their options
    public static final String BASE_IMAGE_URL = BASE_URL + "upload/images/";
    public static final String BASE_IMAGE_URL1 = BASE_URL + "upload/menu/";
    public static final String COMBO_IMAGE = BASE_URL + "upload/combo/";

    public static final String GET_SLIDER = BASE_URL + "webservice/get_slider.php";
    public static final String GET_FEATURED_MENU = BASE_URL + "webservice/get_featured.php";
    public static final String TOKEN_API = BASE_URL + "webservice/token.php";
    public static final String GET_PAYMENT = BASE_URL + "webservice/get_payment.php";
    public static final String HOME_GET_OFFER = BASE_URL + "webservice/get_offer.php";
    public static final String FORGOT_API = BASE_URL + "webservice/forgot_password.php";
    public static final String GET_BEACON_OFFER = BASE_URL + "webservice/get_beacon_offer.php";
    /**
     * Callers append "user_id=..." or "device_id=...".
     */
    public static final String GET_SETTINGS = BASE_URL + "webservice/get_settings.php?";
    public static final String GET_BEACON_SETTING = BASE_URL + "webservice/beacon_setting.php";
    public static final String GET_COUPONS = BASE_URL + "webservice/get_coupons.php";
    public static final String GET_LAT_LNG_DATA = BASE_URL + "webservice/get_lat_lng_data.php";
    /**
     * Callers append the loyalty program's user name, then "&api_id=..." and the other fields.
     */
    public static final String CHECK_IN = BASE_URL + "webservice/check_in.php?username=";

    public static final String USER_AGENT = "android";

    // order status labels
    public static final String PENDING = "Pending";
    public static final String CONFIRM = "Confirmed";
    public static final String CANCEL = "Cancelled";
    public static final String COMPLETE = "Completed";

    // request codes of permission requests and activity results
    public static final int PERMISSION_REQUEST_CODE = 100;
    public static final int IMAGE_CAMERA_REQUEST_CODE = 101;
    public static final int IMAGE_REQUEST_CODE = 102;
    public static final int VIDEO_GALLERY_REQUEST_CODE = 103;
    public static final int VIDEO_CAMERA_REQUEST_CODE = 104;
}
