/*
 * Starts MainActivity under Robolectric and checks its start, home tabs and drawer.
 * FoodKiwiService, which MainActivity starts, fills the DataManager store and the session's combo
 * categories and payment methods. Robolectric only records a started service, so several tests
 * build it from its intent and wait until it stops itself. The drawer badges count offers and cart
 * entries, and start-up dialogs ask about GPS and a leftover cart. Tab pages are read through page
 * and row: HOME shows a SongFragment, followed by the combo tabs and the category tabs. fillStore
 * is used where a test needs the store filled before the screen opens.
 */
package com.rennolor;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.tabs.TabLayout;
import com.rennolor.activities.ActivityCartNew;
import com.rennolor.activities.ActivityGallery;
import com.rennolor.activities.ActivityLocation;
import com.rennolor.activities.ActivityLogin;
import com.rennolor.activities.ActivityOffer;
import com.rennolor.activities.ActivityOrders;
import com.rennolor.activities.ActivityReservation;
import com.rennolor.activities.ActivityTabInformation;
import com.rennolor.activities.ActivityTodayOffer;
import com.rennolor.activities.BusinessActivity;
import com.rennolor.activities.CheckInActivity;
import com.rennolor.activities.ComboDetailActivity;
import com.rennolor.activities.CouponWallet;
import com.rennolor.activities.MainActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.FeaturedMenuDataManager;
import com.rennolor.fragments.LibraryFragment;
import com.rennolor.fragments.SongFragment;
import com.rennolor.helper.SQLiteHandler;
import com.rennolor.helper.SessionManager;
import com.rennolor.models.FeaturedMenuData;
import com.rennolor.services.FoodKiwiService;
import com.rennolor.utilities.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home jobs: MainActivity's start, the home tabs (HOME, combo and category tabs) and
 * the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * The application each test runs in; DataManager, SessionManager, SQLiteHandler and DBHelper
     * are all built on it, so they read the same stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startFillsTheStoreKeepsPaymentsPostsTheTokenAndCountsOffersAndTheCart() {
        // A unique ANDROID_ID per run means the awaited log line "Token saved for device ..." can
        // only match this start.
        String device = "device-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // MainActivity's start queued FoodKiwiService; the test builds the service from that same
        // intent and runs one startCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FoodKiwiService.class.getName(), started.getComponent().getClassName());
        ServiceController<FoodKiwiService> service = Robolectric.buildService(FoodKiwiService.class, started).create().startCommand(0, 1);
        // The service stopping itself marks the end of its work, and the store is read only after
        // that.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        DataManager store = new DataManager(app);
        assertEquals("$", store.getTaxAndCurrencyDataManager().getCurrencyData().getValue());
        assertEquals(3, store.getCategoryDataManager().getAll().size());
        assertEquals(7, store.getMenuDataManager().getAll().size());
        assertEquals(2, store.getLoyaltyDataManager().getAll().size());
        // The expected counts come from the data the service loaded: one currency "$", 3
        // categories, 7 menu items, 2 loyalty entries and 2 combo categories.
        assertEquals(2, new SessionManager(app).getComboCategories().size());

        // Payment methods are kept both in the session and in SQLite; the wait covers both stores
        // and requires two rows in SQLite.
        waitFor(() -> new SessionManager(app).getPaymentMethods() != null && new SQLiteHandler(app).getPaymentMethods().size() == 2);
        // Index 1 is the second of the two stored methods.
        assertEquals("Card", new SessionManager(app).getPaymentMethods().get(1).getPayment_method());
        // the merchant keys stay out of the log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("card-demo-key")));
        // The token post is confirmed only by its log line under the tag "Mira", carrying this
        // run's device id.
        waitFor(() -> ShadowLog.getLogsForTag("Mira").stream().anyMatch(log -> log.msg.contains("Token saved for device " + device)));
        TextView offers = (TextView) drawerMenu(main).findItem(R.id.drawer_offer).getActionView();
        // The offers badge shows its count as text, "3" here, and is awaited because it is filled
        // later.
        waitFor(() -> "3".equals(offers.getText().toString()));
        assertEquals(View.VISIBLE, offers.getVisibility());
        // a combo in the cart: back on the home screen, the cart badge shows again
        TextView cart = (TextView) drawerMenu(main).findItem(R.id.drawer_cart).getActionView();
        // With an empty cart, the cart badge starts hidden.
        assertEquals(View.GONE, cart.getVisibility());
        // A combo row is written to the DBHelper database directly, with quantity 1 and price 9.5.
        new DBHelper(app).addData(101, "Burger Combo Cola Fries ", 1, 9.5, 9.5, "burger_combo.png", "combo");
        // Pausing and resuming stands for leaving and returning; the badges must be shown again
        // after the resume.
        screen.pause().resume();
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertEquals(View.VISIBLE, offers.getVisibility());
    }

    @Test
    public void startAsksAboutGpsAndTheLeftCartWhichItCounts() {
        // Turning the GPS provider off makes start show the GPS dialog before the leftover-cart
        // dialog.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SessionManager session = new SessionManager(app);
        // The session cart gets two entries, with quantities 1 and 2, and DBHelper gets one combo
        // row; both counters below read "2".
        session.addToCart(cart("11Classic Burger", "6.50", "1"));
        session.addToCart(cart("31Cola", "1.50", "2"));
        DBHelper dbHelper = new DBHelper(app);
        dbHelper.addData(101, "Burger Combo Cola Fries ", 1, 9.5, 9.5, "burger_combo.png", "combo");
        MainActivity main = open(MainActivity.class);

        assertEquals("2", ((TextView) main.findViewById(R.id.count)).getText().toString());
        TextView badge = (TextView) drawerMenu(main).findItem(R.id.drawer_cart).getActionView();
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        List<AlertDialog> dialogs = new ArrayList<>();
        // Shown dialogs come back in the order they appeared, so index 0 is the GPS question and
        // index 1 is the leftover-cart question.
        ShadowDialog.getShownDialogs().forEach(dialog -> dialogs.add((AlertDialog) dialog));
        assertEquals(2, dialogs.size());
        assertEquals("Your GPS seems to be disabled, do you want to enable it?", shadowOf(dialogs.get(0)).getMessage().toString());
        assertEquals(main.getString(R.string.db_exist_alert), shadowOf(dialogs.get(1)).getMessage().toString());
        // The positive answer on the leftover-cart dialog, followed by idling the main looper to
        // run its posted work, empties the session cart to 0.
        dialogs.get(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, session.getCartCount());
    }

    @Test
    public void tabsShowHomeThenTheComboCategoriesThenTheCategories() {
        // a first start: the home screen is made before the service has stored anything
        TabLayout tabs = home(newMobile()).findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        // Running the started service afterwards adds tabs to the same layout without rebuilding
        // the screen: HOME, the 2 combo categories, then the 3 categories.
        FoodKiwiService service = runStartedService(FoodKiwiService.class);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("HOME", "Combos", "Family Meals", "Burgers", "Pizza", "Drinks"), titles);
    }

    @Test
    public void homeTabShowsTheStoredFeaturedItemsAndRefreshesThem() throws Exception {
        // fillStore fills the store, but the featured list stays empty until a refresh is made.
        fillStore();
        MainActivity main = home(null);
        SongFragment home = (SongFragment) page(main, 0);
        RecyclerView list = home.getView().findViewById(R.id.song_list);
        assertEquals(0, list.getAdapter().getItemCount());

        // refresh pulls the fragment's swipe refresh, and its rows arrive later, so the count of 2
        // is awaited.
        refresh(home);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Classic Burger", text(row(list, 0), R.id.person_name));
        // The "$" prefix is the currency stored in the store.
        assertEquals("$6.50", text(row(list, 0), R.id.price));
        // priced by option: the minimum price
        assertEquals("$8.00", text(row(list, 1), R.id.price));
        // the slides come in their own answer, and the slider turns on its own: its first slide
        waitFor(() -> new DataManager(app).getSliderDataManager().getAll().size() == 2);
        SliderLayout slider = home.getView().findViewById(R.id.slider);
        // Moving to position 0 without animation makes the current slide the first one, whichever
        // slide the auto-turn had reached.
        slider.setCurrentPosition(0, false);
        assertEquals("Two burgers for one every Tuesday", slider.getCurrentSlider().getDescription());

        FeaturedMenuDataManager featured = new DataManager(app).getFeaturedMenuDataManager();
        FeaturedMenuData burger = featured.getAll().get(0);
        burger.setMenu_status("Not Available");
        // The burger's status is saved as "Not Available" and updateData redraws the list from the
        // store, so row 0 gets the overlay.
        featured.createOrUpdate(burger);
        home.updateData();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.view_background).getVisibility());
        row(list, 0).findViewById(R.id.person_photo).performClick();
        assertEquals("This item is out of stock", ShadowToast.getTextOfLatestToast());
        // A tap on an out-of-stock photo only toasts; null shows that no detail screen was
        // started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSlidesTurnAgainWhenTheAppComesBack() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SongFragment home = (SongFragment) page(main.get(), 0);
        refresh(home);
        waitFor(() -> new DataManager(app).getSliderDataManager().getAll().size() == 2);
        SliderLayout slider = home.getView().findViewById(R.id.slider);
        // A full stop and restart cycle; afterwards the slider must move on by itself.
        main.pause().stop().restart().resume();
        // The current description is captured once, and the wait ends when another slide is shown.
        String shown = slider.getCurrentSlider().getDescription();
        waitFor(() -> !shown.equals(slider.getCurrentSlider().getDescription()));
    }

    @Test
    public void leavingBeforeARefreshIsAnsweredStillStoresTheSlides() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SongFragment home = (SongFragment) page(main.get(), 0);
        // the pull, without the second that the refresh waits
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.getView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // The activity is destroyed before the delayed second has run on the main looper; idleFor
        // then runs that second, and the slides must still reach the store.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> new DataManager(app).getSliderDataManager().getAll().size() == 2);
    }

    @Test
    public void categoryTabListsItsMenuWithTheOutOfStockOverlay() {
        fillStore();
        MainActivity main = home(null);
        // Page 3 is the first category tab, since pages 0 to 2 are HOME and the two combo
        // categories.
        RecyclerView list = page(main, 3).getView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // In the stored data only "Veggie Burger" is out of stock, so only its row has the
            // overlay, whatever its position.
            boolean veggie = text(row(list, i), R.id.txtName).equals("Veggie Burger");
            assertEquals(veggie ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.view_background).getVisibility());
        }
        assertEquals("$6.50", text(row(list, 0), R.id.txtPrice));
    }

    @Test
    public void comboTabOpensAComboOrSaysItIsOutOfStock() {
        fillStore();
        MainActivity main = home(null);
        // Page 1 is the first combo category tab.
        RecyclerView list = page(main, 1).getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Burger Combo", text(row(list, 0), R.id.person_name));
        assertEquals("$9.50", text(row(list, 0), R.id.price));
        // The second combo is out of stock, so its row has the overlay.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.view_background).getVisibility());

        // Add on the out-of-stock combo only toasts; add on the available one opens
        // ComboDetailActivity with its name.
        row(list, 1).findViewById(R.id.add).performClick();
        assertEquals("This item is out of stock", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        row(list, 0).findViewById(R.id.add).performClick();
        ComboDetailActivity combo = next(main, ComboDetailActivity.class);
        assertEquals("Burger Combo", text(combo.getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = home(null);
        // items and screens are parallel arrays, so item i must start screens[i]; drawer_menu
        // starts MainActivity again.
        int[] items = {R.id.drawer_menu, R.id.drawer_cart, R.id.drawer_orders, R.id.drawer_offer, R.id.drawer_today_offer,
                R.id.drawer_coupon_wallet, R.id.drawer_check_in, R.id.drawer_business, R.id.drawer_location,
                R.id.drawer_gallery, R.id.drawer_info, R.id.drawer_reservation};
        Class<?>[] screens = {MainActivity.class, ActivityCartNew.class, ActivityOrders.class, ActivityOffer.class,
                ActivityTodayOffer.class, CouponWallet.class, CheckInActivity.class, BusinessActivity.class,
                ActivityLocation.class, ActivityGallery.class, ActivityTabInformation.class, ActivityReservation.class};
        // getNextStartedActivity removes each intent it returns, so every pass reads the intent of
        // its own item.
        for (int i = 0; i < items.length; i++) {
            drawerMenu(main).performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // home: the tabs again, once another item was chosen
        drawerMenu(main).findItem(R.id.drawer_orders).setChecked(true);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        drawerMenu(main).performIdentifierAction(R.id.drawer_home, 0);
        // Idling the main looper lets the fragment transaction commit before the container is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        assertTrue(home instanceof LibraryFragment && home != tabs);

        // A guest sees the login item; choosing it starts ActivityLogin and finishes main.
        assertTrue(drawerMenu(main).findItem(R.id.login).isVisible());
        drawerMenu(main).performIdentifierAction(R.id.login, 0);
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
