/*
 * Exercises ComboDetailActivity, where each option group of a combo is a ViewPager page of radio
 * rows and Next moves on until the last page turns it into Add to Cart. The price label follows
 * the picks, and a completed combo is written to DBHelper with its picks folded into the row name.
 * That name is the key: the same picks raise an existing row, and different picks make a new one.
 * Helpers find options by group header and option name, so each test reads as a sequence of taps.
 */
package com.rennolor;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennolor.activities.ComboDetailActivity;
import com.rennolor.activities.MainActivity;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.Combo;
import com.rennolor.utilities.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The combo job: a combo's option groups page by page, its total, and "Add to Cart" into
 * the DBHelper cart; then the rules of the selection limit, the group check, the availability
 * answer and the cart rows. A tall screen shows every option of a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ComboTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void comboFromItsTabGoesToTheCartAndAgainRaisesItsQuantity() {
        fillStore();
        MainActivity main = home(null);
        // Page 1 of the home pager holds the combo list, and row 0 there is the burger combo.
        RecyclerView combos = page(main, 1).getView().findViewById(R.id.recycler_view);
        for (int time = 1; time <= 2; time++) {
            row(combos, 0).findViewById(R.id.add).performClick();
            ComboDetailActivity detail = next(main, ComboDetailActivity.class);
            // The price starts at the base 9.50 and Lemonade raises it to 10.00. Fries with Onion
            // Rings then gives 11.00, and since Onion Rings alone also gives 11.00 in the locale
            // test, Fries adds nothing.
            assertEquals("Price :$9.50", price(detail));
            pick(detail, "Choose a drink", "Lemonade");
            assertEquals("Price :$10.00", price(detail));
            assertEquals("Next", text(root(detail), R.id.btn_next));
            detail.findViewById(R.id.btn_next).performClick();
            assertEquals("Add to Cart", text(root(detail), R.id.btn_next));
            pick(detail, "Choose up to two sides", "Fries", "Onion Rings");
            assertEquals("Price :$11.00", price(detail));
            detail.findViewById(R.id.btn_next).performClick();
            waitFor(detail::isFinishing);
            assertEquals("Success add product to cart", ShadowToast.getTextOfLatestToast());
        }
        // The second pass picks the same options, so it raises the one row to quantity 2 and total
        // 2 × 11.0 = 22.0 rather than adding a row. The name is the combo name followed by each
        // pick, each with a trailing space.
        assertEquals(Arrays.asList(Arrays.asList(101L, "Burger Combo Lemonade Fries Onion Rings ", 2, 22.0, 11.0, "burger_combo.png", "combo")),
                new DBHelper(app).getAllData());
    }

    @Test
    public void eachGroupNeedsAPickWithinItsLimit() {
        // Tapping Cola twice unpicks it, leaving the drink group empty. Of the sides only Fries
        // and None stay, and neither adds to the price, so it is back at 9.50. The group check
        // then refuses the add and nothing is stored.
        ComboDetailActivity detail = detail("1", 0);
        // a drink without a price, picked and unpicked, leaves the group with no pick
        pick(detail, "Choose a drink", "Cola", "Cola");
        detail.findViewById(R.id.btn_next).performClick();
        pick(detail, "Choose up to two sides", "Fries", "Onion Rings", "None");
        // a third side drops the one picked last, and its price
        assertFalse(option(detail, "Choose up to two sides", "Onion Rings").isChecked());
        assertTrue(option(detail, "Choose up to two sides", "None").isChecked());
        assertEquals("Price :$9.50", price(detail));
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals("Please select one item from each", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertTrue(new DBHelper(app).getAllData().isEmpty());
    }

    @Test
    public void theServerCanRefuseAnOutOfStockCombo() {
        // Position 1 of category "1" is the pizza combo. The refusal arrives as the availability
        // answer, so the form stays open and DBHelper stays empty.
        ComboDetailActivity pizza = detail("1", 1);
        pick(pizza, "Choose a pizza", "Margherita");
        pizza.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "Pizza Combo is out of stock".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pizza.isFinishing());
        assertTrue(new DBHelper(app).getAllData().isEmpty());
    }

    @Test
    public void otherPicksMakeAnotherRowAndARepeatRaisesOnlyItsOwn() {
        // The first and third runs share picks and therefore one row: quantity 2 and total 19.0 =
        // 2 × 9.5. Lemonade with Fries stays a row of its own at 10.0, and the rows keep the order
        // in which they were first added.
        String[][] picks = {{"Cola", "Fries"}, {"Lemonade", "Fries"}, {"Cola", "Fries"}};
        for (String[] pick : picks) {
            ComboDetailActivity detail = detail("1", 0);
            pick(detail, "Choose a drink", pick[0]);
            detail.findViewById(R.id.btn_next).performClick();
            pick(detail, "Choose up to two sides", pick[1]);
            detail.findViewById(R.id.btn_next).performClick();
            waitFor(detail::isFinishing);
        }
        assertEquals(Arrays.asList(
                Arrays.asList(101L, "Burger Combo Cola Fries ", 2, 19.0, 9.5, "burger_combo.png", "combo"),
                Arrays.asList(101L, "Burger Combo Lemonade Fries ", 1, 10.0, 10.0, "burger_combo.png", "combo")),
                new DBHelper(app).getAllData());
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void aCommaLocaleKeepsTheTotalReadable() {
        ComboDetailActivity detail = detail("1", 0);
        pick(detail, "Choose a drink", "Lemonade");
        detail.findViewById(R.id.btn_next).performClick();
        pick(detail, "Choose up to two sides", "Onion Rings");
        assertEquals("Price :$11.00", price(detail));
    }

    /**
     * The detail of a stored combo (category id, position), as ComboAdapter starts it.
     */
    private ComboDetailActivity detail(String category, int position) {
        // fillStore runs on every call, including each pass of the repeat test, before the combo
        // list of that category is read.
        fillStore();
        Combo combo = new SessionManager(app).getCombos(category).get(position);
        Activity caller = Robolectric.setupActivity(Activity.class);
        ComboDetailActivity.start(caller, combo);
        return next(caller, ComboDetailActivity.class);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String price(ComboDetailActivity detail) {
        // The price label is the btn_skip view.
        return text(root(detail), R.id.btn_skip);
    }

    /**
     * Taps the options of that group's page, in that order.
     */
    private static void pick(ComboDetailActivity detail, String group, String... names) {
        for (String name : names) {
            option(detail, group, name).performClick();
        }
    }

    private static RadioButton option(ComboDetailActivity detail, String group, String name) {
        // Only pages the pager has already built are searched, so an option is found only once its
        // group's page is current or next to it. A page matches by its header "group : " and a row
        // by its name.
        ViewPager pager = detail.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (text(page, R.id.text).equals(group + " : ")) {
                RecyclerView options = page.findViewById(R.id.recycler_view);
                for (int j = 0; j < options.getAdapter().getItemCount(); j++) {
                    if (text(row(options, j), R.id.name).equals(name)) {
                        return row(options, j).findViewById(R.id.radio);
                    }
                }
            }
        }
        // A missing option fails the test with an AssertionError naming the option and its group,
        // rather than a null pointer at the tap.
        throw new AssertionError("no option " + name + " in " + group);
    }
}
