/*
 * Opens ActivityMenuDetail for stored menu items and checks the options list, the running total
 * and what the add button puts in SessionManager's cart. The detail is opened either from the HOME
 * tab's featured list or, in detail, through ActivityMenuDetail.start from a plain Activity.
 * Ticking an option unticks the other one, and unticking brings back the item's own price. An item
 * with options needs one chosen, while an item without options is added at its price. A cart
 * line's id joins the menu id and its name: "21" and "Margherita (Large)" give "21Margherita
 * (Large)", and adding the same line again raises its quantity.
 */
package com.rennolor;

import android.app.Application;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.activities.ActivityMenuDetail;
import com.rennolor.activities.MainActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.fragments.SongFragment;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.Cart;
import com.rennolor.models.MenuData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menu job: a featured item's detail (its options one at a time, the running total)
 * adds it to the session's cart; then the rules of the option totals.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

    /**
     * The application whose SessionManager and DataManager hold the cart and the menu read by the
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void featuredItemGoesToTheCartAndAgainRaisesItsQuantity() throws Exception {
        fillStore();
        MainActivity main = home(null);
        // Page 0 is the HOME tab, whose featured list is filled only after a refresh.
        SongFragment featured = (SongFragment) page(main, 0);
        refresh(featured);
        RecyclerView list = featured.getView().findViewById(R.id.song_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Two passes with the same item and option must leave one cart line with quantity 2, not
        // two lines.
        for (int time = 1; time <= 2; time++) {
            row(list, 1).findViewById(R.id.person_photo).performClick();
            ActivityMenuDetail detail = next(main, ActivityMenuDetail.class);
            View root = detail.getWindow().getDecorView();
            assertEquals("Margherita", text(root, R.id.menu_detail_name));
            RecyclerView options = detail.findViewById(R.id.recycler_view);
            assertEquals(2, options.getAdapter().getItemCount());
            assertEquals("$12.00", text(row(options, 1), R.id.price));
            // Row 1 is the Large option at $12.00, so the total reads $12.00.
            row(options, 1).findViewById(R.id.checkbox).performClick();
            assertEquals("Total: $12.00", text(root, R.id.menu_detail_total));
            detail.findViewById(R.id.menu_detail_add).performClick();
            assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
            // A successful add toasts and finishes the detail.
            assertTrue(detail.isFinishing());
        }
        List<Cart> cart = new SessionManager(app).getCart();
        assertEquals(1, cart.size());
        Cart large = cart.get(0);
        // The option's name goes into both the id and the name; 2 times 12.00 gives the total
        // "24.00".
        assertEquals("21Margherita (Large)", large.getId());
        assertEquals("21", large.getItem_id());
        assertEquals("Margherita (Large)", large.getMenu_name());
        assertEquals("12.00", large.getPrice());
        assertEquals("2", large.getQuantity());
        assertEquals("24.00", large.getTotal_price());
        assertEquals("menu", large.getType());
    }

    @Test
    public void oneOptionAtATimeAddsItsPriceToTheItemsAndOneMustBeChosen() {
        fillStore();
        ActivityMenuDetail burger = detail(11);
        View root = burger.getWindow().getDecorView();
        RecyclerView options = burger.findViewById(R.id.recycler_view);
        // Before any option is chosen, the total is the burger's own price, $6.50.
        assertEquals("Total: $6.50", text(root, R.id.menu_detail_total));
        burger.findViewById(R.id.menu_detail_add).performClick();
        // The options exist but none is ticked, so the add is refused and the detail stays open.
        assertEquals("Please choose an option", ShadowToast.getTextOfLatestToast());
        assertFalse(burger.isFinishing());

        row(options, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("Total: $7.50", text(root, R.id.menu_detail_total));
        // Ticking row 1 replaces row 0: the total goes from $7.50 to $8.00, and row 0 is unticked.
        row(options, 1).findViewById(R.id.checkbox).performClick();
        assertEquals("Total: $8.00", text(root, R.id.menu_detail_total));
        // subMenuItemArrayList is a static field of ActivityMenuDetail that holds each option's
        // checked state.
        assertFalse(ActivityMenuDetail.subMenuItemArrayList.get(0).isChecked());
        row(options, 1).findViewById(R.id.checkbox).performClick();
        // Unticking the only ticked option brings the total back to $6.50.
        assertEquals("Total: $6.50", text(root, R.id.menu_detail_total));
        // ticked again, the box shows what the cart gets
        row(options, 1).findViewById(R.id.checkbox).performClick();
        assertTrue(((CheckBox) row(options, 1).findViewById(R.id.checkbox)).isChecked());
        // This adds "Classic Burger (Bacon)" at 8.00 as the first cart line.
        burger.findViewById(R.id.menu_detail_add).performClick();

        // an item without options costs its price
        ActivityMenuDetail cola = detail(31);
        // Cola has no options, so the add is accepted without a choice.
        assertEquals(0, ((RecyclerView) cola.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Total: $1.50", text(cola.getWindow().getDecorView(), R.id.menu_detail_total));
        cola.findViewById(R.id.menu_detail_add).performClick();

        List<Cart> cart = new SessionManager(app).getCart();
        // Cart lines keep the order they were added in: the burger first, then the cola.
        assertEquals("Classic Burger (Bacon)", cart.get(0).getMenu_name());
        assertEquals("8.00", cart.get(0).getTotal_price());
        assertEquals("31Cola", cart.get(1).getId());
        assertEquals("1.50", cart.get(1).getPrice());
    }

    @Test
    public void aReusedOptionRowShowsTheTickOfItsOwnOption() {
        fillStore();
        // Pizza 21 gets six options only in this object, which is passed straight to start and not
        // saved to the store.
        MenuData pizza = new DataManager(app).getMenuDataManager().getAll().stream()
                .filter(menu -> menu.getMenu_id() == 21).findFirst().get();
        // six sizes: more rows than the list keeps aside for reuse
        pizza.setSubmenu_list("[{\"name\":\"Small\",\"price\":\"8.00\"},{\"name\":\"Medium\",\"price\":\"10.00\"},"
                + "{\"name\":\"Large\",\"price\":\"12.00\"},{\"name\":\"Family\",\"price\":\"16.00\"},"
                + "{\"name\":\"Party\",\"price\":\"20.00\"},{\"name\":\"Giant\",\"price\":\"24.00\"}]");
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivityMenuDetail.start(caller, pizza);
        ActivityMenuDetail detail = next(caller, ActivityMenuDetail.class);
        RecyclerView options = detail.findViewById(R.id.recycler_view);
        row(options, 0).findViewById(R.id.checkbox).performClick();
        // Each of the six rows must show a tick only for its own option, Small at index 0.
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 0, ((CheckBox) row(options, i).findViewById(R.id.checkbox)).isChecked());
        }
        // The total follows the ticked Small option, $8.00.
        assertEquals("Total: $8.00", text(detail.getWindow().getDecorView(), R.id.menu_detail_total));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aCommaLocaleStillAddsTheOptionsPrice() {
        fillStore();
        ActivityMenuDetail burger = detail(11);
        row((RecyclerView) burger.findViewById(R.id.recycler_view), 1).findViewById(R.id.checkbox).performClick();
        assertEquals("Total: $8.00", text(burger.getWindow().getDecorView(), R.id.menu_detail_total));
    }

    /**
     * The detail of a stored menu item, started as its callers start it.
     */
    private ActivityMenuDetail detail(long menuId) {
        // If no stored item has this id, get throws NoSuchElementException.
        MenuData item = new DataManager(app).getMenuDataManager().getAll().stream()
                .filter(menu -> menu.getMenu_id() == menuId).findFirst().get();
        // The plain Activity caller only starts the detail through start, and next picks up the
        // started screen.
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivityMenuDetail.start(caller, item);
        return next(caller, ActivityMenuDetail.class);
    }
}
