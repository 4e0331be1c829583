/*
 * Drives MainActivity end to end through AppDriver against the stubs server. Tests seed the
 * pref_previously_started and pref_country preferences and the list table to choose between a
 * first start, which shows the country picker and fetches the list, and a later start, which reads
 * the stored list. The tests also cover a country with no papers, a server that cannot be reached,
 * taps and long presses on rows, the add-newspaper dialog, drawer navigation with share and rate,
 * and back while the drawer is open. Server replies arrive on another thread, hence the idleUntil
 * waits.
 */
package com.wellalix.allnewspapersapp;

import static com.wellalix.allnewspapersapp.AppDriver.click;
import static com.wellalix.allnewspapersapp.AppDriver.idle;
import static com.wellalix.allnewspapersapp.AppDriver.idleUntil;
import static com.wellalix.allnewspapersapp.AppDriver.prefs;
import static com.wellalix.allnewspapersapp.AppDriver.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.wellalix.allnewspapersapp.activities.BookmarksActivity;
import com.wellalix.allnewspapersapp.activities.FavoritesActivity;
import com.wellalix.allnewspapersapp.activities.HistoryActivity;
import com.wellalix.allnewspapersapp.activities.MainActivity;
import com.wellalix.allnewspapersapp.activities.SearchAllNewspapers;
import com.wellalix.allnewspapersapp.activities.SettingActivity;
import com.wellalix.allnewspapersapp.activities.UrlLoader;
import com.wellalix.newspapersapp.R;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** A later start: the picker was used before and the list table holds B, A and C (most used). */
    MainActivity laterStart() throws Exception {
        // Marking a previous start with a country keeps the picker closed; C's one use puts it
        // first, and A and B follow by name.
        prefs().edit().putBoolean("pref_previously_started", true).putString("pref_country", "Germany").commit();
        db.insertListItem(1, "B Paper", "https://b.example");
        db.insertListItem(2, "A Paper", "https://a.example");
        db.insertListItem(3, "C Paper", "https://c.example");
        db.incrementListCount(3);
        MainActivity main = AppDriver.startMain();
        idleUntil(() -> main.recyclerView.getChildCount() == 3);
        return main;
    }

    @Test
    public void firstStartPicksCountryListsAndSavesItsPapers() throws Exception {
        // A stale row from before the first start must be gone once Albania's three papers are
        // stored, so a first start replaces the table rather than adding to it.
        db.insertListItem(99, "Old Paper", "https://old.example");
        MainActivity main = AppDriver.startMain();
        assertTrue(AppDriver.pickerShowing());
        AppDriver.pickCountry("Albania");
        idleUntil(() -> main.recyclerView.getChildCount() == 3);
        assertEquals("Albania", prefs().getString("pref_country", null));
        assertTrue(prefs().getBoolean("pref_previously_started", false));
        assertEquals(List.of("Gazeta Shqiptare", "Panorama", "Top Channel News"), shownTitles(main.recyclerView));
        // The table is written apart from the list being shown, so this waits for it separately.
        idleUntil(() -> db.getList().getCount() == 3);
        assertEquals(0, db.getListByName("Old Paper").getCount());
    }

    @Test
    public void countryWithNoPapersShowsThePickerAgain() throws Exception {
        AppDriver.startMain();
        AppDriver.pickCountry("Chad");
        idleUntil(() -> "No newspapers please select another country".equals(ShadowToast.getTextOfLatestToast()));
        // The default of true means this passes only if false was stored or nothing was written,
        // so the failed pick did not count as a start.
        assertFalse(prefs().getBoolean("pref_previously_started", true));
        assertTrue(AppDriver.pickerShowing());
    }

    @Test
    public void serverDownOffersRetryReportAndExit() throws Exception {
        MainActivity main = AppDriver.startMain();
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there;
        // baseUrl is changed after start but before the pick triggers the fetch.
        try (ServerSocket closed = new ServerSocket(0)) {
            main.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/main.php?country=";
        }
        AppDriver.pickCountry("Albania");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Network Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The neutral button builds an email chooser whose inner intent is addressed through a
        // mailto-style URI, and the dialog stays usable for the next click.
        click(first, DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());

        // Positive retries against the same dead port, which fails again and brings a new dialog,
        // awaited by comparing it with the first.
        click(first, DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button sets sessionFlag at once, while the finish only comes on a later
        // looper turn, hence the wait on isFinishing.
        assertTrue(main.sessionFlag);
        idleUntil(main::isFinishing);
    }

    @Test
    public void laterStartListsStoredPapersMostUsedFirst() throws Exception {
        MainActivity main = laterStart();
        // C, with count 1, leads, and A and B tie at 0 and follow by name.
        assertEquals(List.of("C Paper", "A Paper", "B Paper"), shownTitles(main.recyclerView));
        assertFalse(AppDriver.pickerShowing());
    }

    @Test
    public void laterStartWithEmptyStoreLoadsFromServer() throws Exception {
        // A later start with an empty list table fetches from the server instead; the titles come
        // in the server's order, which is not by name.
        prefs().edit().putBoolean("pref_previously_started", true).putString("pref_country", "Japan").commit();
        MainActivity main = AppDriver.startMain();
        idleUntil(() -> main.recyclerView.getChildCount() == 3);
        assertEquals(List.of("The Japan Times", "Asahi Shimbun", "Mainichi"), shownTitles(main.recyclerView));
    }

    @Test
    public void tapCountsUseAndOpensThePage() throws Exception {
        MainActivity main = laterStart();
        // Child 1 is A Paper with id 2; the tap sends its id, URL and title and raises its count
        // in column 4 from 0 to 1.
        main.recyclerView.getChildAt(1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlLoader.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("paperID", 0));
        assertEquals("https://a.example", page.getStringExtra("URL"));
        assertEquals("A Paper", page.getStringExtra("PaperTitle"));
        Cursor row = db.getListByName("A Paper");
        row.moveToFirst();
        assertEquals(1, row.getInt(4));
    }

    @Test
    public void longPressOnFreshListAddsFavorite() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.pickCountry("France");
        idleUntil(() -> main.recyclerView.getChildCount() == 3);
        // The first fetched row is added after confirming, and the toast names it.
        main.recyclerView.getChildAt(0).performLongClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Le Monde Added in favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFavoriteByUrl("https://www.lemonde.fr").getCount());
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it. */
    static void holdAndLift(View view) {
        // Sends a down event, lets a full second of looper time pass so the long-press timeout
        // fires, then sends the up event with the same down time.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void longPressOnStoredListAddsThenRemovesFavorite() throws Exception {
        MainActivity main = laterStart();
        holdAndLift(main.recyclerView.getChildAt(0));
        // The up event after a long press must not also count as a tap and start the page.
        assertNull("lifting the finger opened the page too", shadowOf(main).getNextStartedActivity());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, db.getFavoriteByUrl("https://c.example").getCount());

        // C is now a favorite, so a second long press offers removal, with the paper's name quoted
        // in the dialog title.
        main.recyclerView.getChildAt(0).performLongClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        TextView title = remove.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("'C Paper' Is already in favorite want to remove?", title.getText().toString());
        click(remove, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getFavoriteByUrl("https://c.example").getCount());
    }

    @Test
    public void addNewspaperRefusesEmptyOrKnownNamesAndStoresNewOnes() throws Exception {
        MainActivity main = laterStart();
        // The add dialog checks the name first and the URL second, rejects a name that is already
        // in the list with a toast and stays open, and closes once a new name is stored.
        shadowOf(main).clickMenuItem(R.id.action_add_newspaper);
        EditText name = main.addPaperDialog.findViewById(R.id.et_newspaper_name);
        EditText url = main.addPaperDialog.findViewById(R.id.et_newspaper_url);
        Button add = main.addPaperDialog.findViewById(R.id.btn_add_newspaper);

        add.performClick();
        assertEquals("Please enter newspaper name", name.getError().toString());
        name.setText("A Paper");
        add.performClick();
        assertEquals("Please enter newspaper url", url.getError().toString());
        url.setText("https://new.example");
        add.performClick();
        assertEquals("This newspaper is already in you list.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.addPaperDialog.isShowing());

        name.setText("New Paper");
        add.performClick();
        assertEquals("Newspaper added!", ShadowToast.getTextOfLatestToast());
        Cursor added = db.getListByName("New Paper");
        added.moveToFirst();
        // The stored ids are 1 to 3, so the new row gets 4.
        assertEquals("one past the highest id", 4, added.getInt(1));
        assertFalse(main.addPaperDialog.isShowing());
    }

    @Test
    public void changeCountryShowsThePickerAgain() throws Exception {
        MainActivity main = laterStart();
        shadowOf(main).clickMenuItem(R.id.action_change_country);
        idle();
        assertTrue(AppDriver.pickerShowing());
    }

    @Test
    public void drawerOpensEachScreenSharesAndRates() throws Exception {
        MainActivity main = laterStart();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The two arrays run in parallel: each drawer item must start the screen at the same
        // index, while home starts nothing.
        int[] items = {R.id.nav_bookmarks, R.id.nav_favorites, R.id.nav_search_all, R.id.nav_history, R.id.nav_settings};
        Class<?>[] screens = {BookmarksActivity.class, FavoritesActivity.class, SearchAllNewspapers.class, HistoryActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's store details path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.wellalix.newspapersapp"));

        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        // With no store app registered, the unchecked start still records the market URI.
        assertEquals("market://details?id=com.wellalix.newspapersapp", shadowOf(main).getNextStartedActivity().getDataString());

        // No store app: only a browser takes the rate-us link.
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Registers a browser activity for http view intents and turns on activity checking, so
        // the market URI finds no handler and rate-us falls back to the web address.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("http://play.google.com/store/apps/details?id=com.wellalix.newspapersapp",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() throws Exception {
        MainActivity main = laterStart();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer slides shut as it is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Draws up to 20 frames, stopping early once the drawer reports closed.
        for (int frame = 0; frame < 20 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            idle();
            main.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer, and the second one finishes the screen.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
