/*
 * Checks the loyalty check-in flow. Home starts a service that loads the programs into the
 * DataManager, and the drawer opens the check-in list. Tapping a row's check-in twice must raise
 * that program's punch count by one each time.
 */
package com.rennolor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.activities.CheckInActivity;
import com.rennolor.activities.MainActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.services.FoodKiwiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Checking in to a loyalty program from the drawer: each check-in adds a punch.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends AppTest {

    @Test
    public void eachCheckInAddsAPunch() {
        MainActivity main = home(newMobile(), "9");
        // The programs come through the service that home started. Running it and waiting until
        // the DataManager holds both programs fills the list before it opens.
        runStartedService(FoodKiwiService.class);
        waitFor(() -> new DataManager(main).getLoyaltyDataManager().getAll().size() == 2);
        drawer(main, R.id.drawer_check_in);
        CheckInActivity checkIn = next(main, CheckInActivity.class);
        View screen = checkIn.getWindow().getDecorView();
        RecyclerView list = checkIn.findViewById(R.id.recycler_view);
        assertEquals("Burger Club", text(row(list, 0), R.id.name));
        assertEquals("Pizza Club", text(row(list, 1), R.id.name));

        row(list, 0).findViewById(R.id.check_in).performClick();
        // Each answer rewrites the list message, so waiting on its exact text keeps the second tap
        // from being judged on the first answer. The count goes from 1 to 2 of 10.
        waitFor(() -> text(screen, R.id.list_message).equals("Thanks for your visit! Checked in to Burger Club: 1 of 10 punches."));
        row(list, 0).findViewById(R.id.check_in).performClick();
        waitFor(() -> text(screen, R.id.list_message).equals("Thanks for your visit! Checked in to Burger Club: 2 of 10 punches."));
    }
}
