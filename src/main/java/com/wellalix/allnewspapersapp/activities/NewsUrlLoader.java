/*
 * Shows one news article, whose address and title arrive as the "news_url" and "news_title"
 * extras, in an in-app web view with a progress bar, and lets the user bookmark it, unbookmark it
 * or share its URL. onCreate starts the ad SDK and reads the extras. It then sets up the web view
 * so that links the page follows load in the same view, and finally starts the top banner, bottom
 * banner and interstitial ads. onCreateOptionsMenu chooses between the add and remove bookmark
 * items by looking the URL up through DatabaseHelper. Both back (once there is no web history) and
 * toolbar home show an interstitial if one has loaded and then start MainActivity.
 */
package com.wellalix.allnewspapersapp.activities;

import androidx.appcompat.app.AppCompatActivity;

import prinerel.sdk.PrineRelInterstitial;
import prinerel.sdk.PrineRelView;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelConfiguration;
import prinerel.sdk.listener.PrineRelAdListener;
import prinerel.sdk.listener.PrineRelInitListener;
import prinerel.sdk.listener.PrineRelViewListener;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.database.DatabaseHelper;

import com.wellalix.newspapersapp.R;

import im.delight.android.webview.AdvancedWebView;

public class NewsUrlLoader extends AppCompatActivity {

    public Context context;
    public Toolbar toolbar;
    public DatabaseHelper bookmarkDb;
    public PrineRelInterstitial interstitial;
    public Bundle extras;
    public NestedScrollView scrollView;
    public ProgressBar progressBar;
    public AdvancedWebView webView;
    public String newsUrl;
    public String newsTitle;
    public PrineRelView topBannerView;
    public PrineRelView bannerView;

    /**
     * Static accessor that the anonymous WebViewClient uses to reach this activity's scroll view.
     */
    public static NestedScrollView getScrollView(NewsUrlLoader newsUrlLoader) {
        return newsUrlLoader.scrollView;
    }

    public static AdvancedWebView getWebView(NewsUrlLoader newsUrlLoader) {
        return newsUrlLoader.webView;
    }

    public static String getNewsUrl(NewsUrlLoader urlLoader) {
        return urlLoader.newsUrl;
    }

