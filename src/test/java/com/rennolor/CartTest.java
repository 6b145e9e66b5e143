/*
 * Tests the cart flow through real screens and stored state. The cart screen lists SessionManager
 * rows and DBHelper combo rows together, and its buttons write quantities and removals back to
 * both stores. The reservation form sends that cart with a location chosen in AddAddressActivity,
 * and the order then shows up in the orders list and timeline. A Robolectric shadow replaces
 * Geocoder so the address lookup answers a fixed address at one fixed point. It also records
 * whether any lookup ran on the main thread.
 */
package com.rennolor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.activities.ActivityCartNew;
import com.rennolor.activities.ActivityOrders;
import com.rennolor.activities.ActivityReservation;
import com.rennolor.activities.AddAddressActivity;
import com.rennolor.activities.MainActivity;
import com.rennolor.helper.SessionManager;
import com.rennolor.utilities.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart jobs: the cart (quantities, removal, total), the reservation that sends it, and
 * the address picker that gives the reservation its location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CartTest.GeocoderAtGps.class)
public class CartTest extends AppTest {

    /**
     * This is the one application context behind every SessionManager and DBHelper the tests
     * build, so separately made instances read the same stored cart, as the final count check in
     * the refusal test relies on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cartFromTheToolbarChangesQuantitiesRemovesRowsAndGoesOn() {
        fillStore();
        SessionManager session = new SessionManager(app);
        session.addToCart(cart("31Cola", "1.50", "1"));
        // a reorder's row: its total is the price as given
        session.addToCart(cart("21Margherita", "12.00", "2"));
        // The cart screen shows session rows first and DBHelper rows after them. The indexes are 0
        // Cola, 1 Margherita, 2 Cola combo and 3 Lemonade combo.
        DBHelper combos = new DBHelper(app);
        combos.addData(101, "Burger Combo Cola Fries ", 1, 9.5, 9.5, "burger_combo.png", "combo");
        combos.addData(101, "Burger Combo Lemonade Fries ", 1, 10.0, 10.0, "burger_combo.png", "combo");
        MainActivity main = home(null);
        ((View) main.findViewById(R.id.count).getParent()).performClick();
        ActivityCartNew cart = next(main, ActivityCartNew.class);
        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        View root = cart.getWindow().getDecorView();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("$24.00", text(row(rows, 1), R.id.cart_row_total));
        // 1.50 + 24.00 + 9.50 + 10.00 = 45.00, so the total adds session rows and DBHelper rows
        // alike.
        assertEquals("Total: $45.00", text(root, R.id.cart_total));

        // Plus writes back to the session: quantity 2 and total 2 × 1.50 = 3.00. Two minus taps
        // then leave quantity 1 with the row still there, so minus stops at one rather than
        // removing the row.
        row(rows, 0).findViewById(R.id.cart_row_plus).performClick();
        assertEquals("2", text(row(rows, 0), R.id.cart_row_quantity));
        assertEquals("$3.00", text(row(rows, 0), R.id.cart_row_total));
        assertEquals("3.00", session.getCart().get(0).getTotal_price());
        row(rows, 0).findViewById(R.id.cart_row_minus).performClick();
        row(rows, 0).findViewById(R.id.cart_row_minus).performClick();
        assertEquals("1", session.getCart().get(0).getQuantity());
        // The Cola combo is doubled and the Lemonade combo and Margherita are removed, leaving
        // 1.50 + 2 × 9.50 = 20.50. Removal goes from index 3 to index 1 so the lower index still
        // points at Margherita. The surviving combo reads back with quantity 2 and 19.0 = 2 × 9.5.
        row(rows, 2).findViewById(R.id.cart_row_plus).performClick();
        row(rows, 3).findViewById(R.id.cart_row_remove).performClick();
        row(rows, 1).findViewById(R.id.cart_row_remove).performClick();
        assertEquals(Collections.singletonList(Arrays.asList(101L, "Burger Combo Cola Fries ", 2, 19.0, 9.5, "burger_combo.png", "combo")),
                combos.getAllData());
        assertEquals(1, session.getCartCount());
        assertEquals("Total: $20.50", text(root, R.id.cart_total));

        // Once Continue has started the reservation, the same cart screen is emptied, now at
        // indexes 1 then 0. On an empty cart Continue only shows a toast and starts nothing.
        cart.findViewById(R.id.cart_continue).performClick();
        next(cart, ActivityReservation.class);
        row(rows, 1).findViewById(R.id.cart_row_remove).performClick();
        row(rows, 0).findViewById(R.id.cart_row_remove).performClick();
        cart.findViewById(R.id.cart_continue).performClick();
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void reservationSendsTheCartWithAPickedLocationAndItBecomesAnOrder() {
        // Builds a ten-digit number, a 9 followed by nine zero-padded random digits, used as the
        // login mobile and inside ANDROID_ID. A fresh number each run makes it unlikely that the
        // orders check, which expects exactly one order, meets an order from an earlier run.
        String mobile = String.format(Locale.US, "9%09d", (long) (Math.random() * 1e9));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + mobile);
        SessionManager session = new SessionManager(app);
        session.createLoginSession(true, true, mobile, "");
        session.addToCart(cart("31Cola", "1.50", "1"));
        new DBHelper(app).addData(101, "Burger Combo Cola Fries ", 2, 19.0, 9.5, "burger_combo.png", "combo");
        atGpsPosition("4 Church Street, Bengaluru");
        MainActivity main = home(null);
        // The payment methods become available only some time after home opens. Waiting for them
        // means the spinner already holds its two entries when the form is built.
        waitFor(() -> session.getPaymentMethods() != null);
        drawerMenu(main).performIdentifierAction(R.id.drawer_reservation, 0);
        // The form is built from the intent that main started, through a controller the test
        // keeps, so it can be paused and resumed after the picker returns. The location field is
        // checked only after that resume.
        ActivityController<ActivityReservation> form = Robolectric.buildActivity(ActivityReservation.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View root = form.get().getWindow().getDecorView();
        type(root, R.id.reservation_name, "Ravi Kumar");
        type(root, R.id.reservation_people, "3");
        type(root, R.id.reservation_date_time, "5 Jan 2030, 12:30");
        type(root, R.id.reservation_email, "ravi@example.com");
        type(root, R.id.reservation_comment, "Near the window");
        Spinner payment = root.findViewById(R.id.reservation_payment);
        assertEquals(2, payment.getCount());
        payment.setSelection(1);
        root.findViewById(R.id.reservation_location).performClick();
        AddAddressActivity picker = next(form.get(), AddAddressActivity.class);
        // The picker fills its location field from the GPS fix through the shadow geocoder. Skip
        // then returns the address without house details.
        waitFor(() -> text(picker.getWindow().getDecorView(), R.id.input_location).equals("4 Church Street, Bengaluru"));
        picker.findViewById(R.id.btn_skip).performClick();
        form.pause().resume();
        assertEquals("4 Church Street, Bengaluru", text(root, R.id.reservation_location));

        // a date the server can't read is refused with its message
        root.findViewById(R.id.reservation_send).performClick();
        // The first send carries "5 Jan 2030, 12:30" and gets the server's format message back,
        // with the form left open for a second try.
        waitFor(() -> "Please enter the date and time as yyyy-MM-dd HH:mm".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.get().isFinishing());
        type(root, R.id.reservation_date_time, "2030-01-05 12:30");
        root.findViewById(R.id.reservation_send).performClick();
        // A successful send finishes the form, empties both the session cart and DBHelper, and
        // shows a toast with the order number. That toast is kept in message so the order can be
        // matched below.
        waitFor(() -> form.get().isFinishing());
        String message = ShadowToast.getTextOfLatestToast();
        assertTrue(message, message.startsWith("Reservation received: order #"));
        assertEquals(0, session.getCartCount());
        assertTrue(new DBHelper(app).getAllData().isEmpty());

        drawerMenu(main).performIdentifierAction(R.id.drawer_orders, 0);
        ActivityOrders orders = next(main, ActivityOrders.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View order = row(list, 0);
        // Removing every non-digit from the toast leaves the order number. The amount is 1.50 +
        // 19.00 = 20.50, and the nested list holds the Cola and the combo.
        assertEquals("Order  :  #" + message.replaceAll("\\D", ""), text(order, R.id.order_id));
        assertEquals("Rs 20.50", text(order, R.id.amount));
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        order.findViewById(R.id.order_status).performClick();
        // The typed "2030-01-05 12:30" comes back on the timeline as "12:30:00 PM, 05-Jan-2030".
        assertEquals("12:30:00 PM, 05-Jan-2030", text(next(orders, TimeLineActivity.class).getWindow().getDecorView(), R.id.date));
    }

    @Test
    public void aFormWithoutNameOrPhoneGetsTheServersRefusal() {
        // No login session is made in this test, and only the cart is filled before the form
        // opens.
        new SessionManager(app).addToCart(cart("31Cola", "1.50", "1"));
        ActivityReservation form = open(ActivityReservation.class);
        form.findViewById(R.id.reservation_send).performClick();
        waitFor(() -> "Please enter your name and phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(1, new SessionManager(app).getCartCount());
    }

    @Test
    public void addressPickerSavesTheAddressAtTheCameraOnlyWhenComplete() {
        atGpsPosition("12 MG Road, Bengaluru");
        SessionManager session = new SessionManager(app);
        AddAddressActivity picker = picker();
        View root = picker.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.input_location).equals("12 MG Road, Bengaluru"));
        // the lookup, which may wait on the network, left the screen free
        assertFalse(GeocoderAtGps.onMainThread);
        Button save = picker.findViewById(R.id.btnSave);
        String[] fields = {"Flat 4", "Opposite the park", "560001"};
        int[] inputs = {R.id.input_house, R.id.input_landmark, R.id.input_pincode};
        String[] prompts = {"Enter House/ Flat no.", "Enter Landmark", "Enter pincode"};
        // On each pass Save is off and its label names the first empty field, in the order house,
        // landmark, pincode; then that field is filled. After the third pass Save turns on and
        // reads "Save".
        for (int i = 0; i < 3; i++) {
            assertFalse(save.isEnabled());
            assertEquals(prompts[i], save.getText().toString());
            type(root, inputs[i], fields[i]);
        }
        assertTrue(save.isEnabled());
        assertEquals("Save", save.getText().toString());
        save.performClick();
        assertTrue(picker.isFinishing());
        // Latitude and longitude are stored as the strings of the GPS fix, and the full-address
        // flag as "1". The skip below, at the same fix, stores the address with an empty house and
        // flag "0".
        assertEquals(Arrays.asList("12 MG Road, Bengaluru", "Flat 4", "Opposite the park", "560001", "12.9716", "77.5946", "1"),
                Arrays.asList(session.getKeyAddress(), session.getKeyHouse(), session.getKeyLandmark(), session.getKeyPincode(),
                        session.getKeyLat(), session.getKeyLng(), session.getIsFullAddress()));

        AddAddressActivity skipped = picker();
        waitFor(() -> text(skipped.getWindow().getDecorView(), R.id.input_location).equals("12 MG Road, Bengaluru"));
        skipped.findViewById(R.id.btn_skip).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(Arrays.asList("12 MG Road, Bengaluru", "", "0"),
                Arrays.asList(session.getKeyAddress(), session.getKeyHouse(), session.getIsFullAddress()));
    }

    /**
     * GPS on at 12.9716, 77.5946, where the geocoder finds this address.
     */
    private void atGpsPosition(String address) {
        // Only fine location is granted before the fix is set. The shadow's fields are reset here,
        // so a main-thread lookup in an earlier test cannot leave onMainThread set for this one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9716);
        location.setLongitude(77.5946);
        shadowOf(locationManager).simulateLocation(location);
        GeocoderAtGps.address = address;
        GeocoderAtGps.onMainThread = false;
    }

