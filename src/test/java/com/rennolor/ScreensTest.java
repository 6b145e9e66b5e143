/*
 * Opens screens from the drawer and from the home grid and checks their toolbar titles. It also
 * checks the locations list with its local table, and how opened push notifications are logged.
 * Titles are read through title, which casts the view with id toolbar, so every checked screen
 * needs that Toolbar. The grid test runs FoodKiwiService and waits for the three stored categories
 * before opening the category list.
 */
package com.rennolor;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.rennolor.activities.ActivityAbout;
import com.rennolor.activities.ActivityCartNew;
import com.rennolor.activities.ActivityCategory;
import com.rennolor.activities.ActivityGallery;
import com.rennolor.activities.ActivityLocation;
import com.rennolor.activities.ActivityNews;
import com.rennolor.activities.ActivityReservation;
import com.rennolor.activities.ActivityTabInformation;
import com.rennolor.activities.ActivityTabSocial;
import com.rennolor.activities.MainActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.LocationDataManager;
import com.rennolor.models.LocationData;
import com.rennolor.services.FoodKiwiService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/**
 * The restaurant's locations, the screens of the drawer and of the home grid, and opened push
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    private static String title(Activity activity) {
        // Reads the title from the androidx Toolbar with id toolbar; an absent view or another
        // type throws and fails the test.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void locationsShowWithTheirHoursAndAreKept() {
        MainActivity main = home(null, null);
        drawer(main, R.id.drawer_location);
        ActivityLocation location = next(main, ActivityLocation.class);
        assertEquals("Locations", title(location));
        RecyclerView list = location.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("12 MG Road, Bengaluru 560001", text(row(list, 0), R.id.location_address));
        // Hours show as opening and closing time joined by " - ".
        assertEquals("10:00 - 22:00", text(row(list, 0), R.id.location_hours));

        // opened again: the server's answer replaces the table's rows (new row ids 3 and 4)
        LocationDataManager table = new DataManager(main).getLocationDataManager();
        // After the first open, the table holds one row per location.
        assertEquals(2, table.getAll().size());
        open(ActivityLocation.class);
        // Reopening fetches again and the fresh rows get ids 3 and 4, so waiting for id 4 waits
        // for the replacement to finish.
        waitFor(() -> table.getAll().stream().anyMatch(l -> l.getId() == 4));
        // Still only locations 1 and 2: the rows were replaced, not appended.
        assertEquals(List.of("1", "2"), table.getAll().stream().map(LocationData::getLocation_id).sorted()
                .collect(Collectors.toList()));
    }

    @Test
    public void drawerAndHomeGridScreensOpenWithTheirTitles() {
        MainActivity main = home(null, null);
        // Runs the service that stores the categories the category screen lists at the end.
        runStartedService(FoodKiwiService.class);
        waitFor(() -> new DataManager(main).getCategoryDataManager().getAll().size() == 3);
        drawer(main, R.id.drawer_gallery);
        assertEquals("Gallery", title(next(main, ActivityGallery.class)));
        drawer(main, R.id.drawer_info);
        assertEquals("Information", title(next(main, ActivityTabInformation.class)));

        // the HOME tab's grid: each tile opens the screen that it names
        RecyclerView grid = page(main, 0).getView().findViewById(R.id.home_grid);
        // Grid order: tile i is expected to open screens.get(i).
        List<Class<? extends Activity>> screens = List.of(ActivityCategory.class, ActivityCartNew.class,
                ActivityReservation.class, ActivityGallery.class, ActivityNews.class, ActivityLocation.class,
                ActivityTabSocial.class, ActivityTabInformation.class, ActivityAbout.class);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < screens.size(); i++) {
            row(grid, i).performClick();
            // Each tile's own title must equal the toolbar title of the screen it opened.
            assertEquals(text(row(grid, i), R.id.title), title(next(main, screens.get(i))));
            tiles.add(text(row(grid, i), R.id.title));
        }
        assertEquals(List.of("Categories", "Cart", "Reservation", "Gallery", "News", "Locations", "Social",
                "Information", "About"), tiles);

        row(grid, 0).performClick();
        ActivityCategory category = next(main, ActivityCategory.class);
        RecyclerView list = category.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.title));
        }
        // The categories appear in their stored order.
        assertEquals(List.of("Burgers", "Pizza", "Drinks"), names);
    }

    @Test
    public void openedNotificationReachesTheApp() throws Exception {
        // A notification carrying customkey logs its value, and one opened with an action id logs
        // the button pressed.
        OneSignal.handleNotificationOpen(new JSONObject("{\"customkey\":\"menu\"}"), null);
        OneSignal.handleNotificationOpen(null, "view");
        List<String> logs = ShadowLog.getLogsForTag("OneSignalExample").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // Exactly these two lines in this order; any extra log under the tag fails the test.
        assertEquals(List.of("customkey set with value: menu", "Button pressed with id: view"), logs);
    }
}
