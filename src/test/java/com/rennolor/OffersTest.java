/*
 * Drives the offer screens through the drawer and checks what they show. One test checks that the
 * Offers list fills with three rows and that a tapped row opens the coupon detail. The other feeds
 * two beacon sightings through the app's scan callback and redeems one of the resulting today's
 * offers, which drops its id from the stored offers. It then checks that a second redeem of the
 * same offer is refused and the detail stays open. Both redeem attempts go through the redeem
 * helper's tap-and-confirm step.
 */
package com.rennolor;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.activities.ActivityOffer;
import com.rennolor.activities.ActivityTodayOffer;
import com.rennolor.activities.CouponDetailActivity;
import com.rennolor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.rennolor.BeaconTest.iBeacon;
import static com.rennolor.BeaconTest.startApp;
import static com.rennolor.BeaconTest.storedOffers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The offers screen of the drawer and the coupon detail that a tap on an offer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersTest extends AppTest {

    @Test
    public void offersOpenTheirDetail() {
        MainActivity main = home(newMobile());
        ActivityOffer offers = drawer(main, R.id.drawer_offer, ActivityOffer.class);
        assertEquals("Offers", offers.getSupportActionBar().getTitle().toString());
        RecyclerView list = offers.findViewById(R.id.recycler_view);
        // The adapter is only present once the offers have loaded, so the count and row text are
        // read after this condition holds.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Free lemonade", rowText(list, 1, R.id.person_age));
        // With rows in the list, the empty-state view stays GONE.
        assertEquals(View.GONE, offers.findViewById(R.id.offer_empty).getVisibility());

        row(list, 1).performClick();
        next(offers, CouponDetailActivity.class);
    }

    @Test
    public void redeemedOfferLeavesTodayOffers() throws Exception {
        BluetoothAdapter.LeScanCallback scan = startApp(newMobile());
        MainActivity main = BeaconTest.main;
        // Two distinct iBeacons at the same signal strength; the stored offers become "1,2", one
        // id per sighting, before the drawer is opened.
        scan.onLeScan(null, -60, iBeacon(100));
        scan.onLeScan(null, -60, iBeacon(200));
        waitFor(() -> storedOffers().equals("1,2"));
        ActivityTodayOffer today = drawer(main, R.id.drawer_today_offer, ActivityTodayOffer.class);
        RecyclerView list = today.findViewById(R.id.offer_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("20% off burgers", rowText(list, 1, R.id.person_name));
        // The click goes to view_background inside the row, not to the row itself.
        row(list, 1).findViewById(R.id.view_background).performClick();

        CouponDetailActivity detail = next(today, CouponDetailActivity.class);
        redeem(detail);
        assertEquals("Coupon Successfully Redeemed", lastToast());
        next(detail, MainActivity.class);
        // After the redeem only "2" is left: the redeemed offer's id 1 was removed from the stored
        // ids.
        assertEquals("2", storedOffers());

        // once only: the server refuses a second redeem, and the detail stays open
        ActivityOffer offers = drawer(main, R.id.drawer_offer, ActivityOffer.class);
        RecyclerView all = offers.findViewById(R.id.recycler_view);
        waitFor(() -> all.getAdapter() != null);
        // In the full Offers list the redeemed offer sits at position 0.
        assertEquals("20% off burgers", rowText(all, 0, R.id.person_age));
        row(all, 0).performClick();
        CouponDetailActivity again = next(offers, CouponDetailActivity.class);
        redeem(again);
        // The refusal toast appears only after the server answers, so it is waited for rather than
        // read once.
        waitFor(() -> "Error while redeem coupon".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** Taps Redeem and confirms. */
    private static void redeem(CouponDetailActivity detail) {
        // Redeem first opens a confirmation dialog, and its message is checked before Continue is
        // pressed, so the redeem request starts only after that confirmation.
        detail.findViewById(R.id.redeem_btn).performClick();
        Dialog confirm = lastDialog();
        assertEquals("Redeem this coupon now? It can be used only once.",
                text(confirm.getWindow().getDecorView(), R.id.text_msg));
        confirm.findViewById(R.id.continue1).performClick();
    }
}
