/*
 * Starts each ad-showing screen and checks that every named container holds exactly one child view
 * after setup. It then takes the screen through pause, resume, pause, stop and destroy so that its
 * lifecycle handling runs to the end. A second test checks that pressing back on UrlLoader, with
 * no interstitial loaded, finishes the screen without starting another one.
 */
package com.wellalix.allnewspapersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.wellalix.allnewspapersapp.activities.BookmarksActivity;
import com.wellalix.allnewspapersapp.activities.FavoritesActivity;
import com.wellalix.allnewspapersapp.activities.HistoryActivity;
import com.wellalix.allnewspapersapp.activities.MainActivity;
import com.wellalix.allnewspapersapp.activities.NewsUrlLoader;
import com.wellalix.allnewspapersapp.activities.SearchActivity;
import com.wellalix.allnewspapersapp.activities.SearchAllNewspapers;
import com.wellalix.allnewspapersapp.activities.UrlLoader;
import com.wellalix.newspapersapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static void showsAdsIn(Class<? extends Activity> screen, Intent intent, int... containers) {
        // setClass points the given intent at the screen and returns that same intent, and setup
        // runs create, start and resume before the containers are read.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        for (int container : containers) {
            // The screen's simple name is the failure message, so a failing assertion names the
            // screen whose container is wrong.
            assertEquals(screen.getSimpleName(), 1, ((ViewGroup) controller.get().findViewById(container)).getChildCount());
        }
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void everyScreenPutsItsAdViewsInItsContainersAndPausesResumesAndDestroysThem() {
        // One intent carries both the URL and news_url extras, so it serves both loader screens
        // whichever key each one reads.
        Intent page = new Intent().putExtra("URL", "https://www.lemonde.fr").putExtra("news_url", "https://www.lemonde.fr");
        showsAdsIn(MainActivity.class, new Intent(), R.id.news_top_ad_container_main, R.id.banner_container_home);
        showsAdsIn(UrlLoader.class, page, R.id.banner_container_url_loader, R.id.news_top_ad_container_url_loader);
        // NewsUrlLoader's top container has the same id as UrlLoader's.
        showsAdsIn(NewsUrlLoader.class, page, R.id.banner_container_news_url_loader, R.id.news_top_ad_container_url_loader);
        showsAdsIn(BookmarksActivity.class, new Intent(), R.id.banner_container_bookmarks);
        showsAdsIn(HistoryActivity.class, new Intent(), R.id.banner_container_history);
        showsAdsIn(FavoritesActivity.class, new Intent(), R.id.banner_container_favorites);
        showsAdsIn(SearchActivity.class, new Intent(), R.id.banner_container_search);
        showsAdsIn(SearchAllNewspapers.class, new Intent(), R.id.banner_container_search_all);
    }

    @Test
    public void leavingThePageShowsNoInterstitialThatHasNotLoaded() {
        // No interstitial loads in the test, so back must finish the screen directly: it is
        // finishing and no further activity was started.
        UrlLoader loader = AppDriver.start(UrlLoader.class, new Intent().putExtra("URL", "https://www.lemonde.fr"));
        loader.onBackPressed();
        assertTrue(loader.isFinishing());
        assertNull(shadowOf(loader).getNextStartedActivity());
    }
}
