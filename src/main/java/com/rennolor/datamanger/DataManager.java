/*
 * Acts as the single entry point to the local database. It owns one DataHelper and hands out one
 * typed manager per model class, each built lazily from the helper's DAO for that class. A shared
 * instance exists once init has run, but the public constructor also lets callers build separate
 * DataManagers, each with its own helper and managers. clearAllTables passes straight through to
 * the helper.
 */
package com.rennolor.datamanger;

import android.content.Context;

import com.rennolor.dbhelper.DataHelper;
import com.rennolor.models.CategoryData;
import com.rennolor.models.FeaturedMenuData;
import com.rennolor.models.LocationData;
import com.rennolor.models.Loyalty;
import com.rennolor.models.MenuData;
import com.rennolor.models.SliderResponse;
import com.rennolor.models.TaxAndCurrencyData;

public class DataManager {
    private DataHelper dataHelper;

    private CategoryDataManager categoryDataManager;
    private MenuDataManager menuDataManager;
    private TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    private SliderDataManager sliderDataManager;
    private FeaturedMenuDataManager featuredMenuDataManager;
    private LocationDataManager locationDataManager;
    private LoyaltyDataManager loyaltyDataManager;


    /**
     * Creates the shared instance only on the first call; later calls ignore their context, so the
     * first context passed stays in use.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static DataManager getInstance() {
        return instance;
    }


    private static DataManager instance;

    /**
     * Each call makes a new DataHelper, so a separately built DataManager shares no managers with
     * the shared instance.
     */
    public DataManager(Context context) {
        this.dataHelper = new DataHelper(context);
    }

    private DataHelper getDataHelper() {
        return dataHelper;
    }

    public void clearAllTables() {
        getDataHelper().clearTables();
    }

    /**
     * Builds this manager on first use and returns the same object afterwards; every getter below
     * follows this pattern with its own model class.
     */
    public CategoryDataManager getCategoryDataManager() {
        if (categoryDataManager == null) {
            categoryDataManager = new CategoryDataManager(getDataHelper().getDaoByClass(CategoryData.class));
        }
        return categoryDataManager;
    }

    public MenuDataManager getMenuDataManager() {
        if (menuDataManager == null) {
            menuDataManager = new MenuDataManager(getDataHelper().getDaoByClass(MenuData.class));
        }
        return menuDataManager;
    }

    public TaxAndCurrencyDataManager getTaxAndCurrencyDataManager() {
        if (taxAndCurrencyDataManager == null) {
            taxAndCurrencyDataManager = new TaxAndCurrencyDataManager(getDataHelper().getDaoByClass(TaxAndCurrencyData.class));
        }
        return taxAndCurrencyDataManager;
    }

    public SliderDataManager getSliderDataManager() {
        if (sliderDataManager == null) {
            sliderDataManager = new SliderDataManager(getDataHelper().getDaoByClass(SliderResponse.class));
        }
        return sliderDataManager;
    }

    public FeaturedMenuDataManager getFeaturedMenuDataManager() {
        if (featuredMenuDataManager == null) {
            featuredMenuDataManager = new FeaturedMenuDataManager(getDataHelper().getDaoByClass(FeaturedMenuData.class));
        }
        return featuredMenuDataManager;
    }

    public LocationDataManager getLocationDataManager() {
        if (locationDataManager == null) {
            locationDataManager = new LocationDataManager(getDataHelper().getDaoByClass(LocationData.class));
        }
        return locationDataManager;
    }
    public LoyaltyDataManager getLoyaltyDataManager() {
        if (loyaltyDataManager == null) {
            loyaltyDataManager = new LoyaltyDataManager(getDataHelper().getDaoByClass(Loyalty.class));
        }
        return loyaltyDataManager;
    }

}
