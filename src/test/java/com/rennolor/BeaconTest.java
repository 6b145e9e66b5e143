package com.rennolor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.activities.ActivityTodayOffer;
import com.rennolor.activities.MainActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.services.BeaconService;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Beacons and today's offers: the scan of BeaconService stores the offer of a beacon's minor
 * value, and ActivityTodayOffer lists, removes and restores the stored offers.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest extends AppTest {

    /** The home screen that startApp opened. */
    static MainActivity main;

    /**
     * The home screen of a logged-in mobile, with the services it started run: FoodKiwiService
     * (the currency that offer lists show) and BeaconService, whose scan callback is returned.
     */
    static BluetoothAdapter.LeScanCallback startApp(String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main = home(mobile);
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
        waitFor(() -> new DataManager(app).getTaxAndCurrencyDataManager().getCurrencyData() != null);
        return shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
    }

    /**
     * An iBeacon advertisement (flags, then Apple's manufacturer data 0x02 0x15, a UUID, major 1
     * and the minor value).
     */
    static byte[] iBeacon(int minor) {
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        record[26] = 1;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        return record;
    }

    /** Swipes the row left through the list's RecyclerItemTouchHelper. */
    static void swipeLeft(RecyclerView list, int position) {
        row(list, position);
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            Object callback = list.getItemDecorationAt(i) instanceof ItemTouchHelper
                    ? ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback") : null;
            if (callback instanceof RecyclerItemTouchHelper) {
                ((RecyclerItemTouchHelper) callback).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
                return;
            }
        }
        fail("no RecyclerItemTouchHelper");
    }

    /** The offer ids stored as today's offers, oldest first. */
    static String storedOffers() {
        String fav = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ChickenExpress", Context.MODE_PRIVATE).getString("fav", "[]");
        StringBuilder ids = new StringBuilder();
        try {
            JSONArray offers = new JSONArray(fav);
            for (int i = 0; i < offers.length(); i++) {
                ids.append(i > 0 ? "," : "").append(offers.getJSONObject(i).getString("offer_id"));
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return ids.toString();
    }

    @Test
    public void beaconOfferIsStored() throws Exception {
        BluetoothAdapter.LeScanCallback scan = startApp(newMobile());
        // the same advertisement as beacon 200's, but not an iBeacon: ignored
        byte[] other = iBeacon(200);
        other[7] = 0x03;
        scan.onLeScan(null, -60, other);
        scan.onLeScan(null, -60, iBeacon(100));
        waitFor(() -> !storedOffers().isEmpty());
        assertEquals("1", storedOffers());
    }

    @Test
    public void todayOffersNewestFirstSwipeAndUndo() throws Exception {
        BluetoothAdapter.LeScanCallback scan = startApp(newMobile());
        scan.onLeScan(null, -60, iBeacon(100));
        scan.onLeScan(null, -60, iBeacon(200));
        waitFor(() -> storedOffers().equals("1,2"));

        ActivityTodayOffer today = drawer(main, R.id.drawer_today_offer, ActivityTodayOffer.class);
        RecyclerView list = today.findViewById(R.id.offer_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Free lemonade", rowText(list, 0, R.id.person_name));
        assertEquals("20% off burgers", rowText(list, 1, R.id.person_name));

        // swipe the newest left: gone from the screen and the store, until UNDO
        swipeLeft(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("20% off burgers", rowText(list, 0, R.id.person_name));
        assertEquals("1", storedOffers());
        shadowOf(Looper.getMainLooper()).idle();
        View undo = today.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("UNDO", ((TextView) undo).getText().toString());
        undo.performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Free lemonade", rowText(list, 0, R.id.person_name));
        assertEquals("1,2", storedOffers());

        // beacon 100 seen again: its offer is stored anew, last, while the list shows it last
        scan.onLeScan(null, -60, iBeacon(100));
        waitFor(() -> storedOffers().equals("2,1"));
        swipeLeft(list, 0);
        assertEquals("1", storedOffers());
        assertEquals("20% off burgers", rowText(list, 0, R.id.person_name));

        // five minutes on the service clears the store and the list reloads: a swipe before the
        // load reaches the list still takes the row shown
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        loads.forEach(Runnable::run);
        today.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("", storedOffers());
    }

    @Test
    public void offerWithoutCurrencyAndTheStoppedScan() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        main = home(newMobile());
        // BeaconService alone: FoodKiwiService has stored no currency
        ServiceController<BeaconService> service = Robolectric.buildService(BeaconService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(bluetooth).getSingleLeScanCallback().onLeScan(null, -60, iBeacon(100));
        waitFor(() -> storedOffers().equals("1"));
        ActivityTodayOffer today = drawer(main, R.id.drawer_today_offer, ActivityTodayOffer.class);
        RecyclerView list = today.findViewById(R.id.offer_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("6.50", rowText(list, 0, R.id.price));

        // stopped, it scans no more
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void beaconSwitchPostsTheSetting() {
        main = home(newMobile());
        ActivityTodayOffer today = drawer(main, R.id.drawer_today_offer, ActivityTodayOffer.class);
        Switch notifications = today.findViewById(R.id.switchAB);
        waitFor(() -> !lastDialog().isShowing());
        assertTrue("on until the user turns it off", notifications.isChecked());

        notifications.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Your Beacon Notification Enable, do you want to Disable it?",
                shadowOf(confirm).getMessage().toString());
        assertTrue("unchanged until the answer", notifications.isChecked());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !notifications.isChecked());

        // the server keeps it: the screen opened again reads it off
        ActivityTodayOffer again = drawer(main, R.id.drawer_today_offer, ActivityTodayOffer.class);
        waitFor(() -> !lastDialog().isShowing());
        assertFalse(((Switch) again.findViewById(R.id.switchAB)).isChecked());
    }
}
