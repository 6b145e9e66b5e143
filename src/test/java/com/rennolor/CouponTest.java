/*
 * Drives the coupon screens through Robolectric. A new mobile's home screen opens the offers, adds
 * one coupon to its wallet and redeems it. The wallet, started with the extra "wallet" set to
 * "false", searches for coupons near a simulated GPS fix. A guest, whose home is opened with null,
 * is led toward the login screen instead. locationOn runs before every test so that the fix
 * nearbyAt sets is readable with GPS on. searchNear builds on nearbyAt and clears old toasts, so
 * its wait ends on either a filled list or a toast from that search.
 */
package com.rennolor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.activities.ActivityLogin;
import com.rennolor.activities.ActivityOffer;
import com.rennolor.activities.CouponDetailActivity;
import com.rennolor.activities.CouponWallet;
import com.rennolor.activities.MainActivity;
import com.rennolor.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon wallet: the coupons a mobile added and has not redeemed, the coupons near the GPS
 * position, and the login prompt of a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends AppTest {

    /**
     * The application Robolectric creates for each test; its shadow keeps the granted permission
     * and the shadowed location service that nearbyAt feeds later.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void locationOn() {
        // Granting fine location and enabling the GPS provider before every test means any wallet
        // built in nearby mode starts with a readable provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This is the same LocationManager shadow that nearbyAt calls simulateLocation on, so both
        // steps act on one service.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void walletHoldsAddedCouponsUntilRedeemed() {
        // A fresh number from newMobile keeps this mobile's wallet to the single coupon added
        // below, which is what the count of exactly 1 relies on.
        MainActivity main = home(newMobile());
        ActivityOffer offers = drawer(main, R.id.drawer_offer, ActivityOffer.class);
        RecyclerView list = offers.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Row 1 of the offers list is the coupon that later shows as "Free lemonade" in the
        // wallet.
        row(list, 1).performClick();
        CouponDetailActivity detail = next(offers, CouponDetailActivity.class);
        detail.findViewById(R.id.add_to_wallet_btn).performClick();
        assertEquals("Coupon Successfully Added to Wallet", lastToast());
        // After the add, the detail hands control back to MainActivity, and the test keeps using
        // the same main for every later drawer choice.
        next(detail, MainActivity.class);

        // the offers of this mobile know it: its detail no longer offers the wallet
        ActivityOffer again = drawer(main, R.id.drawer_offer, ActivityOffer.class);
        RecyclerView mine = again.findViewById(R.id.recycler_view);
        waitFor(() -> mine.getAdapter() != null);
        row(mine, 1).performClick();
        // The same row is opened again through a second offers screen, so the hidden button
        // reflects what was stored for this mobile.
        assertEquals(View.GONE, next(again, CouponDetailActivity.class).findViewById(R.id.add_to_wallet_btn).getVisibility());

        CouponWallet wallet = drawer(main, R.id.drawer_coupon_wallet, CouponWallet.class);
        RecyclerView coupons = wallet.findViewById(R.id.recycler_view);
        // Rows arrive after the screen opens, so the test waits for any row first and then asserts
        // the exact count.
        waitFor(() -> coupons.getAdapter().getItemCount() > 0);
        assertEquals(1, coupons.getAdapter().getItemCount());
        assertEquals("Free lemonade", rowText(coupons, 0, R.id.person_age));

        // redeemed, it leaves the wallet
        row(coupons, 0).performClick();
        CouponDetailActivity inWallet = next(wallet, CouponDetailActivity.class);
        inWallet.findViewById(R.id.redeem_btn).performClick();
        // The redeem button opens a confirmation dialog, and continue1 is its confirming button.
        lastDialog().findViewById(R.id.continue1).performClick();
        // Redeeming answers later, so the toast is awaited rather than read at once.
        waitFor(() -> "Coupon Successfully Redeemed".equals(ShadowToast.getTextOfLatestToast()));
        next(inWallet, MainActivity.class);
        drawer(main, R.id.drawer_coupon_wallet, CouponWallet.class);
        // With its only coupon redeemed, reopening the wallet yields the empty-result toast
        // instead of rows.
        waitFor(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nearbyListsTheCouponsNearThePosition() {
        MainActivity main = home(newMobile());
        // Both coupons at this position come back in list order, which searchNear joins with a
        // comma.
        assertEquals("20% off burgers,Free lemonade", searchNear(12.9716, 77.5946));
        assertEquals("10% off pizza", searchNear(40.7484, -73.9857));
        // Chennai: 290 km from both Bengaluru coupons, past 100 miles
        assertEquals("", searchNear(13.0827, 80.2707));
        // A position with no coupons at all; the toast read next is the one left by this search,
        // because searchNear resets toasts before each tap.
        assertEquals("", searchNear(-33.8688, 151.2093));
        assertEquals("No near by result found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestsAreAskedToLogIn() {
        // Passing null opens the home screen with no mobile, so the user is a guest.
        MainActivity main = home(null);
        CouponWallet wallet = drawer(main, R.id.drawer_coupon_wallet, CouponWallet.class);
        assertEquals("Please log in first.", text(lastDialog().getWindow().getDecorView(), R.id.text_msg));
        // Declining the login prompt finishes the wallet, which isFinishing confirms.
        lastDialog().findViewById(R.id.not_now).performClick();
        assertTrue(wallet.isFinishing());

        ActivityOffer offers = drawer(main, R.id.drawer_offer, ActivityOffer.class);
        RecyclerView list = offers.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is used here; the guest prompt appears on add whichever coupon is chosen.
        row(list, 0).performClick();
        CouponDetailActivity detail = next(offers, CouponDetailActivity.class);
        detail.findViewById(R.id.add_to_wallet_btn).performClick();
        Dialog prompt = lastDialog();
        assertEquals("Please log in first.", text(prompt.getWindow().getDecorView(), R.id.text_msg));
        // Accepting the prompt starts ActivityLogin from the coupon detail.
        prompt.findViewById(R.id.continue1).performClick();
        next(detail, ActivityLogin.class);
    }

    @Test
    public void guestSearchesNearbyOnceLoggedIn() {
        // This test never calls home, so the first search tap runs with no session.
        CouponWallet near = nearbyAt(12.9716, 77.5946);
        View search = near.findViewById(R.id.search_near_by);
        search.performClick();
        // Backing out of the prompt must leave the progress layout hidden and the button enabled;
        // otherwise the later taps on the same button would do nothing.
        lastDialog().onBackPressed();
        assertEquals(View.GONE, near.findViewById(R.id.progressbar_layout).getVisibility());
        assertTrue(search.isEnabled());

        // logs in from the prompt and comes back: the search takes the new number
        search.performClick();
        // Accepting the prompt this time starts the login screen.
        lastDialog().findViewById(R.id.continue1).performClick();
        next(near, ActivityLogin.class);
        String mobile = newMobile();
        // The session for a new mobile is written directly, so the next tap on the same search
        // button finds a logged-in user.
        new SessionManager(app).createLoginSession(true, true, mobile, "u" + mobile);
        search.performClick();
        RecyclerView list = near.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // These are the same two coupons that searchNear finds at this position in
        // nearbyListsTheCouponsNearThePosition.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The wallet in nearby mode, opened at that GPS position. */
    private CouponWallet nearbyAt(double latitude, double longitude) {
        // The fix is tagged with the GPS provider, the one locationOn enabled.
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        // The fix is set before the activity is built and set up, so it is already current while
        // the wallet starts.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(position);
        // The "wallet" extra is the string "false", not a boolean; it opens the wallet in nearby
        // mode instead of listing saved coupons.
        return Robolectric.buildActivity(CouponWallet.class,
                new Intent(app, CouponWallet.class).putExtra("wallet", "false")).setup().get();
    }

    /**
     * Opens the wallet in nearby mode at that GPS position and taps the search: the names of the
     * coupons listed, or "" when the search found none.
     */
    private String searchNear(double latitude, double longitude) {
        CouponWallet near = nearbyAt(latitude, longitude);
        // Clearing earlier toasts makes the wait below end on a toast from this search, not on one
        // left by an earlier search.
        ShadowToast.reset();
        near.findViewById(R.id.search_near_by).performClick();
        RecyclerView list = near.findViewById(R.id.recycler_view);
        // The wait ends on either outcome: rows arrived, or a toast appeared while the list stayed
        // empty.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || ShadowToast.getLatestToast() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Names are joined with commas and no spaces, so rows "A" and "B" give "A,B", and no
            // rows give "".
            names.append(i > 0 ? "," : "").append(rowText(list, i, R.id.person_age));
        }
        return names.toString();
    }
}
