/*
 * Searches the local newspaper list by name while the user types or submits, and shows the matches
 * in a RecyclerView. The search field is expanded as soon as the menu is built. Each text callback
 * runs DatabaseHelper.searchListByName, stores the list in results and builds a NewsAdapter over
 * it. Tapping a result increments that paper's list count in the database and opens UrlLoader with
 * the paper's id, URL and title as extras. A banner ad is loaded in onCreate and follows the
 * activity lifecycle.
 */
package com.wellalix.allnewspapersapp.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import prinerel.sdk.PrineRelView;
import prinerel.sdk.listener.PrineRelViewListener;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import app.model.NewsItem;

import com.wellalix.newspapersapp.R;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    public DatabaseHelper paperDb;
    public RecyclerView resultsList;
    public NewsAdapter adapter;
    public FragmentManager fragmentManager;
    public PrineRelView bannerView;
    public SearchView searchView;
    public MenuItem searchItem;
    /**
     * Matches from the latest query; setupAdapter reads this field, so it must be assigned before
     * setupAdapter runs.
     */
    public ArrayList<NewsItem> results;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        paperDb = new DatabaseHelper(this);
        Toolbar toolbar = findViewById(R.id.search_activity_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setupRecyclerView();
        loadBannerAd();
    }

    /**
     * Home closes the screen through finish() and super.onBackPressed(), then still passes the
     * item to the superclass.
     */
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchItem = menu.findItem(R.id.action_search);
        // Expanding the action view opens the search field straight away, so the user can type
        // without tapping the icon.
        searchItem.expandActionView();
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // search newspapers when query is submitted
                results = paperDb.searchListByName(query);
                // A null list makes size() throw, which the catch turns into a "No result found."
                // toast and a hidden list. An empty list changes nothing, so the previous results
                // stay on screen.
                try {
                    if (results.size() > 0) {
                        resultsList.setVisibility(View.VISIBLE);
                        for (int i = 0; i < results.size(); i++) {
                            setupAdapter();
                            resultsList.setAdapter(adapter);
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e("NewsApp_Error", String.valueOf(e));
                    android.widget.Toast.makeText(SearchActivity.this, "No result found.", android.widget.Toast.LENGTH_SHORT).show();
                    resultsList.setVisibility(View.GONE);
                }

                // Returning false lets SearchView carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().commit();
                // Runs on every keystroke, so each character typed triggers another database
                // query.
                results = paperDb.searchListByName(newText);
                try {
                    if (results.size() > 0) {
                        resultsList.setVisibility(View.VISIBLE);
                        for (int i = 0; i < results.size(); i++) {
                            setupAdapter();
                            resultsList.setAdapter(adapter);
                        }
                    }
                } catch (NullPointerException e) {
                    android.widget.Toast.makeText(SearchActivity.this, "No result found.", android.widget.Toast.LENGTH_SHORT).show();
                    resultsList.setVisibility(View.GONE);
                }

                return false;
            }
        });
        return true;
    }

    /**
     * Builds a new adapter over the current results; the long-click handler is empty.
     */
    public void setupAdapter() {
        adapter = new NewsAdapter(results, this, new NewsAdapter.OnItemClickListener
                () {
            @Override
            public void onItemClick(NewsItem item) {
                // increment list count
                Integer newspaperID = item.getNewspaperId();
                // The paper's count is incremented before the page opens, so it counts taps, not
                // successful loads.
                paperDb.incrementListCount(newspaperID);
                // launch url loader with clicked news's url
                Intent intent = new Intent(SearchActivity.this, UrlLoader.class);
                // With CLEAR_TOP, an existing UrlLoader in the task is brought forward and the
                // activities above it are closed, instead of another copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("paperID", item.getNewspaperId());
                intent.putExtra("URL", item.getUrl());
                intent.putExtra("PaperTitle", item.getTitle());
                startActivity(intent);
            }
        }, new NewsAdapter.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(NewsItem item) {

            }
        });
    }

    /**
     * Items are laid out in a vertical linear list; setHasFixedSize tells the RecyclerView that
     * adapter changes do not resize the view itself.
     */
    public void setupRecyclerView() {
        resultsList = findViewById(R.id.search_recyclerview);
        resultsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        resultsList.setLayoutManager(layoutManager);
        resultsList.setOnClickListener(new View.OnClickListener() {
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
        super.onDestroy();

    }

    /**
     * Banner for this screen; its view is detached from any earlier parent before going into
     * banner_container_search, since a View can have only one parent.
     */
    public void loadBannerAd() {
        bannerView = new PrineRelView(this, getString(R.string.prinerel_banner), new PrineRelViewListener() {
            @Override
            public void onReady(String network, int network_id, View view) {
                LinearLayout adContainer = findViewById(R.id.banner_container_search);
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

    /**
     * The banner pauses here and resumes in onResume, following the activity lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        bannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.resume();
    }
}
