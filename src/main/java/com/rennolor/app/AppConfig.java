package com.rennolor.app;

/**
 * The fields are not final, so any code can replace these endpoints at runtime.
 */
public class AppConfig {
    // Server user login url
    public static String URL_LOGIN = "https://192.168.0.102/android_login_api/login.php";

    // Server user register url
      public static String URL_REGISTER = "https://www.webservice-host.example/FoodKiwi/webservice/signup.php";
}
