/*
 * Tests signing up through the sign-up screen, which each test reaches from the login screen's
 * sign-up button. The first test opens the screen once so that the service it starts can store the
 * loyalty list. It then reopens the screen to find that list in the spinner, sends a new number
 * and types the code sent for it on the verification screen. It expects the home screen and a
 * logged-in session for that number. The second test sends empty, malformed, blank and already
 * registered numbers, and expects a toast or a dialog for each with no next activity.
 */
package com.rennolor;

import android.app.Dialog;
import android.widget.EditText;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.rennolor.activities.ActivityLogin;
import com.rennolor.activities.ActivitySignUp;
import com.rennolor.activities.MainActivity;
import com.rennolor.activities.VerficationActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.helper.SessionManager;
import com.rennolor.services.FoodKiwiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up from the login screen: the loyalty programs, the phone check, the code, and the
 * registration that logs the new user in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTest {

    private static ActivitySignUp signUp() {
        ActivityLogin login = open(ActivityLogin.class);
        login.findViewById(R.id.login_sign_up).performClick();
        return next(login, ActivitySignUp.class);
    }

    /**
     * Types the number into the view with id input_password and presses sign_up; the outcome shows
     * later as a toast, a dialog or a started activity.
     */
    private static void send(ActivitySignUp signUp, String phone) {
        ((EditText) signUp.findViewById(R.id.input_password)).setText(phone);
        signUp.findViewById(R.id.sign_up).performClick();
    }

    @Test
    public void newNumberSignsUpAndIsLoggedIn() {
        // no loyalties stored yet: the screen has them fetched for its next opening
        signUp();
        // Runs the service the first opening started, so that its loyalty fetch can finish.
        runStartedService(FoodKiwiService.class);
        waitFor(() -> new DataManager(RuntimeEnvironment.getApplication()).getLoyaltyDataManager().getAll().size() == 2);
        ActivitySignUp signUp = signUp();
        MaterialSpinner spinner = signUp.findViewById(R.id.spinner);
        // The first item is a prompt, followed by the two stored loyalty names.
        assertEquals(Arrays.asList("Choose Loyalty Name", "Burger Club", "Pizza Club"), spinner.getItems());

        String mobile = newMobile();
        send(signUp, mobile);
        VerficationActivity verify = whenStarted(signUp, VerficationActivity.class);
        // The code is sent to the number with +91 in front, so the lookup uses that form.
        waitFor(() -> smsCodes("+91" + mobile).size() == 1);
        waitFor(() -> "OTP sent to your mobile".equals(lastToast()));
        typeCode(verify, smsCodes("+91" + mobile).get(0));
        verify.findViewById(R.id.btn_login_merchant_verify).performClick();
        whenStarted(verify, MainActivity.class);
        SessionManager session = new SessionManager(verify);
        assertTrue(session.isLoggedIn());
        assertEquals(mobile, session.getMobileNumber());
        assertFalse(session.getUserId().isEmpty());
    }

    @Test
    public void badOrRefusedNumberIsNotSignedUp() {
        ActivitySignUp signUp = signUp();
        send(signUp, "");
        assertEquals("Please enter your phone Number!", lastToast());
        send(signUp, "+12ab");
        assertEquals("Please enter your correct phone Number!", lastToast());
        // A blank number gets the same message as an empty one, not the malformed one.
        send(signUp, "   ");
        assertEquals("Please enter your phone Number!", lastToast());

        send(signUp, "9876543210");
        // The refusal arrives later, so the test waits until a shown dialog has a text_msg view.
        waitFor(() -> lastDialog() != null && lastDialog().findViewById(R.id.text_msg) != null);
        Dialog dialog = lastDialog();
        assertEquals("This number is already registered", text(dialog.getWindow().getDecorView(), R.id.text_msg));
        // No activity is started for a refused number.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }
}
