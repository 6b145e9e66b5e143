package com.rennolor;

import com.rennolor.app.AppConfig;

/**
 * The app's one setting: the address of the restaurant's web service. Every address the app
 * calls (Cons's URLs, ApiClient's base, ADMIN_PANEL_URL and AppConfig's fields) is built on it.
 * It is read from the system property "rennolor.server" and is, by default, the stub server on
 * this machine.
 */
public class Config {

    public static final String SERVER_URL = withSlash(System.getProperty("rennolor.server", "http://127.0.0.1:8765/"));

    /**
     * Key that the api/ requests send as accesskey; the server holds the same one. The system
     * property "rennolor.accesskey" replaces it.
     */
    public static final String ACCESS_KEY = System.getProperty("rennolor.accesskey", "rennolor-key");

    /**
     * Base of the category menus' images (AdapterMenu adds "/" and the image path).
     */
    public static final String ADMIN_PANEL_URL = SERVER_URL + "admin";

    /**
     * Points AppConfig's addresses at SERVER_URL. The application calls it when it starts.
     */
    public static void pointAppConfigAtServer() {
        AppConfig.URL_LOGIN = SERVER_URL + "android_login_api/login.php";
        AppConfig.URL_REGISTER = SERVER_URL + "FoodKiwi/webservice/signup.php";
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
