/*
 * Lists favourite newspapers in a RecyclerView through NewsAdapter and lets the user open, remove
 * or clear them. onCreate sets up the toolbar, then loadFavorites turns each database row into a
 * NewsItem and hands the list to a new adapter. The adapter's tap handler bumps that paper's
 * favourite count before opening it in UrlLoader. A long press asks for confirmation and passes
 * the pressed NewsItem to FavoriteRemoveListener, which reaches this activity through the
 * listener's activity field. Clearing all favourites recreates the activity so the list is read
 * again, and the banner ad view follows the activity's pause, resume and destroy.
 */
package com.wellalix.allnewspapersapp.activities;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import prinerel.sdk.PrineRelView;
import prinerel.sdk.listener.PrineRelViewListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.model.NewsItem;
import app.ui.adapter.NewsAdapter;
import app.ui.listeners.FavoriteRemoveListener;
import app.ui.listeners.FavoritesCancelListener;

import com.wellalix.newspapersapp.R;

import java.util.ArrayList;

public class FavoritesActivity extends AppCompatActivity {


    /**
     * Rebuilt as a fresh list on each loadFavorites call and handed to the adapter as its data.
     */
    public ArrayList<NewsItem> favorites;
    public DatabaseHelper favoritesDb;
    public NewsAdapter favoritesAdapter;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public PrineRelView adView;


    /**
     * The database helper must exist before setupRecyclerView, which loads favourites straight
     * away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        favoritesDb = new DatabaseHelper(this);

        toolbar = findViewById(R.id.favorites_activity_toolbar);
        setupToolbar();

        setupRecyclerView();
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
                                findViewById(R.id.banner_container_favorites);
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
     * Sets a fixed-size RecyclerView with a vertical LinearLayoutManager, then loads the rows;
     * recyclerView must be set first because loadFavorites attaches the adapter to it.
     */
    public void setupRecyclerView() {

        recyclerView = findViewById(R.id.favorite_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        loadFavorites();


    }

    /**
     * OnItemLongClickListener that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through activity.
     */
    public abstract class FavoriteItemListener implements NewsAdapter.OnItemLongClickListener {
        public final FavoritesActivity activity = FavoritesActivity.this;
    }

    /**
     * Builds the adapter over the current favorites list, and the caller attaches it. The tap and
     * long-press handlers receive the NewsItem directly rather than a position.
     */
    public void setupAdapter() {
        //REcycler view adapter
        favoritesAdapter = new NewsAdapter(favorites, this, new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewsItem newspaper) {
                // The favourite count is incremented by newspaper id before the page opens, so
                // every open from this screen is counted.
                favoritesDb.incrementFavoriteCount(newspaper.getNewspaperId());
                Intent intent = new Intent(FavoritesActivity.this, UrlLoader.class);
                intent.putExtra("URL", newspaper.getUrl());
                intent.putExtra("PaperTitle", newspaper.getTitle());
                startActivity(intent);
            }
        }, new FavoriteItemListener() {
            @Override
            public void onItemLongClick(final NewsItem newspaper) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FavoritesActivity.this);
                builder.setTitle("Confirm Remove");
                builder.setMessage("Remove '" + newspaper.getTitle() + "' from favorites ");
                // The Yes listener gets the whole NewsItem, not an index, so it does not depend on
                // list order.
                builder.setPositiveButton("Yes", new FavoriteRemoveListener(this, newspaper));
                builder.setNegativeButton("Cancel", new FavoritesCancelListener(this));
                builder.create().show();
            }
        });

    }


    public void loadFavorites() {

        favorites = new ArrayList<>();
        Cursor cursor = favoritesDb.getFavorites();
        // With no rows, a toast is shown and no adapter is attached, so the RecyclerView stays
        // empty.
        if (cursor.getCount() == 0) {
            Toast.makeText(this, "No Favorites.", Toast.LENGTH_SHORT).show();
        } else {
            //Populate adapter
            while (cursor.moveToNext()) {
                // Columns 1 to 3 go to the NewsItem constructor as an int and two strings; column
                // 0 is not read.
                favorites.add(new NewsItem(cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
            }
            // The body runs once per favourite. Each pass builds a fresh adapter over the same
            // full list, so the one left attached shows every row.
            for (int i = 0; i < favorites.size(); i++) {
                setupAdapter();
                recyclerView.setAdapter(favoritesAdapter);
            }

        }
        // Closed after all rows have been copied into NewsItem objects.
        cursor.close();

    }


    public void setupToolbar() {
        toolbar.setTitle("Favorites");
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
        getMenuInflater().inflate(R.menu.favorites_menu, menu);

        return true;
    }

    /**
     * Unlike the other two screens, clear-all does not return true here, so both branches end in
     * the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            super.onBackPressed();
        }
        if (id == R.id.action_favorite_remove_all) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FavoritesActivity.this);
            builder.setTitle("Confirm Remove");
            builder.setMessage("Clear favourites list?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                    // recreate() runs only when clearFavorites reports success, rebuilding the
                    // screen with an empty list; otherwise the dialog just closes.
                    boolean isCleared = db.clearFavorites();
                    if (isCleared) {
                        Toast.makeText(FavoritesActivity.this, "List cleared!", Toast.LENGTH_SHORT).show();
                        recreate();
                    }

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.create().show();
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
