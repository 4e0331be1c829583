/*
 * Shows reading history as a list of titles that can be opened, searched, removed one at a time or
 * cleared. Three parallel lists, ids, titles and urls, are filled from the database in loadHistory
 * and refilled from search results, so ListView position i picks the same entry in each. A tap
 * opens that entry in UrlLoader with its URL, title and newspaper id. A long press shows a confirm
 * dialog whose listeners get this listener instance and the position. The banner ad is loaded
 * after the history and follows the activity's pause, resume and destroy.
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
import app.ui.listeners.HistoryCancelListener;
import app.ui.listeners.HistoryDeleteListener;

import com.wellalix.newspapersapp.R;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {

    public ListView listView;
    public Toolbar toolbar;

    /**
     * These lists are kept in step: each load or search appends an id, a title and a URL together,
     * and the adapter displays titles.
     */
    public ArrayList<String> titles;
    public ArrayList<String> urls;
    public ArrayList<Integer> ids;

    public MenuItem searchMenuItem;
    public SearchView searchView;
    public FragmentManager searchHelper;

    public ArrayList<NewsItem> searchResults;

    public DatabaseHelper historyDb;
    /**
     * An ArrayAdapter backed by titles once any row is loaded; it stays null when history is
     * empty.
     */
    public ListAdapter adapter;
    public PrineRelView adView;


    /**
     * The three lists and historyDb must exist before loadHistory runs; here the history is loaded
     * before the ad starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        toolbar = findViewById(R.id.history_toolbar);
        setupToolbar();

        historyDb = new DatabaseHelper(this);

        listView = findViewById(R.id.history_listview);
        ids = new ArrayList<>();
        titles = new ArrayList<>();
        urls = new ArrayList<>();
        loadHistory();
        loadBannerAd();

    }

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
                                findViewById(R.id.banner_container_history);
                        // A view can have only one parent, so the container is emptied and the ad
                        // view is detached from any old parent before addView.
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
    public abstract class HistoryItemListener implements AdapterView.OnItemLongClickListener {
        public final HistoryActivity activity = HistoryActivity.this;
    }

    /**
     * Appends every history row to the three lists, then sets the tap and long-press handlers even
     * when there were no rows.
     */
    public void loadHistory() {

        Cursor cursor = historyDb.getHistory();
        // An empty cursor only shows a toast, and the list is left without an adapter.
        if (cursor.getCount() == 0) {
            Toast.makeText(getApplicationContext(), "No history found", Toast.LENGTH_SHORT).show();
        } else {
            //Populate adapter
            while (cursor.moveToNext()) {
                // Column 1 is read as the newspaper id, column 2 as the title and column 3 as the
                // URL.
                ids.add(cursor.getInt(1));
                titles.add(cursor.getString(2));
                urls.add(cursor.getString(3));
                adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
                listView.setAdapter(adapter);
            }

        }
        // Closed once all rows are copied into the lists.
        cursor.close();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), UrlLoader.class);
                intent.putExtra("URL", urls.get(i));
                intent.putExtra("PaperTitle", titles.get(i));
                // Besides URL and PaperTitle, the paperID extra carries the id read from ids at
                // the same position.
                intent.putExtra("paperID", ids.get(i));
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new HistoryItemListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                builder.setTitle("Confirm Remove");
                builder.setMessage("Are you sure you want to remove this from your history?");
                // HistoryDeleteListener gets the pressed position, which indexes ids, titles and
                // urls alike.
                builder.setPositiveButton("Yes", new HistoryDeleteListener(this, position));
                builder.setNegativeButton("Cancel", new HistoryCancelListener(this));
                builder.create().show();
                // Returning true consumes the long press, so the ordinary click handler does not
                // fire too.
                return true;
            }
        });
    }


    public void setupToolbar() {
        toolbar.setTitle("History");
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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history, menu);
        // Hooks the SearchView so each submit or text change rebuilds all three lists from
        // searchHistory; returning true lets the menu show.
        searchMenuItem = menu.findItem(R.id.action_search_history);
        searchMenuItem.collapseActionView();

        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query) {
                // All three lists are cleared and the old adapter is reattached, so the list shows
                // empty until matches are added; if no row was ever loaded, the adapter is null.
                ids.clear();
                titles.clear();
                urls.clear();
                listView.setAdapter(adapter);
                searchResults = historyDb.searchHistory(query);

                // A null result from searchHistory makes size() throw, and the catch logs it,
                // leaving the list empty.
                try {
                    if (searchResults.size() > 0) {
                        // Example: a query matching three entries appends three ids, titles and
                        // URLs in result order, keeping positions 0 to 2 aligned across the lists.
                        for (int i = 0; i < searchResults.size(); i++) {
                            ids.add(searchResults.get(i).getNewspaperId());
                            titles.add(searchResults.get(i).getTitle());
                            urls.add(searchResults.get(i).getUrl());
                            adapter = new ArrayAdapter<>(HistoryActivity.this,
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

            // Runs on every change to the query text, including clearing it, and rebuilds the
            // lists the same way as submit.
            @Override
            public boolean onQueryTextChange(String newText) {
                ids.clear();
                titles.clear();
                urls.clear();
                listView.setAdapter(adapter);
                searchHelper = getSupportFragmentManager();
                searchHelper.beginTransaction().commit();
                searchResults = historyDb.searchHistory(newText);

                try {
                    if (searchResults.size() > 0) {
                        for (int i = 0; i < searchResults.size(); i++) {
                            ids.add(searchResults.get(i).getNewspaperId());
                            titles.add(searchResults.get(i).getTitle());
                            urls.add(searchResults.get(i).getUrl());
                            adapter = new ArrayAdapter<>(HistoryActivity.this, android.R.layout.simple_list_item_1, titles);
                            listView.setAdapter(adapter);
                        }

                    }
                } catch (NullPointerException e) {
                    // Here a null result shows a toast instead of a log entry.
                    Toast.makeText(HistoryActivity.this, "No Result Found.", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        return true;
    }

    /**
     * The up arrow finishes the screen and then falls through to the default handler.
     * Clear-history asks for confirmation and returns true to consume the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            super.onBackPressed();
        }

        if (id == R.id.action_clear_history) {
            // Created with the application context and captured as final so the Yes handler can
            // use it after this method returns.
            final DatabaseHelper historyDatabase = new DatabaseHelper(getApplicationContext());
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);

                builder.setTitle("Confirm Clear");
                builder.setMessage("Clear news history?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        historyDatabase.clearHistory();
                        // recreate() runs onCreate again, so loadHistory finds no rows and shows
                        // the empty-history toast.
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
