package com.wellalix.allnewspapersapp;

import com.wellalix.allnewspapersapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: for each country of -Dcountries, a fresh install of MainActivity
 * against the stubs/ server, the country picked in the picker's dialog, and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        for (String country : System.getProperty("countries", "Albania").split(",")) {
            AppDriver.prefs().edit().clear().commit();
            MainActivity main = AppDriver.startMain();
            AppDriver.pickCountry(country);
            AppDriver.idleUntil(() -> main.newspapers != null);
            AppDriver.idle();
            System.out.println("== " + country);
            if (main.newspapers.isEmpty()) {
                System.out.println(AppDriver.pickerShowing() ? "no newspapers: the country picker shows again" : "no newspapers");
            } else {
                AppDriver.shownTitles(main.recyclerView).forEach(title -> System.out.println("  " + title));
            }
        }
    }
}
