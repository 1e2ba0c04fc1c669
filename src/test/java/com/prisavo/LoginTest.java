/*
 * Robolectric tests of the login screen through AppDriver: a good login reaches HomePage, and with
 * the remember switch on the next login screen comes up filled, while a wrong password gets the
 * server's message and an empty user id is refused before any request.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Switch;

import com.norvalia.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    @Test
    public void goodLoginOpensTheHomePageAndRememberMeFillsTheFieldsNextTime() throws Exception {
        Activity login = AppDriver.loginScreen();
        // the login screen points the app at its server over https (the tests' server comes from app.baseUrl)
        String testServer = System.clearProperty(AppConfig.BASE_URL_PROPERTY);
        assertTrue(AppConfig.getBaseUrl(), AppConfig.getBaseUrl().startsWith("https://"));
        System.setProperty(AppConfig.BASE_URL_PROPERTY, testServer);
        ((Switch) login.findViewById(R.id.chkRem)).setChecked(true);
        AppDriver.typeLogin(login, "9876500002", "Ret@123");
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomePage.class, AppDriver.next(login).getClass());

        Activity again = AppDriver.loginScreen();
        assertEquals("9876500002", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("Ret@123", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyUserIdTheCodesOwnCheck() throws Exception {
        Activity login = AppDriver.loginScreen();
        AppDriver.typeLogin(login, "", "Ret@123");
        // Checked without waiting: the empty id is caught on the screen itself, before any reply.
        assertTrue(AppDriver.dialogText().contains(login.getString(R.string.plsenteruseid)));

        AppDriver.typeLogin(login, "9876500002", "Wrong123");
        // The wrong password needs the server's reply, so the test waits and matches
        // case-insensitively.
        AppDriver.waitFor(() -> AppDriver.dialogText().toLowerCase().contains("password"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity());
    }
}
