/*
 * Searches newspapers through a remote endpoint while the user types, showing a progress dialog
 * the user cannot cancel while each Volley GET runs. Each text change builds the request from
 * searchUrl plus the encoded text, and hands the reply to SearchResponseListener and the failure
 * to SearchErrorListener. A tap on a result opens UrlLoader. A long press looks the paper up in
 * the local favorites by URL, then offers either to remove it or to add it through
 * SearchAddFavoriteListener. The progress dialog is dismissed in onPause and onDestroy as well as
 * through hideProgress.
 */
package com.wellalix.allnewspapersapp.activities;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import prinerel.sdk.PrineRelView;
import prinerel.sdk.listener.PrineRelViewListener;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NewsAdapter;
import app.database.DatabaseHelper;
import app.ui.listeners.SearchAddFavoriteListener;
import app.ui.listeners.SearchCancelListener;
import app.ui.listeners.SearchErrorListener;
import app.ui.listeners.SearchResponseListener;
import app.model.NewsItem;
import app.network.VolleySingleton;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.wellalix.newspapersapp.R;

import java.util.ArrayList;

public class SearchAllNewspapers extends AppCompatActivity {

    public DatabaseHelper favoritesDb;
    public RecyclerView recyclerView;
    public NewsAdapter adapter;
    public FragmentManager fragmentManager;
    public SearchView searchView;
    public MenuItem searchItem;
    public ArrayList<NewsItem> results;
    public ProgressDialog progressDialog;
    /**
     * The keyword is appended directly to this string, so it has to keep ending with the
     * "keyword=" parameter.
     */
    public String searchUrl = "https://news.example/searchNewspaper.php?keyword=";
    public PrineRelView bannerView;

    /**
     * Static accessor that the query listener uses to build the request URL.
     */
    public static String getSearchUrl(SearchAllNewspapers searchAllNewspapers) {
        return searchAllNewspapers.searchUrl;
    }

