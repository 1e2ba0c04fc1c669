/*
 * Checks the first and second start of the app without a server: the first launch goes from the
 * launcher through the onboarding slider and the splash screen to login, and a second launch goes
 * straight to the splash screen.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheSliderThenTheSplashThenLogin_secondStartSkipsTheSlider() throws Exception {
        Activity launcher = AppDriver.launch();
        Activity slider = AppDriver.next(launcher);
        assertEquals(SplashScreenSlider.class, slider.getClass());
        // The launcher finishes once it opens the slider.
        assertTrue(launcher.isFinishing()); // back from the screens it opens does not land on it
        Button next = slider.findViewById(R.id.buttononborading);
        assertEquals("Next", next.getText().toString());
        // Three Next clicks walk the slides; on the last slide the button reads "Got It" and its
        // click opens the splash screen, which then starts login by itself.
        for (int i = 0; i < 3; i++) {
            next.performClick();
            AppDriver.waitFor(() -> true);
        }
        assertEquals("Got It", next.getText().toString());
        next.performClick();
        Activity splash = AppDriver.next(slider);
        assertEquals(SplashActivity.class, splash.getClass());
        AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity login = AppDriver.next(splash);
        assertEquals(LoginActivity.class, login.getClass());
        assertNotNull(login.findViewById(R.id.username));
        assertNotNull(login.findViewById(R.id.et_password));

        // The first run has gone through the slider, so the launcher now starts SplashActivity
        // directly.
        Intent second = shadowOf(AppDriver.launch()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), second.getComponent().getClassName());
    }
}
