package com.rennolor;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rennolor.activities.MainActivity;
import com.rennolor.helper.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the sign-in and rewards job tests share: a new user's number, the home screen of a user who
 * is logged in or a guest, its drawer, the rows of a list, the services the app started, and the
 * code of the phone sign-in stand-in's SMS.
 */
public abstract class JobTest extends AppTest {

    /** A number the server does not know yet. */
    public static String newMobile() {
        return "9" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** MainActivity of the user with that number and id, or of a guest when mobile is null. */
    public static MainActivity home(String mobile, String userId) {
        if (mobile != null) {
            new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(true, true, mobile, userId);
        }
        return open(MainActivity.class);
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

    /** Taps a drawer item of the home screen. */
    public static void drawer(MainActivity main, int itemId) {
        NavigationView navigationView = main.findViewById(R.id.navigation_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The row at that position, once the list is laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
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
}
