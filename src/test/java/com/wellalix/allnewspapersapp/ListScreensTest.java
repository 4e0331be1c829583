/*
 * Drives the favorites, bookmarks and history screens over rows written straight into
 * DatabaseHelper. Each test checks the order shown and that a tap starts UrlLoader with the row's
 * extras. It also checks that a confirmed long press deletes the row, that search narrows the list
 * where the screen has a search field, and that the toolbar's clear-all item empties the table.
 * Every confirmation dialog is answered with its positive button through AppDriver.click.
 */
package com.wellalix.allnewspapersapp;

import static com.wellalix.allnewspapersapp.AppDriver.click;
import static com.wellalix.allnewspapersapp.AppDriver.idle;
import static com.wellalix.allnewspapersapp.AppDriver.menu;
import static com.wellalix.allnewspapersapp.AppDriver.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.wellalix.allnewspapersapp.activities.BookmarksActivity;
import com.wellalix.allnewspapersapp.activities.FavoritesActivity;
import com.wellalix.allnewspapersapp.activities.HistoryActivity;
import com.wellalix.allnewspapersapp.activities.UrlLoader;
import com.wellalix.newspapersapp.R;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Reads the entries from the adapter rather than from child views, so rows not yet laid out
     * still count; a list with no adapter gives an empty list, and each entry is cast to String.
     */
    static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) shown.add((String) list.getAdapter().getItem(i));
        return shown;
    }

    static void longPress(ListView list, int position) {
        // Calls the long-click listener directly, passing the position as the id too, and then
        // confirms the dialog that it opened.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void favoritesByCountThenNameTapCountsLongPressRemovesMenuClears() {
        db.insertFavorite(1, "Beta", "https://b.example");
        db.insertFavorite(2, "Alpha", "https://a.example");
        db.insertFavorite(3, "Gamma", "https://g.example");
        db.incrementFavoriteCount(3);
        FavoritesActivity favorites = AppDriver.start(FavoritesActivity.class, new Intent());
        // Gamma, with count 1, comes first; Alpha and Beta tie at 0 and are ordered by name.
        assertEquals(List.of("Gamma", "Alpha", "Beta"), shownTitles(favorites.recyclerView));

        // Child 1 is Alpha: the tap must send its URL and title, and it raises Alpha's count in
        // column 4 from 0 to 1.
        favorites.recyclerView.getChildAt(1).performClick();
        Intent page = shadowOf(favorites).getNextStartedActivity();
        assertEquals(UrlLoader.class.getName(), page.getComponent().getClassName());
        assertEquals("https://a.example", page.getStringExtra("URL"));
        assertEquals("Alpha", page.getStringExtra("PaperTitle"));
        Cursor alpha = db.getFavoriteByUrl("https://a.example");
        alpha.moveToFirst();
        assertEquals(1, alpha.getInt(4));

        // The shown list is not re-sorted after the tap, so child 2 is still Beta.
        favorites.recyclerView.getChildAt(2).performLongClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getFavoriteByUrl("https://b.example").getCount());

        menu(favorites, R.id.favorites_activity_toolbar, R.id.action_favorite_remove_all);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getFavorites().getCount());
    }

    @Test
    public void bookmarksNewestFirstTapOpensLongPressDeletesSearchFiltersMenuClears() {
        db.insertBookmark("Old story", "https://old.example");
        db.insertBookmark("New story", "https://new.example");
        db.insertBookmark("Other news", "https://other.example");
        BookmarksActivity bookmarks = AppDriver.start(BookmarksActivity.class, new Intent());
        // The bookmark inserted last comes first.
        assertEquals(List.of("Other news", "New story", "Old story"), rows(bookmarks.listView));

        // Position 1 is "New story", and its URL and title travel as extras.
        shadowOf(bookmarks.listView).performItemClick(1);
        Intent page = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(UrlLoader.class.getName(), page.getComponent().getClassName());
        assertEquals("https://new.example", page.getStringExtra("URL"));
        assertEquals("New story", page.getStringExtra("PaperTitle"));

        // Position 0 is "Other news"; deleting it leaves two bookmarks.
        longPress(bookmarks.listView, 0);
        assertEquals(0, db.getBookmarkByUrl("https://other.example").getCount());
        assertEquals(2, db.getBookmarks().getCount());

        // A new screen lists the two remaining rows before search is tried.
        bookmarks = AppDriver.start(BookmarksActivity.class, new Intent());
        // The lowercase "old" finds "Old story", so the filter ignores case; passing false types
        // the query without submitting it.
        bookmarks.searchView.setQuery("old", false);
        idle();
        assertEquals(List.of("Old story"), rows(bookmarks.listView));
        bookmarks.searchView.setQuery("none such", false);
        idle();
        // A query that matches nothing leaves no row on screen.
        assertEquals(0, bookmarks.listView.getChildCount());

        menu(bookmarks, R.id.bookmarks_toolbar, R.id.action_bookmarks_delete_all);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getBookmarks().getCount());
    }

    @Test
    public void historyNewestFirstTapPassesIdLongPressDeletesSearchFiltersMenuClears() {
        db.insertHistory(4, "First page", "https://first.example");
        db.insertHistory(5, "Second page", "https://second.example");
        HistoryActivity history = AppDriver.start(HistoryActivity.class, new Intent());
        assertEquals(List.of("Second page", "First page"), rows(history.listView));

        shadowOf(history.listView).performItemClick(1);
        Intent page = shadowOf(history).getNextStartedActivity();
        assertEquals("https://first.example", page.getStringExtra("URL"));
        // The id 4 given at insert comes back as the paperID extra.
        assertEquals(4, page.getIntExtra("paperID", 0));

        history.searchView.setQuery("first", false);
        idle();
        assertEquals(List.of("First page"), rows(history.listView));
        // A submitted query filters as well; typing "first" again next leaves one row, so the long
        // press at position 0 targets "First page".
        history.searchView.setQuery("none such", true);
        idle();
        assertEquals(0, history.listView.getChildCount());
        history.searchView.setQuery("first", false);
        idle();

        longPress(history.listView, 0);
        assertEquals(0, db.getHistoryByUrl("https://first.example").getCount());

        // A new screen is opened for the clear-all step.
        history = AppDriver.start(HistoryActivity.class, new Intent());
        menu(history, R.id.history_toolbar, R.id.action_clear_history);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getHistory().getCount());
    }
}
