package com.app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.app.activity.index.ActivitySplash;
import com.app.activity.index.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher activity against the backend stand-in and writes what
 * each screen shows to target/screens (texts and PNG). With -Dstart.user=NAME (and
 * -Dstart.password, default 123456) it also logs in and shows the home that the role opens.
 * Run: mvn -q test -Dtest=AppStart [-Dstart.user=sales]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            driver.open(ActivitySplash.class, new Intent());
            // The 2000 ms idle gives the splash time to start the login screen, which follow then
            // picks up.
            AppDriver.idleFor(2000);
            LoginActivity login = driver.follow(LoginActivity.class);
            System.out.println("=== login screen ===\n" + AppDriver.writeScreen(login, "1-login"));
            String user = System.getProperty("start.user");
            // Without start.user the run ends after the login screen; an empty value counts as
            // unset.
            if (user == null || user.isEmpty()) {
                return;
            }
            AppDriver.submitLogin(login, user, System.getProperty("start.password", "123456"));
            // A login ends one of three ways: the screen finishes, a toast shows, or a dialog
            // opens. Waiting for any of them keeps a refused login from hanging here.
            AppDriver.waitFor(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null
                    || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            Intent next = AppDriver.peekStarted();
            // No started intent means the login did not go on, so that screen is written with its
            // latest toast, which can be null.
            if (next == null) {
                System.out.println("=== after login ===\n" + AppDriver.writeScreen(login, "2-after-login")
                        + "toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity homeActivity = driver.follow(home);
            assertNotNull(homeActivity);
            AppDriver.idleFor(1000);
            System.out.println("=== " + home.getSimpleName() + " ===\n" + AppDriver.writeScreen(homeActivity, "2-home"));
        } finally {
            // In finally, so the driver also stops on an early return or a failure.
            driver.stop();
        }
    }
}
