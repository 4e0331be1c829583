/*
 * One Robolectric test of SettingActivity: the notifications switch starts from the system's
 * notification state, a tap opens the app's system notification settings, and the change-country
 * button returns to MainActivity with pref_previously_started cleared.
 */
package com.wellalix.allnewspapersapp;

import static com.wellalix.allnewspapersapp.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.widget.SwitchCompat;

import com.wellalix.allnewspapersapp.activities.MainActivity;
import com.wellalix.allnewspapersapp.activities.SettingActivity;
import com.wellalix.newspapersapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void switchShowsSystemStateTapOpensItAndChangeCountryGoesHome() {
        // Notifications are disabled through the NotificationManager shadow, so the switch must
        // start unchecked.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The flag is set to true first, so reading false at the end proves the button cleared it.
        prefs().edit().putBoolean("pref_previously_started", true).commit();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        SwitchCompat toggle = settings.findViewById(R.id.notifications_toggleButton);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals("com.wellalix.newspapersapp", system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Coming back from the system screen runs stop, restart and resume while notifications are
        // still disabled.
        controller.pause().stop().restart().start().resume();
        assertFalse("the switch shows the tap, not the system", toggle.isChecked());

        settings.findViewById(R.id.btn_change_country).performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // With CLEAR_TOP, an existing MainActivity in the task is brought back and the activities
        // above it are closed.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(prefs().getBoolean("pref_previously_started", true));
    }
}