    /**
     * Creates the bottom banner and starts loading it; the view only appears once onReady places
     * it in banner_container_news_url_loader. onFail and onClick are empty, so a failed banner
     * leaves the container as the layout built it.
     */
    public void loadBannerAd() {
        bannerView = new PrineRelView(this, getString(R.string.prinerel_complete_banner), new PrineRelViewListener() {
            @Override
            public void onReady(String network, int network_id, View view) {
                LinearLayout adContainer = findViewById(R.id.banner_container_news_url_loader);
                adContainer.removeAllViews();
                // A View can have only one parent, so the ad view is detached from any earlier
                // container before addView, which would otherwise throw IllegalStateException.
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
     * The interstitial object is built only on the first call; every call asks it to fetch an ad.
     * The listener ignores all events, so callers must check isLoaded() before show().
     */
    public final void loadInterstitialAd()
    {
        if(interstitial == null)
        {
            PrineRelAdListener listener = new PrineRelAdListener() {
                @Override
                public void onReady(String network_name, int network_id) {
                }

                @Override
                public void onClicked(String s) {

                }

                @Override
                public void onShown(String s) {

                }

                @Override
                public void onFail(int status_code) {
                }

                @Override
                public void onComplete(String s) {

                }

                @Override
                public void onDismiss(String s) {

                }
            };
            interstitial = new PrineRelInterstitial(this, getString(R.string.prinerel_interstitial), listener); // call only once
        }
        interstitial.refreshAd(false); // load an ad
    }

    /**
     * The configuration carries the app id with user consent and GDPR both set to true. Both init
     * callbacks are empty, so a failed init shows nothing to the user.
     */
    public void initPrineRel() {
        PrineRelConfiguration.Builder builder = new PrineRelConfiguration.Builder(this, getString(R.string.prinerel_app_id));
         builder.setUserConsent(true);
         builder.setSubjectToGDPR(true);
        PrineRel.getInstance().init(builder.build(), new PrineRelInitListener() {
            @Override
            public void onInitCompleted() {
                //initialization is okay, you can request ads
            }

            @Override
            public void onInitFailed(int status_code) {
            }
        });
    }

    /**
     * Web history is consumed first, so back steps through pages the user opened inside the
     * article. Only when there is none does it leave, and super.onBackPressed is never called, so
     * this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
                // The ad is shown only if it has already loaded; otherwise the app goes to
                // MainActivity with no ad.
                if(interstitial!=null && interstitial.isLoaded()) {
                    interstitial.show();
                }
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_url_loader);
        // Kept for the success toast in addBookmark.
        this.context = this;
        // PrineRel initialisation starts here, before the ad views are created at the end of
        // onCreate.
        initPrineRel();
        // initialize database instance
        bookmarkDb = new DatabaseHelper(this.context);
        // setup toolbar
        setUpToolbar();
        // get extras
        extras = getIntent().getExtras();
        // extra items
        if (extras != null) {
            // Without extras both stay null; a null newsTitle later blocks the add-bookmark item.
            newsUrl = extras.getString("news_url");
            newsTitle = extras.getString("news_title");
        }

        // Scroll View for webView
        scrollView = findViewById(R.id.nestedScrollView);
        // findViews
        progressBar = findViewById(R.id.news_url_progressbar);
        webView = findViewById(R.id.webview_url_loader);
        // JavaScript is on for the news pages. Pinch zoom is allowed, but the on-screen zoom
        // buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // ------------Progressbar on url loading ------------

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                // progress runs from 0 to 100. At 100 the bar becomes INVISIBLE and keeps its
                // layout space, while onPageFinished below uses GONE, which frees the space.
                progressBar.setProgress(progress);

                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set Text Size according to device
        boolean tabletSize = isTablet(this.context);
        if (tabletSize) {
            // on a large screen device ...
            webView.getSettings().setTextZoom(150);
        } else {
            // on a small screen device ...
            webView.getSettings().setTextZoom(120);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

            }

            // The WebResourceRequest overload exists from API 24. The String overload below covers
            // older versions, and both do the same three steps.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The web view sits inside a NestedScrollView, so without this the new page would
                // open at the old page's scroll offset.
                getScrollView(NewsUrlLoader.this).scrollTo(0, 0);
                String load_url = request.getUrl().toString();
                getWebView(NewsUrlLoader.this).loadUrl(load_url);
                progressBar.setVisibility(View.VISIBLE);
                // Returning true tells the WebView that the app has handled the URL itself through
                // the loadUrl call above.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                getScrollView(NewsUrlLoader.this).scrollTo(0, 0);
                getWebView(NewsUrlLoader.this).loadUrl(url);
                progressBar.setVisibility(View.VISIBLE);
                return true;
            }
        });

        //noinspection ConstantConditions
        webView.loadUrl(newsUrl);
        // Ad loading comes last, after initPrineRel has been started at the top of onCreate.
        loadTopBannerAd();
        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Only one of the two bookmark items is made visible here; the other keeps the visibility it
     * gets from the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_url_loader, menu);
        // bookmark items
        final MenuItem bookmarkPlus = menu.findItem(R.id.action_bookmark_plus);
        final MenuItem bookmarkMinus = menu.findItem(R.id.action_bookmark_minus);

        // query the database for bookmark
        if (newsUrl != null) {
            Cursor cursor = bookmarkDb.getBookmarkByUrl(newsUrl);
            // On an empty cursor moveToNext returns false, meaning no bookmark holds this URL, so
            // the add item is offered.
            if (!cursor.moveToNext()) {
                bookmarkPlus.setVisible(true);
            } else {
                bookmarkMinus.setVisible(true);
            }
            cursor.close();
            // Set in both cases, as the remove item can bring the add item back.
            bookmarkPlus.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // add bookmark
                        // check if page has loaded before adding bookmark
                        if (newsTitle != null) {
                            // A fresh helper replaces the field before the insert that addBookmark
                            // performs on it.
                            bookmarkDb = new DatabaseHelper(NewsUrlLoader.this);
                            addBookmark(newsTitle, getNewsUrl(NewsUrlLoader.this));
                            bookmarkPlus.setVisible(false);
                            bookmarkMinus.setVisible(true);
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please wait for the post to Load", Toast.LENGTH_SHORT);
                            // For text toasts getView() can return null on newer platform
                            // versions; the catch swallows that, and the toast still shows without
                            // the colour.
                            try {
                                int color = getResources().getColor(R.color.colorPrimary);
                                toast.getView().setBackgroundColor(color);
                            } catch (Throwable e) {

                            }
                            toast.show();
                        }
                        // Returning false does not consume the click, so it also reaches
                        // onOptionsItemSelected, where it falls to the default branch.
                        return false;
                    }
                });
        }
        // remove bookmarks
        bookmarkMinus.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                DatabaseHelper bookmarkDb = new DatabaseHelper(getApplicationContext());


                // The row is deleted by title, not by URL. The items swap and the toast shows only
                // when exactly one row is reported deleted; a result of 0 or more than 1 leaves
                // the menu unchanged.
                int deletedItem = bookmarkDb.deleteBookmark(newsTitle);
                if (deletedItem == 1) {
                    bookmarkPlus.setVisible(true);
                    bookmarkMinus.setVisible(false);
                    android.widget.Toast.makeText(getApplicationContext(), "Removed from bookmarks", android.widget.Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });

        return true;
    }

    /**
     * Every ad object that was created is destroyed before the activity itself is torn down.
     */
    @Override
    public void onDestroy() {
        if(bannerView !=null)
        {
            bannerView.destroy();
        }
        if(topBannerView !=null)
        {
            topBannerView.destroy();
        }
        if(interstitial !=null)
        {
            interstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Leaves the same way back does, but without stepping through web history first.
            case android.R.id.home:
                if(interstitial!=null && interstitial.isLoaded()) {
                    interstitial.show();
                }
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_share_news:
                // Shares the article URL as plain text through the system chooser; any exception
                // from launching it is swallowed.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, newsUrl);
                    startActivity(Intent.createChooser(sharingIntent, "Share On:"));
                } catch (Exception e) {

                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Both banners follow the activity lifecycle, pausing here and resuming in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        bannerView.pause();
        topBannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.resume();
        topBannerView.resume();
    }

    // Top Banner Ad settings
    public final void loadTopBannerAd() {
        topBannerView = new PrineRelView(this, getString(R.string.prinerel_complete_large_banner), 250, new PrineRelViewListener() {

            @Override
            public void onReady(String network, int network_id, View view) {
                LinearLayout adContainer = findViewById(R.id.news_top_ad_container_url_loader);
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
        topBannerView.load();
    }

    /**
     * The toolbar becomes the action bar with an up arrow, whose clicks arrive as
     * android.R.id.home.
     */
    public final void setUpToolbar() {
        toolbar = findViewById(R.id.url_news__loader_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    // to check which size device is
    public boolean isTablet(Context context) {
        // The mask keeps only the size bits. A large or xlarge layout gets 150% text zoom, normal
        // or small gets 120%.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Toast text depends on insertBookmark's boolean result: true shows "Added to bookmarks",
     * false shows "Something went wrong.".
     */
    public void addBookmark(String title, String newsURL) {
        boolean bookmarkInserted = bookmarkDb.insertBookmark(title, newsURL);
        if (bookmarkInserted) {
            //noinspection ConstantConditions
            Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }
}
