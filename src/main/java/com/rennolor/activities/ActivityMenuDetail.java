package com.rennolor.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.models.MenuData;
import com.rennolor.models.SubMenuItem;

import java.util.ArrayList;

// SKELETON: replaced by the screen's real code
public class ActivityMenuDetail extends AppCompatActivity {
    public static String total_price;
    public static ArrayList<SubMenuItem> subMenuItemArrayList;

    public static void start(Context context, MenuData menuData) {
    }
}
