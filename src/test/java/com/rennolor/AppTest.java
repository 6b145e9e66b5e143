package com.rennolor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.rennolor.activities.MainActivity;
import com.rennolor.fragments.SongFragment;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.Cart;
import com.rennolor.services.FoodKiwiService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stub server started once for the JVM on the port of the app's
 * setting, waiting for the answers that arrive on the main thread, and the ways a user reaches
 * the screens (the home screen, its drawer and tabs, the rows of a list, the code of a sign-in).
 */
public abstract class AppTest {

    @Before
    public void startServer() {
        StubServer.start(URI.create(Config.SERVER_URL).getPort());
    }

    /**
     * Runs the main looper until the condition holds (answers of the server arrive there).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The activity that the given one started last, created, started and resumed.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the activity of that class is the one started last (an answer of the server
     * starts it), then opens it.
     */
    public static <T extends Activity> T whenStarted(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName());
        });
        return next(from, type);
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** A number the server does not know yet. */
    public static String newMobile() {
        return "9" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /**
     * MainActivity, as a user who allowed location sees it: of the user with that number and id,
     * or of a guest when mobile is null.
     */
    public static MainActivity home(String mobile, String userId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (mobile != null) {
            new SessionManager(app).createLoginSession(true, true, mobile, userId);
        }
        return open(MainActivity.class);
    }

    /** The home screen of the user with that number (user id "u" + number), or of a guest. */
    public static MainActivity home(String mobile) {
        return home(mobile, mobile == null ? null : "u" + mobile);
    }

    public static Menu drawerMenu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    /** Taps a drawer item of the home screen. */
    public static void drawer(MainActivity main, int itemId) {
        drawerMenu(main).performIdentifierAction(itemId, 0);
    }

    /** Taps a drawer item of the home screen and opens the activity it started. */
    public static <T extends Activity> T drawer(MainActivity main, int itemId, Class<T> type) {
        drawer(main, itemId);
        return next(main, type);
    }

    /**
     * The fragment of the home tab at that position, shown.
     */
    public static Fragment page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Pulls the HOME tab to refresh, as the finger does (its listener, then its delay).
     */
    public static void refresh(SongFragment home) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.getView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row at that position, once the list is laid out. */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /**
     * Runs FoodKiwiService as MainActivity starts it (Robolectric only records started services)
     * until it has stored every answer and stopped itself.
     */
    public static void fillStore() {
        ServiceController<FoodKiwiService> service = Robolectric.buildService(FoodKiwiService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** Runs the service of that class that the app started last (Robolectric only records it). */
    public static <T extends Service> T runStartedService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                found = intent;
            }
        }
        assertNotNull(type.getSimpleName() + " not started", found);
        return Robolectric.buildService(type, found).create().startCommand(0, 1).get();
    }

    /** The codes the phone sign-in stand-in sent to that number by SMS, oldest first. */
    public static List<String> smsCodes(String phone) {
        return ShadowLog.getLogsForTag("PhoneAuth").stream()
                .filter(log -> log.msg.startsWith("SMS to " + phone + ":"))
                .map(log -> log.msg.substring(log.msg.length() - 6))
                .collect(Collectors.toList());
    }

    /** Types a six-digit code into the six boxes, one digit each. */
    public static void typeCode(Activity screen, String code) {
        int[] boxes = {R.id.verify_otp1, R.id.verify_otp2, R.id.verify_otp3, R.id.verify_otp4,
                R.id.verify_otp5, R.id.verify_otp6};
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** A menu item's cart row of that price, for one piece. */
    public static Cart cart(String id, String price, String quantity) {
        Cart cart = new Cart();
        cart.setId(id);
        cart.setMenu_name(id);
        cart.setPrice(price);
        cart.setQuantity(quantity);
        cart.setTotal_price(price);
        cart.setType("menu");
        return cart;
    }

    public static String lastToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
