/*
 * Robolectric tests of the two search screens. SearchActivity filters papers stored beforehand
 * with insertListItem, while SearchAllNewspapers queries the local HTTP server from
 * AppDriver.server() and fills its RecyclerView from the answer. Results appear only after the
 * main looper runs, so the tests call idle, or idleUntil for the network search. On both screens a
 * tap opens UrlLoader with the paper's URL and id, and an empty result is reported by a toast.
 */
package com.wellalix.allnewspapersapp;

import static com.wellalix.allnewspapersapp.AppDriver.click;
import static com.wellalix.allnewspapersapp.AppDriver.idle;
import static com.wellalix.allnewspapersapp.AppDriver.idleUntil;
import static com.wellalix.allnewspapersapp.AppDriver.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.wellalix.allnewspapersapp.activities.SearchActivity;
import com.wellalix.allnewspapersapp.activities.SearchAllNewspapers;
import com.wellalix.allnewspapersapp.activities.UrlLoader;

import java.net.ServerSocket;
import java.util.List;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void searchListsStoredMatchesAsTypedAndOnSubmitAndTapOpensThePage() {
        // Ids 11 to 13 are stored with each name and URL; the tap below expects id 13 back as the
        // paperID extra.
        db.insertListItem(11, "The Hindu", "https://www.thehindu.com");
        db.insertListItem(12, "Hindustan Times", "https://www.hindustantimes.com");
        db.insertListItem(13, "Le Monde", "https://www.lemonde.fr");
        SearchActivity search = AppDriver.start(SearchActivity.class, new Intent());

        // Passing false types without submitting. hindu matches The Hindu and Hindustan Times,
        // listed as stored with The Hindu first.
        search.searchView.setQuery("hindu", false);
        idle();
        assertEquals(List.of("The Hindu", "Hindustan Times"), shownTitles(search.resultsList));
        // Passing true submits the query, and the filtering is the same: only Le Monde matches
        // monde.
        search.searchView.setQuery("monde", true);
        idle();
        assertEquals(List.of("Le Monde"), shownTitles(search.resultsList));

        search.resultsList.getChildAt(0).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(UrlLoader.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.lemonde.fr", page.getStringExtra("URL"));
        assertEquals(13, page.getIntExtra("paperID", 0));
        Cursor row = db.getListByName("Le Monde");
        row.moveToFirst();
        // Opening a result also sets column 4 of that paper's list row to 1.
        assertEquals(1, row.getInt(4));

        // With no match, the list is hidden and a toast says so.
        search.searchView.setQuery("herald", false);
        idle();
        assertEquals("No result found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.resultsList.getVisibility());
    }

    /**
     * Starts the screen, points searchUrl at the test server, then types type without submitting.
     * searchUrl ends in keyword= so the typed text can follow it, as in
     * .../searchNewspaper.php?keyword=times.
     */
    SearchAllNewspapers searchAll(String type) throws Exception {
        String url = AppDriver.server().baseUrl();
        SearchAllNewspapers search = AppDriver.start(SearchAllNewspapers.class, new Intent());
        search.searchUrl = url + "searchNewspaper.php?keyword=";
        search.searchView.setQuery(type, false);
        return search;
    }

    @Test
    public void searchAllListsServerMatchesTapOpensAndLongPressTogglesFavorite() throws Exception {
        SearchAllNewspapers search = searchAll("time");
        search.searchView.setQuery("times", false);
        // Waits for three rows and a hidden progress dialog; the loop then checks that no dialog
        // shown during either query is left open.
        idleUntil(() -> search.recyclerView.getChildCount() == 3 && !search.progressDialog.isShowing());
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse("a spinner stays", shown.isShowing());
        // Rows keep the order of the server's answer.
        assertEquals(List.of("The Times of India", "Hindustan Times", "The Japan Times"), shownTitles(search.recyclerView));

        search.recyclerView.getChildAt(2).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(UrlLoader.class.getName(), page.getComponent().getClassName());
        // The URL and id 14 come from the server's data for the third row.
        assertEquals("https://www.japantimes.co.jp", page.getStringExtra("URL"));
        assertEquals(14, page.getIntExtra("paperID", 0));

        // A long press asks in a dialog. Confirming adds the paper to favorites, and the toast
        // text is the name followed by Added in favorites!.
        search.recyclerView.getChildAt(2).performLongClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("The Japan Times Added in favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFavoriteByUrl("https://www.japantimes.co.jp").getCount());

        // The same long press on a favorite removes it, so the dialog toggles.
        search.recyclerView.getChildAt(2).performLongClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("The Japan Times Removed from favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getFavoriteByUrl("https://www.japantimes.co.jp").getCount());
    }

    @Test
    public void searchAllSaysNoResultForAnEmptyAnswerAndForAnError() throws Exception {
        searchAll("herald");
        // herald matches nothing, so the server answers an empty list and the screen shows a
        // toast. This toast has no final period, unlike SearchActivity's.
        idleUntil(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the next wait cannot pass on the toast from the first search.
        ShadowToast.reset();
        SearchAllNewspapers search = searchAll("");
        // Binding port 0 takes a free port, and closing the socket at the end of the block leaves
        // nothing listening there, so the request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            search.searchUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/searchNewspaper.php?keyword=";
        }
        search.searchView.setQuery("times", false);
        idleUntil(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog may never have been made, hence the null check.
        assertTrue(search.progressDialog == null || !search.progressDialog.isShowing());
    }
}
