/*
 * Drives the account screens under Robolectric against the stub server: each test opens a screen,
 * taps its views, then checks the toast, dialog, session or activity that the tap started. Steps
 * that need a server answer go through waitFor or lastToast, which run the main looper until it
 * arrives; a started activity is checked with next straight after the tap.
 */
package com.rennolor;

import android.app.Dialog;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rennolor.activities.ActivityLogin;
import com.rennolor.activities.ActivityRewards;
import com.rennolor.activities.ActivityVerify;
import com.rennolor.activities.ForgetPassword;
import com.rennolor.activities.MainActivity;
import com.rennolor.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rest of the account jobs: the forgotten password, the verified screen, logging out, and
 * going on as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    @Test
    public void forgotPasswordSendsTheEmailAndReturnsToLogin() {
        ActivityLogin login = open(ActivityLogin.class);
        login.findViewById(R.id.login_forgot).performClick();
        ForgetPassword forget = next(login, ForgetPassword.class);
        // With the email box still empty, the tap only warns and starts nothing.
        forget.findViewById(R.id.forgot_pass).performClick();
        assertEquals("Please enter your email!", lastToast());

        ((EditText) forget.findViewById(R.id.forgot_email)).setText("new.user@example.com");
        forget.findViewById(R.id.forgot_pass).performClick();
        // The success toast names the typed address and comes only once the server answers.
        waitFor(() -> "A password reset link has been sent to new.user@example.com".equals(lastToast()));
        next(forget, ActivityLogin.class);
    }

    @Test
    public void verifiedScreenLeadsHomeToLoginOrBack() {
        // its views, in layout order: back, title, continue (home), sign in (login)
        ActivityVerify verify = open(ActivityVerify.class);
        // Continue opens the home screen and closes this one.
        layout(verify).getChildAt(2).performClick();
        next(verify, MainActivity.class);
        assertTrue(verify.isFinishing());

        verify = open(ActivityVerify.class);
        // Sign in opens login; no finishing is checked here.
        layout(verify).getChildAt(3).performClick();
        next(verify, ActivityLogin.class);

        verify = open(ActivityVerify.class);
        layout(verify).getChildAt(0).performClick();
        assertTrue(verify.isFinishing());
    }

    /**
     * The first child of the content frame is the layout's root, whose direct children are the
     * indexes used above.
     */
    private static ViewGroup layout(ActivityVerify verify) {
        return (ViewGroup) ((ViewGroup) verify.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        // A logged-in session (number and user id "1") must exist for logout to clear.
        MainActivity main = home("9876543210", "1");
        drawer(main, R.id.logout);
        assertFalse(new SessionManager(main).isLoggedIn());
        next(main, ActivityLogin.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestSkipsLoginAndIsAskedToLogInForRewards() {
        ActivityLogin login = open(ActivityLogin.class);
        // Skipping stores no session, so the drawer shows login and hides logout.
        login.findViewById(R.id.login_skip).performClick();
        MainActivity main = next(login, MainActivity.class);
        Menu menu = drawerMenu(main);
        assertTrue(menu.findItem(R.id.login).isVisible());
        assertFalse(menu.findItem(R.id.logout).isVisible());

        drawer(main, R.id.drawer_reward_wallet);
        // As a guest the reward wallet first shows this prompt instead of opening rewards.
        Dialog prompt = lastDialog();
        assertEquals("Please log in first.", text(prompt.getWindow().getDecorView(), R.id.text_msg));
        prompt.findViewById(R.id.continue1).performClick();
        next(main, ActivityLogin.class);

        // Each tap shows a new prompt; "not now" still opens rewards and closes the prompt.
        drawer(main, R.id.drawer_reward_wallet);
        lastDialog().findViewById(R.id.not_now).performClick();
        next(main, ActivityRewards.class);
        assertFalse(lastDialog().isShowing());
    }
}
