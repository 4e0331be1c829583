/*
 * Shows saved bookmarks as a plain list of titles, with a search box that filters them and a menu
 * action that clears them all. onCreate sets up the toolbar, starts a banner ad and fills the
 * parallel titles and urls lists from the database. A tap opens the matching URL in UrlLoader. A
 * long press opens a confirm dialog whose buttons are handled by listener classes that reach back
 * into this activity. Search rewrites the same two lists from the query results, so list position
 * i keeps naming the same entry in both, and the ad view follows the activity's pause, resume and
 * destroy.
 */
package com.wellalix.allnewspapersapp.activities;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import prinerel.sdk.PrineRelView;
import prinerel.sdk.listener.PrineRelViewListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.database.DatabaseHelper;
import app.model.NewsItem;
import app.ui.listeners.BookmarkDeleteListener;
import app.ui.listeners.BookmarksCancelListener;

import com.wellalix.newspapersapp.R;

import java.util.ArrayList;

public class BookmarksActivity extends AppCompatActivity {

    public ListView listView;
    public Toolbar toolbar;

    /**
     * Parallel lists: entry i of titles and entry i of urls belong to the same bookmark and match
     * ListView position i, and the adapter displays titles.
     */
    public ArrayList<String> titles;
    public ArrayList<String> urls;

    public MenuItem searchMenuItem;
    public SearchView searchView;
    public FragmentManager searchHelper;

    public ArrayList<NewsItem> searchResults;

    public DatabaseHelper bookmarksDb;
    /**
     * Set to an ArrayAdapter backed by titles once any row is loaded; it stays null when the
     * database has no bookmarks.
     */
    public ListAdapter adapter;
    public PrineRelView adView;


    /**
     * The order matters here: the toolbar view must be found before setupToolbar uses it, and the
     * database helper, list view and both lists must exist before loadBookmarks fills them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        toolbar = findViewById(R.id.bookmarks_toolbar);
        setupToolbar();
        loadBannerAd();

        bookmarksDb = new DatabaseHelper(this);

        listView = findViewById(R.id.bookmarks_listview);
        titles = new ArrayList<>();
        urls = new ArrayList<>();
        loadBookmarks();

    }

    /**
     * Creates the banner ad view and starts loading it. Only onReady acts, placing the delivered
     * view in the banner container; clicks and failures are ignored.
     */
    public void loadBannerAd() {
        adView = new PrineRelView(this, getString(R.string.prinerel_banner),
                new PrineRelViewListener() {
                    @Override
                    public void onClick(String network) {
                    }
                    @Override
                    public void onFail(int count) {
                    }
                    @Override
                    public void onReady(String name, int type, View view) {

                        LinearLayout _banner_container =
                                findViewById(R.id.banner_container_bookmarks);
                        // A view may have only one parent, so the container is emptied and any
                        // earlier parent of the ad view is cleared before adding it; otherwise
                        // addView would throw.
                        _banner_container.removeAllViews();
                        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeAllViews();
                        }
                        _banner_container.addView(view);
                    }
                }, null);

