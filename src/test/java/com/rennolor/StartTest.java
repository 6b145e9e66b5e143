package com.rennolor;

import com.rennolor.activities.ActivityLogin;
import com.rennolor.activities.ActivitySplash;
import com.rennolor.activities.MainActivity;
import com.rennolor.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash opens the login screen for a new user and the home screen for a user
 * who is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginWhenLoggedOut() {
        ActivitySplash splash = open(ActivitySplash.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, ActivityLogin.class);
    }

    @Test
    public void splashOpensHomeWhenLoggedIn() {
        ActivitySplash splash = open(ActivitySplash.class);
        new SessionManager(splash).createLoginSession(true, true, "9876543210", "1");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, MainActivity.class);
    }
}
