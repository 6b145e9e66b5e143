/*
 * Drives the nearby-store search end to end under Robolectric. deviceAt sets a simulated GPS fix
 * with location permission granted, and search taps the search button and returns the result list.
 * Each test then waits on the app's later answer before it checks rows, toasts or controls. The
 * three cases are a hit that opens a store page, the distance cut-off, and an answer that ends
 * without rows.
 */
package com.rennolor;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.activities.BusinessActivity;
import com.rennolor.activities.MainActivity;
import com.rennolor.activities.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stores near by: the search from the GPS position, the nearby filter, and a store's page.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest extends AppTest {

    /** The device is at that position, with GPS on and location allowed. */
    private static void deviceAt(double latitude, double longitude) {
        // The permissions are granted and the GPS provider enabled before the fix is simulated, so
        // the app finds a usable provider with a known position. A later call replaces the fix,
        // which is how the cut-off test moves the device between searches.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * The list is returned straight after the click, before any result is in, so every caller
     * waits on its adapter or on another sign that the answer has arrived.
     */
    private static RecyclerView search(Activity business) {
        business.findViewById(R.id.search_near_by).performClick();
        return business.findViewById(R.id.recycler_view);
    }

    @Test
    public void nearbyStoreOpensItsPage() {
        deviceAt(12.9716, 77.5946);
        MainActivity main = home(null, null);
        drawer(main, R.id.drawer_business);
        BusinessActivity business = next(main, BusinessActivity.class);
        RecyclerView list = search(business);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list row joins the address parts with spaces, while the store page below shows the
        // same address separated by commas.
        assertEquals("12 MG Road Bengaluru Karnataka India", text(row(list, 0), R.id.business_name));

        row(list, 0).performClick();
        View store = next(business, StoreActivity.class).getWindow().getDecorView();
        assertEquals("Rennolor MG Road", text(store, R.id.store_name));
        assertEquals("12 MG Road, Bengaluru, Karnataka, India", text(store, R.id.store_address));
        assertEquals("https://rennolor.example/mg-road", text(store, R.id.store_website));
        assertEquals("20% off burgers on Tuesday", text(store, R.id.store_offer));
    }

    /**
     * Kilometres become degrees of latitude at 111.2 km a degree. 1500 km is about 13.49 degrees,
     * putting the device near 26.46 N, and 1720 km is about 15.47 degrees. Both Bengaluru stores
     * must appear at the first position and none at the second, so the cut-off lies between the
     * two.
     */
    @Test
    public void storesWithinAboutSixteenHundredKilometresAreNear() {
        // 1500 km north of the Bengaluru stores: both of them, not the one in New York
        deviceAt(12.9716 + 1500 / 111.2, 77.5946);
        RecyclerView list = search(open(BusinessActivity.class));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("80 Feet Road, Koramangala Bengaluru Karnataka India", text(row(list, 1), R.id.business_name));

        // 1720 km north: none
        deviceAt(12.9716 + 1720 / 111.2, 77.5946);
        BusinessActivity far = open(BusinessActivity.class);
        RecyclerView none = search(far);
        // The wait is on the toast, not the row count, because an empty list looks the same before
        // the answer as after it. The visible button afterwards shows the search is offered again.
        waitFor(() -> "No near by result found".equals(lastToast()));
        assertEquals(0, none.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, far.findViewById(R.id.search_near_by).getVisibility());
    }

    @Test
    public void anAnswerLackingAFieldEndsTheSearch() {
        // in Sydney, whose store has no special_offer: the search ends and can be made again
        deviceAt(-33.8688, 151.2093);
        BusinessActivity business = open(BusinessActivity.class);
        search(business);
        // A hidden progress layout is the only sign waited on here, since this answer gives
        // neither rows nor an asserted toast.
        waitFor(() -> business.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE);
        assertTrue(business.findViewById(R.id.search_near_by).isEnabled());
    }
}