        adView.load();
    }

    /**
     * OnItemLongClickListener that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through activity.
     */
    public abstract class BookmarkItemListener implements AdapterView.OnItemLongClickListener {
        public final BookmarksActivity activity = BookmarksActivity.this;
    }

    /**
     * Reads every bookmark row into titles and urls, then wires the tap and long-press handlers,
     * which are set even when the table is empty.
     */
    public void loadBookmarks() {
        Cursor cursor = bookmarksDb.getBookmarks();
        // An empty cursor only shows a toast, and the list is left without an adapter.
        if (cursor.getCount() == 0) {
            Toast.makeText(getApplicationContext(), "No bookmarks", Toast.LENGTH_SHORT).show();
        } else {
            //Populate adapter
            while (cursor.moveToNext()) {
                // Column 1 holds the title and column 2 the URL; column 0 is not read here.
                titles.add(cursor.getString(1));
                urls.add(cursor.getString(2));
                adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
                listView.setAdapter(adapter);
            }

        }
        // Closed once all rows are copied, since the lists keep no reference to the cursor.
        cursor.close();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes titles and urls alike, so the chosen row's URL and title
                // travel as the URL and PaperTitle extras.
                Intent intent = new Intent(getApplicationContext(), UrlLoader.class);
                intent.putExtra("URL", urls.get(i));
                intent.putExtra("PaperTitle", titles.get(i));
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new BookmarkItemListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The dialog's listeners get this listener instance, whose activity field lets
                // them reach the screen; the Yes listener also gets the pressed position.
                AlertDialog.Builder builder = new AlertDialog.Builder(BookmarksActivity.this);
                builder.setTitle("Confirm Remove");
                builder.setMessage("Delete the selected bookmark?");
                builder.setPositiveButton("Yes", new BookmarkDeleteListener(this, position));
                builder.setNegativeButton("Cancel", new BookmarksCancelListener(this));
                builder.create().show();
                // Returning true consumes the long press, so the ordinary click handler does not
                // fire as well.
                return true;
            }
        });

    }


    /**
     * Installs the toolbar as the action bar and turns on the up arrow; the null check skips that
     * when no action bar is available.
     */
    public void setupToolbar() {
        toolbar.setTitle("Bookmarks");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * Inflates the menu and hooks the SearchView so each submit or text change replaces the list
     * contents with database matches; returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search_bookmarks);
        searchMenuItem.collapseActionView();

        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing both lists and reattaching the old adapter, which is backed by titles,
                // empties the visible list before the new results are added.
                titles.clear();
                urls.clear();
                listView.setAdapter(adapter);
                searchResults = bookmarksDb.searchBookmarks(query);

                // If searchBookmarks returns null, size() throws and the catch logs it, leaving
                // the list empty.
                try {
                    if (searchResults.size() > 0) {
                        // Example: two matches leave titles and urls with two entries each, in the
                        // order returned, and the adapter shows both rows.
                        for (int i = 0; i < searchResults.size(); i++) {
                            titles.add(searchResults.get(i).getTitle());
                            urls.add(searchResults.get(i).getUrl());
                            adapter = new ArrayAdapter<>(BookmarksActivity.this,
                                    android.R.layout.simple_list_item_1, titles);
                            listView.setAdapter(adapter);
                        }
                    }
                } catch (NullPointerException ne) {
                    Log.e("pTUNES_Error", ne.getMessage());
                }
                // Returning false leaves the default submit handling to the SearchView.
                return false;
            }

            // Runs on every change to the query text, including clearing it, and rebuilds the list
            // the same way as submit.
            @Override
            public boolean onQueryTextChange(String newText) {
                titles.clear();
                urls.clear();
                listView.setAdapter(adapter);
                searchHelper = getSupportFragmentManager();
                searchHelper.beginTransaction().commit();
                searchResults = bookmarksDb.searchBookmarks(newText);

                try {
                    if (searchResults.size() > 0) {
                        for (int i = 0; i < searchResults.size(); i++) {
                            titles.add(searchResults.get(i).getTitle());
                            urls.add(searchResults.get(i).getUrl());
                            adapter = new ArrayAdapter<>(BookmarksActivity.this, android.R.layout.simple_list_item_1, titles);
                            listView.setAdapter(adapter);
                        }

                    }
                } catch (NullPointerException e) {
                    // Here a null result shows a toast instead of a log entry.
                    Toast.makeText(BookmarksActivity.this, "No Result Found.", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        return true;
    }

    /**
     * The up arrow finishes the screen and then falls through to the default handler. Delete-all
     * asks for confirmation and returns true to consume the item.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            super.onBackPressed();
        }
        if (id == R.id.action_bookmarks_delete_all) {
            final DatabaseHelper bookmarksDatabase = new DatabaseHelper(getApplicationContext());
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(BookmarksActivity.this);

                builder.setTitle("Confirm Delete");
                builder.setMessage("Want to clear bookmarks list?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        bookmarksDatabase.clearBookmarks();
                        // recreate() runs onCreate again, so loadBookmarks finds no rows and shows
                        // the empty-list toast.
                        recreate();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.create().show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where adView was never created.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Pause and resume are forwarded to the ad view, which onCreate creates before these can run.
     */
    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
    }
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
}
