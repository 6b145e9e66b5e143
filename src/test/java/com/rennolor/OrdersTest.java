/*
 * Exercises the orders list and the order timeline against the demo orders 1001 to 1006 of the
 * demo mobile. The orders helper logs that mobile in, opens the screen from the drawer and waits
 * for at least six rows. The position helper maps an order id to its row through the rendered
 * order label, so every row lookup depends on that text. Reorder checks answer the dialog through
 * answer, which idles the main looper so the click's effects land before the assertions. Timeline
 * checks either tap a status in the list or start TimeLineActivity with a demo order rewritten to
 * a chosen order type, then read the stage titles through stages.
 */
package com.rennolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennolor.activities.ActivityOrders;
import com.rennolor.activities.ActivityReservation;
import com.rennolor.activities.MainActivity;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.Cart;
import com.rennolor.models.Orders;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order jobs: the user's orders with their statuses, totals and search; reorder; and
 * the timeline of an order, its stages for each status and order type.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

    /**
     * The application context behind every session call here, so the test's session and the app's
     * screens read the same stored login and cart.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ordersOfTheMobileShowTheirStatusesTotalsAndFilter() {
        ActivityOrders orders = orders();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Each entry holds the order id, status label, total and whether Reorder is shown; only
        // 1003 (Cancelled) and 1006 (Delivered) show the button.
        String[][] demo = {{"1001", "Pending", "Rs 13.65", "gone"}, {"1002", "Confirmed", "Rs 9.98", "gone"},
                {"1003", "Cancelled", "Rs 25.20", "shown"}, {"1004", "Completed", "Rs 8.93", "gone"},
                {"1005", "Order Picked", "Rs 18.90", "gone"}, {"1006", "Delivered", "Rs 30.45", "shown"}};
        for (String[] order : demo) {
            View row = row(list, position(list, order[0]));
            assertEquals(order[1], text(row, R.id.order_status_text));
            assertEquals(order[2], text(row, R.id.order_total));
            assertEquals(order[3].equals("shown") ? View.VISIBLE : View.GONE, row.findViewById(R.id.btnReorder).getVisibility());
        }
        // the server's 24-hour times: 1001 was placed at noon
        assertEquals("12:05 PM, Jun 10, 2024", text(row(list, position(list, "1001")), R.id.date));
        // no currency stored yet: a line's price shows alone
        assertEquals("6.50", text(row(row(list, position(list, "1001")).findViewById(R.id.recycler_view), 0), R.id.price));
        // The unfiltered row count, which must come back once the search field is emptied.
        int all = list.getAdapter().getItemCount();
        EditText search = orders.findViewById(R.id.orders_search);
        // A query matching no order empties the list.
        search.setText("nobody@nowhere");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The mixed-case query must still match at least the six demo orders.
        search.setText("ASHA@example");
        waitFor(() -> list.getAdapter().getItemCount() >= 6);
        search.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void reorderAsksToClearTheCartThenFillsItAndTheReservation() {
        SessionManager session = new SessionManager(app);
        // A line already in the cart, so reorder has to ask whether to clear it first.
        session.addToCart(cart("31Cola", "1.50", "1"));
        ActivityOrders orders = orders();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        int cancelled = position(list, "1003");
        row(list, cancelled).findViewById(R.id.btnReorder).performClick();
        // The negative answer keeps the existing cart line and starts no activity.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("31Cola", session.getCart().get(0).getId());
        assertNull(shadowOf(orders).getNextStartedActivity());

        row(list, cancelled).findViewById(R.id.btnReorder).performClick();
        // The positive answer replaces the cart with the cancelled order's single line. Its id
        // joins the item id and the menu name ("21" + "Margherita"). The orders screen then
        // finishes and the reservation form opens, filled from that order.
        answer(AlertDialog.BUTTON_POSITIVE);
        List<Cart> cart = session.getCart();
        assertEquals(1, cart.size());
        assertEquals(Arrays.asList("21Margherita", "21", "Margherita", "12.00", "2", "menu"), Arrays.asList(cart.get(0).getId(),
                cart.get(0).getItem_id(), cart.get(0).getMenu_name(), cart.get(0).getPrice(), cart.get(0).getQuantity(), cart.get(0).getType()));
        assertTrue(orders.isFinishing());
        View form = next(orders, ActivityReservation.class).getWindow().getDecorView();
        assertEquals(Arrays.asList("Asha Rao", "4", "2024-06-08 20:00:00", "9876543210", "asha@example.com", "Birthday", "12 MG Road, Bengaluru 560001"),
                Arrays.asList(text(form, R.id.reservation_name), text(form, R.id.reservation_people), text(form, R.id.reservation_date_time),
                        text(form, R.id.reservation_phone), text(form, R.id.reservation_email), text(form, R.id.reservation_comment),
                        text(form, R.id.reservation_location)));
    }

    @Test
    public void anOrdersStatusOpensItsTimeline() {
        ActivityOrders orders = orders();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Tapping the status of 1005, whose status is Order Picked, opens its timeline.
        row(list, position(list, "1005")).findViewById(R.id.order_status).performClick();
        View timeline = next(orders, TimeLineActivity.class).getWindow().getDecorView();
        assertEquals("#1005", text(timeline, R.id.order_id));
        assertEquals("Order Picked", text(timeline, R.id.order_status_title));
        assertEquals("Ravi has picked up your Order. Tasty food is on route", text(timeline, R.id.order_status_subtitle));
        // For this picked-up delivery order the track-driver button is enabled and the timeline
        // lists four stages, ending at dispatch.
        assertTrue(timeline.findViewById(R.id.btn_track_driver).isEnabled());
        assertEquals(Arrays.asList("Order Received \n Your Order will be Confirm by Outlet", "Order Confirmed \n Your Order has been confirmed ",
                "Your Order is Ready", "Order Dispatched \n Your Order is picked by Ravi"), stages(timeline));
    }

    @Test
    public void aTimelineRecreatedAfterItsProcessDiedOpensWithoutStages() throws Exception {
        ActivityOrders orders = orders();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        row(list, position(list, "1005")).findViewById(R.id.order_status).performClick();
        // Built from the intent that the tap started, so the timeline gets the same extras as in
        // the app.
        ActivityController<TimeLineActivity> timeline = Robolectric.buildActivity(TimeLineActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        // a new process has no order in the static field
        Field order = TimeLineActivity.class.getDeclaredField("orders");
        order.setAccessible(true);
        // Nulling the static orders field mirrors a fresh process. recreate then rebuilds the
        // activity without an order, and the stage list comes back empty.
        order.set(null, null);
        timeline.recreate();
        assertEquals(Arrays.asList(), stages(timeline.get().getWindow().getDecorView()));
    }

    @Test
    public void timelineStagesFollowTheStatusAndTheOrderType() throws Exception {
        // The demo orders are fetched straight from the API, so each can be handed to the timeline
        // with an order type chosen per case.
        List<Orders> demo = ApiClient.getClient().create(ApiInterface.class).getOrders("demo-device", "").execute().body().getData();
        // status, order type, header, where it is, its address, stages, the last stage
        String[][] cases = {
                {"0", "Restaurant", "Order Received: Awaiting Confirmation from Outlet", "Restaurant address", "12 MG Road, Bengaluru 560001",
                        "1", "Order Received \n Awaiting Confirmation from Outlet"},
                {"1", "Pick Up", "Order Confirmed: Restaurant has confirm your order. Tasty food is being prepared", "Pick-up address",
                        "80 Feet Road, Koramangala, Bengaluru 560034", "2", "Order Confirmed \n Your Order will be ready by 2024-06-09 12:45:00"},
                {"1", "Delivery", "Order Confirmed: Restaurant has confirm your order. Tasty food is being prepared", "Delivery location", "",
                        "2", "Order Confirmed \n Your Order has been confirmed "},
                {"2", "Restaurant", "Order Canceled: Your order has been canceled by Restaurant", "Restaurant address", "12 MG Road, Bengaluru 560001",
                        "2", "Your Order has been Cancelled"},
                {"3", "Delivery", "Order Ready: Ravi has arrived at restaurant. Soon he will pick your order", "Delivery location",
                        "4 Church Street, Bengaluru 560001", "3", "Your Order is Ready"},
                {"3", "Pick Up", "Order Ready: Your Order is ready", "Pick-up address", "12 MG Road, Bengaluru 560001", "3", "Your Order is Ready"},
                {"5", "Delivery", "Order Delivered: Meera has successfully delivered your order", "Delivery location", "4 Church Street, Bengaluru 560001",
                        "5", "Order Delivered \nMeera has successfully delivered your order at 2024-06-05 19:55:00"}};
        for (String[] expected : cases) {
            // the demo order of that status: 1001 is pending, ..., 1006 delivered
            String id = String.valueOf(1001 + Integer.parseInt(expected[0]));
            View timeline = timeline(demo.stream().filter(o -> o.getID().equals(id)).findFirst().get(), expected[1]);
            List<String> stages = stages(timeline);
            // All five expected values are compared as one list, so a failure shows every mismatch
            // at once. The header is built as title + ": " + subtitle.
            assertEquals(Arrays.asList(expected[2], expected[3], expected[4], expected[5], expected[6]),
                    Arrays.asList(text(timeline, R.id.order_status_title) + ": " + text(timeline, R.id.order_status_subtitle),
                            text(timeline, R.id.pick_up_text), text(timeline, R.id.pick_up), String.valueOf(stages.size()), stages.get(stages.size() - 1)));
            // card_view0 is visible only for Delivery orders.
            assertEquals(expected[1].equals("Delivery") ? View.VISIBLE : View.GONE, timeline.findViewById(R.id.card_view0).getVisibility());
            // For a ready order the second stage depends on the type: a delivery shows the plain
            // confirmation, a pick-up shows its ready-by time.
            if (expected[0].equals("3")) {
                assertEquals(expected[1].equals("Delivery") ? "Order Confirmed \n Your Order has been confirmed "
                        : "Order Confirmed \n Your Order will be ready by 2024-06-07 19:00:00", stages.get(1));
            }
        }
        // 1002 is ready at 12:45, placed at 12:30: the server's times are 24-hour
        View noon = timeline(demo.stream().filter(o -> o.getID().equals("1002")).findFirst().get(), "Pick Up");
        // Both the ready time and the placed time show as 12:xx PM, so the server's 24-hour 12:45
        // and 12:30 are read as noon, not midnight.
        assertEquals("12:45:00 PM, 09-Jun-2024", text(noon, R.id.date));
        assertEquals("12:30:00 PM, 09-Jun-2024", text(row(noon.findViewById(R.id.recyclerView), 0), R.id.text_timeline_date));
    }

    /**
     * The orders screen of the demo mobile's user, from the drawer, once its orders arrived.
     */
    private ActivityOrders orders() {
        // The login is stored before home is opened, so the drawer's orders screen loads this
        // user's orders.
        new SessionManager(app).createLoginSession(true, true, "9876543210", "1");
        MainActivity main = home(null);
        drawerMenu(main).performIdentifierAction(R.id.drawer_orders, 0);
        ActivityOrders orders = next(main, ActivityOrders.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // At least six rows, one per demo order; the count may be higher, but six is enough for
        // every lookup here.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 6);
        return orders;
    }

    /**
     * The position of the order with that id in the list.
     */
    private static int position(RecyclerView list, String id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The label has two spaces on each side of the colon; if the row format differs, every
            // lookup fails.
            if (text(row(list, i), R.id.order_id).equals("Order  :  #" + id)) {
                return i;
            }
        }
        // An unknown id fails the test here instead of returning a position that later row calls
        // would misuse.
        throw new AssertionError("no order " + id);
    }

    /**
     * Clicks the given button of the latest dialog, then idles the main looper so work posted by
     * the click runs before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) lastDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The timeline of that order, made of that type.
     */
    private static View timeline(Orders order, String type) {
        // A round trip through Gson's JSON tree changes order_type without a setter and yields a
        // separate order object with only that field changed.
        JsonObject json = new Gson().toJsonTree(order).getAsJsonObject();
        json.addProperty("order_type", type);
        // A plain activity serves as the caller, so the intent that start sends can be read back
        // from it.
        Activity caller = Robolectric.setupActivity(Activity.class);
        TimeLineActivity.start(caller, new Gson().fromJson(json, Orders.class));
        return next(caller, TimeLineActivity.class).getWindow().getDecorView();
    }

    /**
     * Collects each stage row's title in adapter order; the result is an empty list when the
     * adapter has no rows.
     */
    private static List<String> stages(View timeline) {
        RecyclerView list = timeline.findViewById(R.id.recyclerView);
        List<String> stages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            stages.add(text(row(list, i), R.id.text_timeline_title));
        }
        return stages;
    }
}
