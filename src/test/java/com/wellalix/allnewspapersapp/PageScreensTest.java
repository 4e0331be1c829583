/*
 * Robolectric tests that drive the paper page screen (UrlLoader) and the news page screen
 * (NewsUrlLoader), then check what they leave behind: rows read back through DatabaseHelper, URLs
 * and history on the shadow of the shown WebView, and intents recorded as started. Each call to
 * openLeMonde starts a fresh UrlLoader. report plays the page callback that the screen's web
 * client would get, and tap clicks a view by id, so each test is a script of these steps followed
 * by assertions. Toolbar menu items and the next started screen go through the AppDriver helpers
 * menu and nextScreen.
 */
package com.wellalix.allnewspapersapp;

import static com.wellalix.allnewspapersapp.AppDriver.menu;
import static com.wellalix.allnewspapersapp.AppDriver.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.wellalix.allnewspapersapp.activities.MainActivity;
import com.wellalix.allnewspapersapp.activities.NewsUrlLoader;
import com.wellalix.allnewspapersapp.activities.SettingActivity;
import com.wellalix.allnewspapersapp.activities.UrlLoader;
import com.wellalix.newspapersapp.R;

import java.lang.reflect.Field;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageScreensTest {
    /**
     * Opened on the Robolectric application, so its queries see the rows the screens write during
     * the same test.
     */
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    static UrlLoader openLeMonde() {
        // The extras give the screen its paper id, start URL and title; the report text checked in
        // the first test is built from this title and URL.
        return AppDriver.start(UrlLoader.class, new Intent().putExtra("paperID", 4)
                .putExtra("URL", "https://www.lemonde.fr").putExtra("PaperTitle", "Le Monde"));
    }

    /** Plays the web view's part: reports a page with this URL and title to the screen's client. */
    static void report(UrlLoader loader, String url, String title) {
        WebView shown = loader.findViewById(R.id.webview_post);
        // The page handed to the callback answers getUrl and getTitle with the given values, so
        // nothing has to load for the screen to see them.
        WebView page = new WebView(loader) {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getTitle() {
                return title;
            }
        };
        // The shadow returns the chrome client the screen set on its web view; calling
        // onReceivedTitle on it stands in for a finished page load.
        shadowOf(shown).getWebChromeClient().onReceivedTitle(page, title);
    }

    static void tap(UrlLoader loader, int button) {
        loader.findViewById(button).performClick();
    }

    @Test
    public void pageIsRecordedOnceBookmarkedFavoritedTranslatedReportedAndShared() {
        UrlLoader loader = openLeMonde();
        WebView web = loader.findViewById(R.id.webview_post);
        // The screen loads the URL extra as soon as it starts.
        assertEquals("https://www.lemonde.fr", shadowOf(web).getLastLoadedUrl());

        report(loader, "https://www.lemonde.fr/a", "Story A");
        // A repeated report of the same URL must not add a second history row, so the count stays
        // 1.
        report(loader, "https://www.lemonde.fr/a", "Story A");
        assertEquals(1, db.getHistoryByUrl("https://www.lemonde.fr/a").getCount());

        tap(loader, R.id.fab_bookmark_newspaper);
        Cursor bookmark = db.getBookmarkByUrl("https://www.lemonde.fr/a");
        assertTrue(bookmark.moveToFirst());
        // Column 1 of the bookmark row holds the title of the last reported page, not the paper
        // title.
        assertEquals("Story A", bookmark.getString(1));
        assertEquals(View.GONE, loader.bookmarkButton.getVisibility());

        // Favoriting is keyed by the paper's start URL, not the page URL. Two taps still leave one
        // row, and the button is hidden afterwards.
        tap(loader, R.id.fab_favorite_newspaper);
        tap(loader, R.id.fab_favorite_newspaper);
        assertEquals(1, db.getFavoriteByUrl("https://www.lemonde.fr").getCount());
        assertEquals(View.GONE, loader.findViewById(R.id.fab_favorite_newspaper).getVisibility());

        tap(loader, R.id.fab_translate_newspaper);
        assertEquals("https://translate.google.com/translate?hl=&sl=auto&tl=auto&u=https%3A%2F%2Fwww.lemonde.fr", shadowOf(web).getLastLoadedUrl());
        report(loader, "https://www.lemonde.fr/b", "Story B");
        // Once the page is translated, a reported page gets no history row.
        assertEquals(0, db.getHistoryByUrl("https://www.lemonde.fr/b").getCount());

        tap(loader, R.id.fab_report_newspaper);
        // The started intent carries the mail intent under EXTRA_INTENT, so the test unwraps it;
        // its text is the paper title, a space and the paper URL.
        Intent reportMail = shadowOf(loader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, reportMail.getAction());
        assertEquals("Le Monde https://www.lemonde.fr", reportMail.getStringExtra(Intent.EXTRA_TEXT));
        tap(loader, R.id.fab_share_newspaper);
        Intent share = shadowOf(loader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void backWalksPageHistoryBeforeLeavingAndMenuOpensSettings() {
        UrlLoader loader = openLeMonde();
        WebView web = loader.findViewById(R.id.webview_post);
        // Two entries let the shadow web view go back once, so the first back press goes back
        // within the page and keeps the screen open.
        shadowOf(web).pushEntryToHistory("https://www.lemonde.fr");
        shadowOf(web).pushEntryToHistory("https://www.lemonde.fr/a");
        loader.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(loader.isFinishing());
        // With one entry left there is nowhere to go back to, so this press finishes the screen.
        loader.onBackPressed();
        assertTrue(loader.isFinishing());

        // A fresh screen is needed because the first one is finishing.
        loader = openLeMonde();
        menu(loader, R.id.news_loader_toolbar, R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), nextScreen(loader));
        assertTrue(loader.isFinishing());
    }

    @Test
    public void interstitialIsAskedForOnTheFirstAndEveryThirdOpening() throws Exception {
        // interstitialAd is private, so reflection reads it; a non-null value means the screen
        // asked for an ad on that opening.
        Field interstitial = UrlLoader.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        // Each opening is a new UrlLoader, so the count of openings outlives any one instance;
        // openings 1, 3 and 6 ask for an ad, and 2, 4 and 5 do not.
        for (int opening = 1; opening <= 6; opening++) {
            boolean asked = interstitial.get(openLeMonde()) != null;
            assertEquals("opening " + opening, opening == 1 || opening % 3 == 0, asked);
        }
    }

    @Test
    public void newsPageMenuAddsAndRemovesItsBookmarkAndSharesAndBackGoesHome() {
        NewsUrlLoader news = AppDriver.start(NewsUrlLoader.class,
                new Intent().putExtra("news_url", "https://n.example/story").putExtra("news_title", "Story"));
        assertEquals("https://n.example/story", shadowOf((WebView) news.findViewById(R.id.webview_url_loader)).getLastLoadedUrl());
        // The toolbar shows either the plus or the minus bookmark item, and each tap swaps them.
        Menu items = ((Toolbar) news.findViewById(R.id.url_news__loader_toolbar)).getMenu();
        assertTrue(items.findItem(R.id.action_bookmark_plus).isVisible());

        menu(news, R.id.url_news__loader_toolbar, R.id.action_bookmark_plus);
        assertEquals(1, db.getBookmarkByUrl("https://n.example/story").getCount());
        assertTrue(items.findItem(R.id.action_bookmark_minus).isVisible());
        menu(news, R.id.url_news__loader_toolbar, R.id.action_bookmark_minus);
        assertEquals(0, db.getBookmarkByUrl("https://n.example/story").getCount());
        assertTrue(items.findItem(R.id.action_bookmark_plus).isVisible());

        // Opened again while bookmarked: removing, then adding, stores it again.
        db.insertBookmark("Story", "https://n.example/story");
        news = AppDriver.start(NewsUrlLoader.class,
                new Intent().putExtra("news_url", "https://n.example/story").putExtra("news_title", "Story"));
        menu(news, R.id.url_news__loader_toolbar, R.id.action_bookmark_minus);
        // Removing first clears the row inserted directly, so the add that follows leaves exactly
        // one row.
        menu(news, R.id.url_news__loader_toolbar, R.id.action_bookmark_plus);
        assertEquals(1, db.getBookmarkByUrl("https://n.example/story").getCount());

        menu(news, R.id.url_news__loader_toolbar, R.id.action_share_news);
        Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The news share text is the bare story URL, unlike the paper report text, which also
        // holds the title.
        assertEquals("https://n.example/story", share.getStringExtra(Intent.EXTRA_TEXT));

        // Back on a news page starts MainActivity.
        news.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen(news));
    }
}
