/*
 * Robolectric tests of the app's entry: the splash and login screens, login for each role,
 * log-out, session time-out and the upgrade prompt. Each test gets its own AppDriver rule, whose
 * server field holds the sessions map, the data and the newest version the app is answered with.
 * Most tests open LoginActivity through loginScreen or logIn. They then read the outcome from the
 * next started intent (nextStarted), from Robolectric's latest toast or dialog, and from the
 * preferences stored through SharePreferenceUtil.
 */
package com.app;

import static com.app.AppDriver.confirmDialog;
import static com.app.AppDriver.dialogView;
import static com.app.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.activity.index.ActivityIndex;
import com.app.activity.index.ActivitySplash;
import com.app.activity.index.LoginActivity;
import com.app.inventory.manage.activity.InventoryManageActivity;
import com.evvoto.inbound.db.cache.InputDataCache;
import com.evvoto.main.activity.HomepageActivity;
import com.framework.util.SharePreferenceUtil;
import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.homepage.view.a.LoginRoleDialog;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, login by role, log-out from the desk, session time-out on the home and the upgrade
 * prompt, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit needs the rule field public, and it makes a new LoginTest for each test, so each test
     * starts with a fresh driver.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    private LoginActivity loginScreen() {
        return driver.open(LoginActivity.class, new Intent());
    }

    /** Types the user and password and taps the login button; waits for the answer. */
    private LoginActivity logIn(String user, String password) {
        // The wait ends on whichever outcome comes first: the login screen finishing (one role,
        // its home started), a toast (a refused login) or the role choice dialog (several roles);
        // the tests below each rely on a different one of these.
        final LoginActivity login = AppDriver.submitLogin(loginScreen(), user, password);
        AppDriver.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null
                || ShadowDialog.getLatestDialog() instanceof LoginRoleDialog);
        return login;
    }

    private static String stored(String key) {
        // Reads a value the app stored under key as a String; after log-out or time-out the tests
        // expect an empty string here, not null.
        return (String) SharePreferenceUtil.getAttributeByKey(RuntimeEnvironment.getApplication(), key, 0);
    }

    @Test
    public void launcherLeadsToLoginScreenWithItsFields() {
        // App.onCreate ran whole: the inbound cache clean-up has reported back.
        AppDriver.waitFor(() -> !InputDataCache.disabled);
        driver.open(ActivitySplash.class, new Intent());
        // Gives the splash screen two seconds of run time before follow looks for the
        // LoginActivity it must have started.
        AppDriver.idleFor(2000);
        LoginActivity login = driver.follow(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_pwd).getVisibility());
        assertEquals("登录", ((android.widget.TextView) login.findViewById(R.id.login_butt)).getText().toString());
    }

    @Test
    public void eachRoleOpensItsHomeAndStoresTheUser() {
        // Each row holds the user name, the home activity the login must start and the userId it
        // must store; all four log in with password 123456, one after another in the same test.
        Object[][] roles = {{"sales", ActivityIndex.class, "1001"}, {"asset", InventoryManageActivity.class, "1002"},
                {"tech", HomepageActivity.class, "1003"}, {"dist", DistributionHomepageActivity.class, "1004"}};
        for (Object[] role : roles) {
            LoginActivity login = logIn((String) role[0], "123456");
            Intent home = nextStarted();
            assertNotNull("no home for " + role[0], home);
            assertEquals(((Class<?>) role[1]).getName(), home.getComponent().getClassName());
            assertTrue(login.isFinishing());
            assertEquals(role[2], stored("userId"));
            // The stored UUID must be a key of the server's sessions, so the app keeps the very
            // session its login created.
            assertTrue(driver.server.sessions.containsKey(stored("UUID")));
        }
    }

    @Test
    public void severalRolesAreOfferedAndTheChosenOneOpens() {
        logIn("multi", "123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_sales_consultant).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_asset_management).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_account_manager).getVisibility());
        // The multi user's dialog shows the sales, asset and account manager rows and hides the
        // after-sale one, and no screen starts until a row is tapped.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_after_sale_assets).getVisibility());
        assertNull(nextStarted());
        dialog.findViewById(R.id.ll_asset_management).performClick();
        assertEquals(InventoryManageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("B001003", stored("ruleId"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.login_username)).setText("sales");
        login.findViewById(R.id.login_butt).performClick();
        assertEquals(login.getString(R.string.login_inputlogininfo), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        logIn("sales", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // A refused login must leave the server with no session at all.
        assertTrue(driver.server.sessions.isEmpty());
    }

    @Test
    public void logOutFromTheDeskSettingsEndsTheSession() {
        ActivityIndex home = driver.home("sales", ActivityIndex.class);
        home.findViewById(R.id.btn_account_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.log_out_but).performClick();
        // Log-out asks for confirmation first; only after confirmDialog does the app start
        // LoginActivity, drop the server session and empty both stored values.
        confirmDialog();
        AppDriver.waitForStarted();
        nextStarted(LoginActivity.class);
        assertTrue(driver.server.sessions.isEmpty());
        assertEquals("", stored("UUID"));
        assertEquals("", stored("userId"));
    }

    @Test
    public void timedOutSessionReturnsToLogin() {
        logIn("sales", "123456");
        ActivityController<ActivityIndex> home = driver.start(ActivityIndex.class, nextStarted(ActivityIndex.class));
        // Sessions are expired only once the home is up, so its first loads succeed and only the
        // request sent on resume meets the time-out; the app must then return to login, show the
        // time-out toast and empty the stored UUID.
        driver.server.expireSessions();
        // Back on the home, the desk reloads its counts: the answer is the time-out.
        home.pause().resume();
        AppDriver.waitForStarted();
        nextStarted(LoginActivity.class);
        assertEquals(home.get().getString(R.string.app_login_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("UUID"));
    }

    @Test
    public void newerVersionShowsTheUpgradePrompt() {
        // The newest version is set before the login screen opens, so the check made while it
        // starts already sees 103; the prompt must show that number and its note while the login
        // screen stays open.
        driver.server.setNewestVersion(103, "新增分销订单功能");
        final LoginActivity login = loginScreen();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String texts = AppDriver.texts(dialogView());
        assertTrue(texts, texts.contains("新增分销订单功能"));
        assertTrue(texts, texts.contains("103"));
        assertFalse(login.isFinishing());
    }
}
