/*
 * Checks the reward wallet end to end and its adapter on its own. The first test credits 12 points
 * to a new mobile through the API and buys the first reward for 10 points, then copies its code.
 * It is then refused the second reward for lack of points. The second test binds AdapterRewards to
 * two offers parsed from JSON and checks how offer type and isRedeem choose each row's text,
 * button and tap action.
 */
package com.rennolor;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rennolor.activities.ActivityRewards;
import com.rennolor.activities.MainActivity;
import com.rennolor.adapters.AdapterRewards;
import com.rennolor.model.RewardList;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reward wallet: its points, the reward offers, buying one with points, and its coupon code.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends AppTest {

    @Test
    public void buyingARewardSpendsPointsAndGivesItsCode() throws IOException {
        String mobile = newMobile();
        // Points are set on the server before the app opens, so the wallet's first load already
        // shows 12.
        ApiClient.getClient().create(ApiInterface.class).updateRewardWallet("12", mobile).execute();
        MainActivity main = home(mobile, "7");
        drawer(main, R.id.drawer_reward_wallet);
        ActivityRewards rewards = next(main, ActivityRewards.class);
        View screen = rewards.getWindow().getDecorView();
        RecyclerView list = rewards.findViewById(R.id.recycler_view);
        // Points and rows load separately, so both are waited for together.
        waitFor(() -> "12 points".equals(text(screen, R.id.rewards_points)) && list.getAdapter().getItemCount() == 2);
        assertEquals("10 points buy a reward for orders of $20 or more", text(screen, R.id.rewards_next));

        row(list, 0).findViewById(R.id.btn_apply).performClick();
        // 12 − 10 leaves 2 points, and the bought row's button turns into Copy Code.
        waitFor(() -> "2 points".equals(text(screen, R.id.rewards_points))
                && "Copy Code".equals(text(row(list, 0), R.id.btn_apply)));
        // The coupon code is "RW1-" followed by the mobile from its seventh character on.
        String code = "RW1-" + mobile.substring(6);
        assertEquals(code, text(row(list, 0), R.id.description));
        // With the 10-point reward bought, the hint moves on to the 25-point one.
        assertEquals("25 points buy a reward for orders of $30 or more", text(screen, R.id.rewards_next));

        // A second tap on a bought reward copies its code to the clipboard instead of buying
        // again.
        row(list, 0).findViewById(R.id.btn_apply).performClick();
        ClipboardManager clipboard = (ClipboardManager) rewards.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, 1).findViewById(R.id.btn_apply).performClick();
        // With 2 points against the 25 needed, the toast names both numbers and the button stays
        // Buy.
        waitFor(() -> "This reward needs 25 points; you have 2".equals(lastToast()));
        assertEquals("Buy", text(row(list, 1), R.id.btn_apply));
    }

    @Test
    public void offerTextAndButtonFollowItsTypeAndWhetherItIsBought() {
        Gson gson = new Gson();
        // Gson's fromJson on a string parses leniently, so unquoted keys and single quotes are
        // accepted. Offer 1 is an OFF amount that is already redeemed; offer 2 is a percent offer
        // not yet bought.
        List<RewardList> offers = Arrays.asList(
                gson.fromJson("{id:'1',offer_type:'OFF',offer_amount:'5',minimum_requirement:'20',isRedeem:'1',"
                        + "coupon_code:'RW1-0001',offer_expiry:'2030-06-30',valid_to:'2030-12-31'}", RewardList.class),
                gson.fromJson("{id:'2',offer_type:'percent',offer_amount:'15',minimum_requirement:'30',isRedeem:'0',"
                        + "coupon_code:'',offer_expiry:'2030-06-30',valid_to:'2030-12-31'}", RewardList.class));
        List<RewardList> bought = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // bought::add is the buy callback, so the list records each offer that the adapter passes
        // on for purchase.
        list.setAdapter(new AdapterRewards(context, offers, bought::add));

        View off = row(list, 0);
        // An OFF offer reads "$amount" followed by "off", while a percent offer reads "Get n%
        // off".
        assertEquals("$5off on order of amount $20", text(off, R.id.offer_code));
        assertEquals("Copy Code", text(off, R.id.btn_apply));
        assertEquals("RW1-0001", text(off, R.id.description));
        // The redeemed offer shows its offer_expiry (2030-06-30), while the unbought one below
        // shows valid_to (2030-12-31).
        assertEquals("Valid till 2030-06-30", text(off, R.id.expiry_date));
        off.findViewById(R.id.btn_apply).performClick();
        // Tapping Copy Code on a redeemed offer never reaches the buy callback.
        assertTrue(bought.isEmpty());

        View percent = row(list, 1);
        assertEquals("Get 15% off on order of amount $30", text(percent, R.id.offer_code));
        assertEquals("Buy", text(percent, R.id.btn_apply));
        assertEquals(View.GONE, percent.findViewById(R.id.description).getVisibility());
        assertEquals("Valid till 2030-12-31", text(percent, R.id.expiry_date));
        percent.findViewById(R.id.btn_apply).performClick();
        assertEquals(Arrays.asList(offers.get(1)), bought);
    }
}