    /**
     * Static entry point that dismisses a given instance's progress dialog, with the same null and
     * showing checks as dismissProgressDialog.
     */
    public static void hideProgress(SearchAllNewspapers searchAllNewspapers) {
        searchAllNewspapers.dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all_newspapers);
        favoritesDb = new DatabaseHelper(this);
        Toolbar toolbar = findViewById(R.id.search_all_activity_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setupRecyclerView();
        loadBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * OnQueryTextListener that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through activity.
     */
    public abstract class SearchRequest implements SearchView.OnQueryTextListener {
        public final SearchAllNewspapers activity = SearchAllNewspapers.this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_all, menu);
        searchItem = menu.findItem(R.id.action_search_all);
        searchItem.expandActionView();
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchRequest() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing more, since every text change already starts a search;
                // false lets SearchView take its default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The user cannot cancel this dialog, so it stays until dismissProgressDialog
                // runs, through hideProgress, onPause or onDestroy. An earlier one is dismissed
                // first, as the field is about to lose it.
                dismissProgressDialog();
                // Each keystroke gets a fresh dialog. The earlier one has already been dismissed
                // just above, so only one is showing at a time.
                progressDialog = new ProgressDialog(SearchAllNewspapers.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Searching Newspapers");
                progressDialog.show();

                fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().commit();

                // the keyword is encoded so it stays a single query parameter
                StringRequest stringRequest = new StringRequest(Request.Method.GET, getSearchUrl(SearchAllNewspapers.this) + Uri.encode(newText),
                        new SearchResponseListener(this),
                        new SearchErrorListener(this));

                // Each keystroke queues its own request on the shared Volley queue, and nothing
                // here cancels earlier ones, so several can be in flight at once. For example,
                // typing "new york" requests searchUrl followed by "new%20york".
                VolleySingleton.getInstance(SearchAllNewspapers.this).addToRequestQueue(stringRequest);

                return false;
            }
        });
        return true;
    }

    /**
     * The dialog is dismissed when the screen pauses, so a search still running does not leave it
     * over whatever comes next.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
        bannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.resume();
    }

    /**
     * Can be called at any time: before the first search the field is null, and a dialog that is
     * already dismissed is skipped.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * OnItemLongClickListener that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through activity.
     */
    public abstract class ResultItemListener implements NewsAdapter.OnItemLongClickListener {
        public final SearchAllNewspapers activity = SearchAllNewspapers.this;
    }

    /**
     * Builds a new adapter over the current results field. Taps open the page, and long presses
     * toggle the paper's favorite status.
     */
    public void setupAdapter() {
        adapter = new NewsAdapter(results, this, new NewsAdapter.OnItemClickListener
                () {
            @Override
            public void onItemClick(NewsItem item) {
                // launch url loader with clicked news's url
                Intent intent = new Intent(SearchAllNewspapers.this, UrlLoader.class);
                // CLEAR_TOP brings an existing UrlLoader forward and closes the activities above
                // it, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("paperID", item.getNewspaperId());
                intent.putExtra("URL", item.getUrl());
                intent.putExtra("PaperTitle", item.getTitle());
                startActivity(intent);
            }
        }, new ResultItemListener() {

            @Override
            public void onItemLongClick(NewsItem item) {

                // query the database for paper
                Cursor cursor = favoritesDb.getFavoriteByUrl(item.getUrl());

                if (cursor.moveToNext()) {
                    final Integer paperId = item.getNewspaperId();
                    String paperTitle = item.getTitle();
                    // Removal goes by paper id, even though the lookup above matched by URL.
                    showRemoveFavoriteDialog(paperId, paperTitle);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchAllNewspapers.this);
                    builder.setTitle("Add '" + item.getTitle() + "' to Favorites ");
                    // Both button listeners receive this ResultItemListener, which gives them the
                    // activity through its field; the add listener also gets the item.
                    builder.setPositiveButton("Yes", new SearchAddFavoriteListener(this, item));
                    builder.setNegativeButton("Cancel", new SearchCancelListener(this));
                    builder.create().show();
                }
                // The cursor is closed once the dialog is built; neither dialog reads from it.
                cursor.close();
            }
        });
    }

    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.search_all_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onDestroy() {
        if(bannerView != null) {
            bannerView.destroy();
        }
        dismissProgressDialog();
        super.onDestroy();

    }

    /**
     * Yes deletes the favorite by id through a new helper. On success it shows a toast and calls
     * recreate(), which runs onDestroy and onCreate again, so the banner is destroyed and loaded
     * anew and the old search results are lost. A failed delete shows nothing.
     */
    public void showRemoveFavoriteDialog(final Integer paperId, final String paperTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("'" + paperTitle + "' is already in favorites, want to remove it?");

        // add YES button
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DatabaseHelper favoritesDb = new DatabaseHelper(getApplicationContext());
                boolean removed = favoritesDb.deleteFavorite(paperId);
                if (removed) {
                    android.widget.Toast.makeText(SearchAllNewspapers.this, paperTitle + " Removed from favorites!", android.widget.Toast.LENGTH_SHORT).show();
                    // func call to refresh activity
                    recreate();
                }
            }
        });
        // No only closes the dialog and leaves the favorite in place.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // create and show the alert dialog
        builder.create().show();
    }

    /**
     * Banner for this screen; its view is detached from any earlier parent before going into
     * banner_container_search_all, since a View can have only one parent.
     */
    public void loadBannerAd() {
        bannerView = new PrineRelView(this, getString(R.string.prinerel_banner), new PrineRelViewListener() {
            @Override
            public void onReady(String network, int network_id, View view) {
                LinearLayout adContainer = findViewById(R.id.banner_container_search_all);
                adContainer.removeAllViews();
                if (view.getParent() != null && view.getParent() instanceof ViewGroup)
                    ((ViewGroup) view.getParent()).removeAllViews();
                adContainer.addView(view);
            }

            @Override
            public void onFail(int status_code) {
            }

            @Override
            public void onClick(String network) {
            }
        }, null);
        bannerView.load();
    }
}
