/*
 * Each start fires four requests, and the categories answer adds one menu request per category.
 * Every request goes through enqueue, which counts it in pendingRequests, and every answer or
 * failure lowers the count. Answers arrive on the main thread through the Retrofit client's
 * callback executor, so the counter and the stores are touched from one thread.
 */
package com.rennolor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rennolor.Config;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.MenuDataManager;
import com.rennolor.helper.SessionManager;
import com.rennolor.models.Category;
import com.rennolor.models.CategoryData;
import com.rennolor.models.CategoryResponse;
import com.rennolor.models.GetLoyaltyResponse;
import com.rennolor.models.Loyalty;
import com.rennolor.models.Menu;
import com.rennolor.models.MenuResponse;
import com.rennolor.models.TaxAndCurrency;
import com.rennolor.models.TaxAndCurrencyData;
import com.rennolor.models.TaxAndCurrencyResponse;
import com.rennolor.model.ComboCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the local store that the screens read: tax and currency, the categories with each
 * category's menu, the loyalty programs (all in the ORMLite tables) and the combo categories with
 * their combos (SessionManager). A request that fails leaves its part as it was. When every
 * request has answered, the service says so by a local broadcast (ACTION_STORED) and stops itself.
 */
public class FoodKiwiService extends Service {

    private static final String TAG = FoodKiwiService.class.getSimpleName();
    public static final String ACTION_STORED = "com.rennolor.action.STORED";

    private ApiInterface apiInterface;
    private DataManager dataManager;
    private SessionManager sessionManager;
    /**
     * Calls sent but not yet answered; read and changed only on the main thread, so it needs no
     * locking.
     */
    private int pendingRequests;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        dataManager = new DataManager(this);
        sessionManager = new SessionManager(this);
        getTaxAndCurrency();
        getCategories();
        getLoyalties();
        getComboCategories();
        // If the process is killed the system does not restart the service, so a sync may end
        // without the broadcast.
        return START_NOT_STICKY;
    }

    /**
     * Sends the call and counts it until it answers; each answer arrives on the main thread.
     */
    private <T> void enqueue(Call<T> call, final Answer<T> answer) {
        pendingRequests++;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A successful code with no body, such as 204, is logged like an error code and
                // leaves the store unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    answer.received(response.body());
                } else {
                    Log.w(TAG, call.request().url() + " answered " + response.code());
                }
                // Runs after received, so menu requests queued inside the categories answer are
                // counted first: with four calls out, a categories answer with three categories
                // lifts the count to seven, this drops it to six, and the broadcast waits for all
                // six.
                answered();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.w(TAG, call.request().url() + " failed: " + t.getMessage());
                // A failed call still counts down, so one unreachable endpoint cannot hold back
                // the broadcast.
                answered();
            }
        });
    }

    private interface Answer<T> {
        void received(T body);
    }

    private void answered() {
        // Decrements first, so the broadcast fires once, on the call that takes the count to zero.
        if (--pendingRequests == 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STORED));
            stopSelf();
        }
    }

    private void getTaxAndCurrency() {
        enqueue(apiInterface.getTaxAndCurrencyData(Config.ACCESS_KEY), (TaxAndCurrencyResponse body) -> {
            if (body.getData() == null) {
                return;
            }
            List<TaxAndCurrencyData> taxes = new ArrayList<>();
            for (TaxAndCurrency taxAndCurrency : body.getData()) {
                taxes.add(taxAndCurrency.getTax_n_currency());
            }
            // Old rows are deleted only after the answer is read, so a failed answer or null data
            // keeps the previous tax rows, while an empty list clears them.
            dataManager.getTaxAndCurrencyDataManager().deleteAllData();
            for (TaxAndCurrencyData tax : taxes) {
                dataManager.getTaxAndCurrencyDataManager().create(tax);
            }
            sessionManager.saveTaxAndCurrency(taxes);
        });
    }

    private void getCategories() {
        enqueue(apiInterface.getCategoryList(Config.ACCESS_KEY), (CategoryResponse body) -> {
            if (body.getData() == null) {
                return;
            }
            // All menus are wiped here, not per category, so a category whose menu request then
            // fails is left with no menu rows.
            dataManager.getCategoryDataManager().deleteAllData();
            dataManager.getMenuDataManager().deleteAllData();
            for (Category category : body.getData()) {
                // category_id is the table key, so a repeated category overwrites its row.
                dataManager.getCategoryDataManager().createOrUpdate(category.getCategory());
                getMenu(category.getCategory());
            }
        });
    }

    private void getMenu(CategoryData categoryData) {
        enqueue(apiInterface.getMenuDataByCategory(Config.ACCESS_KEY, String.valueOf(categoryData.getCategory_id())), (MenuResponse body) -> {
            if (body.getData() == null) {
                return;
            }
            MenuDataManager menuDataManager = dataManager.getMenuDataManager();
            menuDataManager.deleteAllData(categoryData);
            for (Menu menu : body.getData()) {
                menuDataManager.createOrUpdate(menu.getMenu());
            }
        });
    }

    private void getLoyalties() {
        enqueue(apiInterface.getLoyalty(), (GetLoyaltyResponse body) -> {
            // Reads the list straight from the loyalty field that GetLoyaltyResponse inherits.
            if (body.loyalty == null) {
                return;
            }
            dataManager.getLoyaltyDataManager().deleteAllData();
            for (Loyalty loyalty : body.loyalty) {
                dataManager.getLoyaltyDataManager().create(loyalty);
            }
        });
    }

    private void getComboCategories() {
        enqueue(apiInterface.getComboCategory(), (ComboCategoryResponse body) -> {
            if (body.getData() != null) {
                // Combos are kept through SessionManager, not an ORMLite table, and only when data
                // is present.
                sessionManager.saveCombos(body.getData());
            }
        });
    }
}
