/*
 * Drives ActivityLogin and then VerficationActivity against the server. submit types a mobile,
 * taps login, and returns the verification screen once the OTP toast has shown. smsCodes reads the
 * codes sent to the "+91"-prefixed number in the order they were sent, so a test can type the
 * right code or one with a single digit changed. Only a right code starts MainActivity and creates
 * a logged-in session; the other cases end in a toast and no session.
 */
package com.rennolor;

import android.widget.EditText;

import com.rennolor.activities.ActivityLogin;
import com.rennolor.activities.MainActivity;
import com.rennolor.activities.VerficationActivity;
import com.rennolor.app.AppConfig;
import com.rennolor.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in: the login screen's answer from the server, the code sent by SMS in the six boxes
 * of the verification screen, and the session that a right code creates.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /**
     * The server knows this number as registered, with user id "1".
     */
    private static final String REGISTERED = "9876543210";

    private static VerficationActivity submit(ActivityLogin login, String mobile) {
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        login.findViewById(R.id.login_button).performClick();
        // The verification screen is taken when started, and then the OTP toast is awaited,
        // because the SMS answer comes later.
        VerficationActivity verify = whenStarted(login, VerficationActivity.class);
        waitFor(() -> "OTP sent to your mobile".equals(lastToast()));
        return verify;
    }

    @Test
    public void registeredNumberLogsInWithTheSmsCode() {
        VerficationActivity verify = submit(open(ActivityLogin.class), REGISTERED);
        // resend: a new code replaces the first one
        verify.findViewById(R.id.resend_otp).performClick();
        // A resend produces a second code; the test waits until both are listed and then types the
        // newer one.
        waitFor(() -> smsCodes("+91" + REGISTERED).size() == 2);
        // a wrong third digit, then put right
        String code = smsCodes("+91" + REGISTERED).get(1);
        // Adding 1 modulo 10 changes only the third digit, so '7' becomes '8' and '9' becomes '0'.
        typeCode(verify, code.substring(0, 2) + (char) ('0' + (code.charAt(2) - '0' + 1) % 10) + code.substring(3));
        EditText third = verify.findViewById(R.id.verify_otp3);
        // Clearing the third box before typing the right digit puts the whole code back to right.
        third.setText("");
        third.setText(code.substring(2, 3));
        verify.findViewById(R.id.btn_login_merchant_verify).performClick();
        // The right code starts MainActivity, and the session then holds the number and user id
        // "1".
        whenStarted(verify, MainActivity.class);
        SessionManager session = new SessionManager(verify);
        assertTrue(session.isLoggedIn());
        assertEquals(REGISTERED, session.getMobileNumber());
        assertEquals("1", session.getUserId());
    }

    @Test
    public void wrongOrEmptyCodeDoesNotLogIn() {
        ActivityLogin login = open(ActivityLogin.class);
        VerficationActivity verify = submit(login, REGISTERED);
        // With all six boxes empty, verify only toasts.
        verify.findViewById(R.id.btn_login_merchant_verify).performClick();
        assertEquals("Enter Otp sent to your mobile number", lastToast());

        String code = smsCodes("+91" + REGISTERED).get(0);
        // The same shift changes only the sixth digit, so '4' becomes '5'.
        typeCode(verify, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        verify.findViewById(R.id.btn_login_merchant_verify).performClick();
        waitFor(() -> "Otp does not match".equals(lastToast()));
        // A mismatch sends the user back to the login screen without a session.
        whenStarted(verify, ActivityLogin.class);
        assertFalse(new SessionManager(verify).isLoggedIn());
    }

    @Test
    public void loginScreenShowsWhyItCannotGoOn() {
        ActivityLogin login = open(ActivityLogin.class);
        // With an empty number, the login button only toasts.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please enter your mobile number", lastToast());

        ((EditText) login.findViewById(R.id.login_mobile)).setText(newMobile());
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> "This number is not registered".equals(lastToast()));

        String url = AppConfig.URL_LOGIN;
        // URL_LOGIN is a static field; pointing it at a page that does not exist gives the
        // unreachable message, and the finally block restores it so later tests use the real URL.
        AppConfig.URL_LOGIN = Config.SERVER_URL + "no-such-page";
        try {
            login.findViewById(R.id.login_button).performClick();
            waitFor(() -> "The server can't be reached. Please try again.".equals(lastToast()));
        } finally {
            AppConfig.URL_LOGIN = url;
        }
        // None of the three failures started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // the number last sent is shown again when the screen opens
        ActivityLogin again = open(ActivityLogin.class);
        // The new login screen must show the number last typed into the first one, which here is
        // the unregistered fresh number.
        assertEquals(((EditText) login.findViewById(R.id.login_mobile)).getText().toString(),
                text(again.getWindow().getDecorView(), R.id.login_mobile));
    }
}
