/*
 * Shows a newspaper page in an in-app web view, with ads and a floating menu to favorite,
 * translate, report, share or bookmark. onCreate reads the paper id, URL and title from the
 * intent, starts the banner ads, counts launches in preferences to decide on an interstitial, and
 * sets up the web view. Each time a page title arrives, the chrome client updates the toolbar,
 * records history in DatabaseHelper unless a translation was requested, and shows or hides the
 * bookmark button for that page. Links open in the same view. Back steps through web history
 * before leaving, and a loaded interstitial is shown on exit. The banners are paused, resumed and
 * destroyed with the activity lifecycle.
 */
package com.wellalix.allnewspapersapp.activities;

import androidx.appcompat.app.AppCompatActivity;

import prinerel.sdk.PrineRelInterstitial;
import prinerel.sdk.PrineRelView;
import prinerel.sdk.listener.PrineRelAdListener;
import prinerel.sdk.listener.PrineRelViewListener;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.database.DatabaseHelper;

import app.ui.listeners.UrlFabClickListener;

import com.wellalix.newspapersapp.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;

import im.delight.android.webview.AdvancedWebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class UrlLoader extends AppCompatActivity {
    //DECLARATION AREA
    private AdvancedWebView webView;
    private WebSettings webSettings;
    private FloatingActionMenu actionMenu;
    private FloatingActionButton favoriteButton, translateButton, reportButton, shareButton;
    public FloatingActionButton bookmarkButton;
    private DatabaseHelper dbHelper;
    /**
     * url and paperTitle keep the values from the intent even after the user follows links, so
     * favorite, translate and report all work on the paper's start address.
     */
    private String url, paperTitle;
    private Integer paperId;
    /**
     * Only ever set to true in this class. After the translate button is used, no later page of
     * this activity is written to history.
     */
    private boolean isTranslated;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    public FirebaseAnalytics analytics;
    private int launchCount;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private PrineRelView topBannerAd, largeBannerAd;
    private PrineRelInterstitial interstitialAd;
    private NestedScrollView scrollView;
    public final AtomicBoolean bookmarkClicked = new AtomicBoolean();

    /**
     * When the ad view is ready, it replaces the container's contents. A view may have only one
     * parent, so any previous parent is emptied first; otherwise addView would throw.
     */
    public void loadTopBannerAd() {
        PrineRelViewListener prineRelViewListener = new PrineRelViewListener() {

            @Override
            public void onReady(String network, int ecpm, View view) {
                LinearLayout layout = findViewById(R.id.banner_container_url_loader);
                layout.removeAllViews();
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                layout.addView(view);
            }

            @Override
            public void onFail(int error) {
            }

            @Override
            public void onClick(String s) {

            }
        };

        // The banner ad id comes from a string resource.
        topBannerAd = new PrineRelView(UrlLoader.this, getString(R.string.prinerel_complete_banner), prineRelViewListener, null);
        topBannerAd.load();
    }

    /**
     * Creates the interstitial once and asks it to refresh on each call. The listener ignores
     * every callback, so whether the ad is shown depends on isLoaded at back or up.
     */
    private void loadInterstitialAd() {
        if (interstitialAd == null) {
            PrineRelAdListener interstitialAdListener = new PrineRelAdListener() {
                @Override
                public void onClicked(String network) {

                }

                @Override
                public void onReady(String network, int ecpm) {
                }

                @Override
                public void onFail(int error) {
                }

                @Override
                public void onShown(String network) {

                }

                @Override
                public void onDismiss(String s) {

                }

                @Override
                public void onComplete(String s) {

                }
            };

            interstitialAd = new PrineRelInterstitial(UrlLoader.this, getString(R.string.prinerel_interstitial), interstitialAdListener);
        }
        interstitialAd.refreshAd(false);
    }

    /**
     * Reads "counter" from the "ActivityCounter" preferences, defaulting to 0, adds one and saves
     * it. The first open returns 0 + 1 = 1. The local variable hides the field, which onCreate
     * sets from the return value.
     */
    public int incrementLaunchCount() {
        prefs = getSharedPreferences("ActivityCounter", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        int launchCount = prefs.getInt("counter", 0) + 1;
        prefsEditor.putInt("counter", launchCount);
        prefsEditor.apply();
        return launchCount;
    }

    /**
     * Uses the same placement logic as the top banner, but fills the large banner container.
     */
    private void loadLargeBannerAd() {
        PrineRelViewListener largeBannerListener = new PrineRelViewListener() {

            @Override
            public void onReady(String network, int ecpm, View view) {
                LinearLayout layout = findViewById(R.id.news_top_ad_container_url_loader);

                layout.removeAllViews();
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                layout.addView(view);
            }

            @Override
            public void onFail(int error) {
            }

            @Override
            public void onClick(String s) {

            }
        };

        largeBannerAd = new PrineRelView(UrlLoader.this, getString(R.string.prinerel_complete_large_banner), 250, largeBannerListener, null);
        largeBannerAd.load();
    }

    /**
     * The starting intent must carry extras. A missing paperID reads as 0, and a missing URL or
     * title reads as null.
     */
    private void readIntentExtras() {
        paperId = getIntent().getExtras().getInt("paperID");
        url = getIntent().getExtras().getString("URL");
        paperTitle = getIntent().getExtras().getString("PaperTitle");
    }

    /**
     * Sets no title here; onReceivedTitle sets it for each page.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_loader);
        analytics = FirebaseAnalytics.getInstance(this);
        loadTopBannerAd();
        loadLargeBannerAd();
        launchCount = incrementLaunchCount();
        // The interstitial loads on launch 1 and on every third launch: counts 1, 3, 6 and 9 load
        // one, while 2, 4 and 5 do not.
        if (launchCount == 1 || (launchCount % 3 == 0)) {
            loadInterstitialAd();
        }
        // dbHelper and the intent extras must be ready before loadUrl, because the chrome client
        // and the favorite check use both.
        dbHelper = new DatabaseHelper(this);
        readIntentExtras();
        scrollView = findViewById(R.id.nestedScrollView);
        toolbar = findViewById(R.id.news_loader_toolbar);
        setupToolbar();
        actionMenu = findViewById(R.id.material_design_android_floating_action_menu);
        bookmarkButton = findViewById(R.id.fab_bookmark_newspaper);
        favoriteButton = findViewById(R.id.fab_favorite_newspaper);
        translateButton = findViewById(R.id.fab_translate_newspaper);
        reportButton = findViewById(R.id.fab_report_newspaper);
        shareButton = findViewById(R.id.fab_share_newspaper);
        progressBar = findViewById(R.id.news_loader_progressBar);
        webView = findViewById(R.id.webview_post);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        // An anonymous PageLoadListener, so inside it this is the chrome client that gets handed
        // to UrlFabClickListener.
        webView.setWebChromeClient(new PageLoadListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 the bar becomes INVISIBLE and keeps its space, while onPageFinished sets
                // it to GONE.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Takes the title and URL from the view, not from the title parameter.
                String postTitle = view.getTitle();
                String postUrl = view.getUrl();
                getToolbar().setTitle(postTitle);

                // A page is recorded only when the history query returns no row for its URL, which
                // prevents duplicates, and only while isTranslated is false.
                if (!dbHelper.getHistoryByUrl(postUrl).moveToNext()) {
                    if (!isTranslated())
                        dbHelper.insertHistory(getPaperId(), postTitle, postUrl);
                }
                // The button is shown again for each new page, then hidden if this URL is already
                // bookmarked. Otherwise it gets a fresh listener bound to this page's URL and
                // title.
                if (bookmarkButton.getVisibility() == View.GONE)
                    bookmarkButton.setVisibility(View.VISIBLE);
                if (dbHelper.getBookmarkByUrl(view.getUrl()).moveToNext()) {
                    bookmarkButton.setVisibility(View.GONE);
                } else {
                    bookmarkButton.setOnClickListener(new UrlFabClickListener(this, postUrl, postTitle));
                }
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new LoaderWebViewClient());
        webView.loadUrl(url);

        // The check uses the start URL, the same one the favorite button saves.
        if (dbHelper.getFavoriteByUrl(url).moveToNext()) {
            favoriteButton.setVisibility(View.GONE);
        }




        // Add to Favorite
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                analytics.logEvent("fab_favorite_clicked", bundle);
                // Checks again on click before inserting, then hides the button once the insert
                // reports success.
                if (dbHelper.getFavoriteByUrl(getUrl()).moveToNext()) {
                    Toast.makeText(UrlLoader.this, "Already in favorite list.", Toast.LENGTH_SHORT).show();
                } else {
                    if (dbHelper.insertFavorite(getPaperId(), getPaperTitle(), getUrl())) {
                        Toast.makeText(UrlLoader.this, getPaperTitle() + " Added in favorites.", Toast.LENGTH_SHORT).show();
                        favoriteButton.setVisibility(View.GONE);
                    } else
                        Toast.makeText(UrlLoader.this, "Adding favorite failed", Toast.LENGTH_SHORT).show();
                }
                actionMenu.close(true);
            }
        });


        // Translation
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                analytics.logEvent("fab_translate_clicked", bundle);
                // The flag is set before loading, so the translated pages that follow are not
                // written to history.
                setTranslated(true);
                // Loads the start URL through the Google Translate web service with automatic
                // languages. Uri.encode keeps the whole address inside one query value.
                getWebView().loadUrl("https://translate.google.com/translate?hl=&sl=auto&tl=auto&u=" + Uri.encode(getUrl()));
                actionMenu.close(true);
            }
        });

        // Report
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                analytics.logEvent("fab_report_clicked", bundle);
                // ACTION_SENDTO with a mailto address limits the chooser to email apps. The body
                // holds the paper title and the start URL.
                Intent reportIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email), null));
                reportIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getString(R.string.app_name));
                reportIntent.putExtra(Intent.EXTRA_TEXT, getPaperTitle() + " " + getUrl());
                startActivity(Intent.createChooser(reportIntent, "Choose an Email client :"));
                actionMenu.close(true);
            }
        });

        // Share
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                analytics.logEvent("fab_share_clicked", bundle);
                try {
                    // Unlike the other buttons, share sends the page currently shown, not the
                    // start URL.
                    String w = getWebView().getUrl();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Let me recommend you this NEWS" + "\n\n" + w + " \n\n");
                    startActivity(Intent.createChooser(shareIntent, "Share On:"));
                } catch (Exception e) {

                }
                actionMenu.close(true);
            }
        });

    }

    /**
     * WebChromeClient that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through loader.
     */
    public abstract class PageLoadListener extends WebChromeClient {
        public final UrlLoader loader = UrlLoader.this;
    }

    /**
     * Keeps all navigation inside this web view. Each link scrolls the container back to the top
     * and shows the progress bar.
     */
    private class LoaderWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String postUrl) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String webUrl, Bitmap favicon) {
            super.onPageStarted(view, webUrl, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            getScrollView().scrollTo(0, 0);
            progressBar.setVisibility(View.VISIBLE);
            // Returning true tells the WebView that the app handled the link; the explicit loadUrl
            // then loads it here. This overload serves releases before API 24.
            view.loadUrl(url);
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Used on API 24 and later; it takes the URL from the request and repeats the steps
            // above.
            String url = request.getUrl().toString();
            getScrollView().scrollTo(0, 0);
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Web history comes first, so leaving the activity needs a press when no page is left to
        // go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // An interstitial is shown only if one was created on this launch and has finished
            // loading.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            finish();
            super.onBackPressed();
        }
    }

    private Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * insertBookmark reports success as a boolean; each outcome gets its own toast.
     */
    public void addBookmark(String URL, String pageTitle) {
        if (dbHelper.insertBookmark(pageTitle, URL)) {
            Toast.makeText(getApplicationContext(), "Added to bookmark", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(UrlLoader.this, "Bookmarking Error.", Toast.LENGTH_SHORT).show();
        }
    }

    private AdvancedWebView getWebView() {
        return webView;
    }

    private boolean setTranslated(boolean translated) {
        isTranslated = translated;
        return isTranslated;
    }

    private boolean isTranslated() {
        return isTranslated;
    }

    private Integer getPaperId() {
        return paperId;
    }

    private String getUrl() {
        return url;
    }

    private String getPaperTitle() {
        return paperTitle;
    }

    private NestedScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the web view has history, so one press goes back one page.
        // Otherwise the default handling leads to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.urlloader_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up leaves the activity straight away without stepping through web history, and shows a
        // loaded interstitial first.
        if (id == android.R.id.home) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            finish();
            super.onBackPressed();
        }
        // Opening settings also finishes this reader, so returning from settings does not come
        // back to this page.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both banners are created in onCreate, so they exist by the time the activity pauses or
        // resumes.
        topBannerAd.pause();
        largeBannerAd.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        topBannerAd.resume();
        largeBannerAd.resume();
    }

    @Override
    protected void onDestroy() {
        // Each ad is released before super.onDestroy; the interstitial may never have been
        // created, hence the null checks.
        if (topBannerAd != null)
            topBannerAd.destroy();
        if (largeBannerAd != null)
            largeBannerAd.destroy();
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }
}
