/*
 * Exercises DatabaseHelper on a Robolectric application: ordering and use counts of the newspaper
 * list table, partial name search, exact-URL favorite lookup, table recreation on upgrade and the
 * history cap. Each test builds its own helper and expects to start with empty tables.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Reads one column of every remaining row as a string, which leaves the cursor at its end, so
     * each assertion fetches a new cursor.
     */
    static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) values.add(cursor.getString(index));
        return values;
    }

    @Test
    public void listIsOrderedByCountThenNameAndCountsGoUpByOne() {
        db.insertListItem(1, "Beta", "https://b.example");
        db.insertListItem(2, "Alpha", "https://a.example");
        db.insertListItem(3, "Gamma", "https://g.example");
        db.insertListItem(4, "Delta", "https://d.example");
        db.incrementListCount(3);
        db.incrementListCount(3);
        db.incrementListCount(4);
        // Gamma (count 2) and Delta (count 1) lead, while Alpha and Beta tie at 0 and fall back to
        // name order, although Beta was inserted first; column 2 holds the name and column 4 the
        // count.
        assertEquals(List.of("Gamma", "Delta", "Alpha", "Beta"), column(db.getList(), 2));
        assertEquals(List.of("2", "1", "0", "0"), column(db.getList(), 4));
    }

    @Test
    public void searchByNameMatchesPartsIgnoringCaseAndGivesNullForNone() {
        db.insertListItem(1, "Daily Times", "https://dt.example");
        db.insertListItem(2, "Morning Post", "https://mp.example");
        // The lowercase "times" matches "Daily Times", so the search ignores case and matches part
        // of a name, and the item keeps the id given at insert.
        List<NewsItem> found = db.searchListByName("times");
        assertEquals(1, found.size());
        assertEquals("Daily Times", found.get(0).getTitle());
        assertEquals(Integer.valueOf(1), found.get(0).getNewspaperId());
        // A search that matches nothing gives null, not an empty list.
        assertNull(db.searchListByName("Herald"));
    }

    @Test
    public void favoriteIsFoundByExactUrlAndRemovedById() {
        db.insertFavorite(7, "Le Monde", "https://www.lemonde.fr");
        assertEquals(1, db.getFavoriteByUrl("https://www.lemonde.fr").getCount());
        // A trailing slash misses, so the lookup compares the whole URL; removal then goes by the
        // id 7, not by the URL.
        assertEquals(0, db.getFavoriteByUrl("https://www.lemonde.fr/").getCount());
        db.deleteFavorite(7);
        assertEquals(0, db.getFavoriteByUrl("https://www.lemonde.fr").getCount());
    }

    @Test
    public void upgradeDropsTheTablesAndMakesThemAnew() {
        db.insertBookmark("Old page", "https://old.example");
        // Calling onUpgrade directly clears the old bookmark, and the insert that follows
        // returning true shows that the table was made again.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getBookmarks().getCount());
        assertTrue(db.insertBookmark("New page", "https://new.example"));
    }

    @Test
    public void historyKeepsTheNewestHundredRows() {
        // Of 101 inserts only 100 stay, and the history is listed newest first, so the last row
        // being Page 2 shows that Page 1, the oldest, was dropped.
        for (int i = 1; i <= 101; i++) db.insertHistory(i, "Page " + i, "https://p.example/" + i);
        Cursor history = db.getHistory();
        assertEquals(100, history.getCount());
        history.moveToLast();
        assertEquals("Page 2", history.getString(2));
    }
}