    /**
     * The geocoder as a test knows it: the address it names at 12.9716, 77.5946, none elsewhere.
     * Robolectric's ShadowGeocoder answers only on the instance a test holds, and the app makes a
     * new Geocoder for each lookup.
     */
    @Implements(Geocoder.class)
    public static class GeocoderAtGps {
        /**
         * These fields are static so every shadow instance shares one answer and one thread
         * record, whichever Geocoder instance the app built.
         */
        static String address;
        static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The flag is OR-assigned, so one call on the main thread keeps it true through later
            // calls until atGpsPosition resets it.
            onMainThread |= Looper.getMainLooper().isCurrentThread();
            // Exact double comparison holds because the simulated fix is set from these same
            // literals. Any other point gets an empty list, meaning no address found.
            if (latitude != 12.9716 || longitude != 77.5946) {
                return Collections.emptyList();
            }
            Address found = new Address(Locale.getDefault());
            found.setAddressLine(0, address);
            return Collections.singletonList(found);
        }
    }

    /**
     * A plain Activity is the caller, so AddAddressActivity.start records its intent there for
     * next to launch.
     */
    private static AddAddressActivity picker() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        AddAddressActivity.start(caller, true, null);
        return next(caller, AddAddressActivity.class);
    }

    /**
     * The text is set in one call with no key events. The picker's Save button still follows each
     * field, as the loop in the address picker test depends on.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
