/*
 * Main screen of a newspaper reader. It shows one RecyclerView, filled either with newspapers
 * fetched for a chosen country or with the list saved in the local database. On first launch
 * onCreate opens a country picker and stores the chosen name in preferences. loadNewspapers then
 * fetches JSON through Volley, fills newspapers, binds the adapter and has saveNewspapers write
 * the items to DatabaseHelper in the background. Later launches call showFavorites, whose
 * AsyncTask reads the stored rows into favorites before binding. Static accessors and the small
 * abstract inner classes let listener classes in app.ui.listeners reach this activity's fields and
 * methods.
 */
package com.wellalix.allnewspapersapp.activities;

import prinerel.sdk.PrineRelView;
import prinerel.sdk.PrineRelViewBinder;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelConfiguration;
import prinerel.sdk.listener.PrineRelInitListener;
import prinerel.sdk.listener.PrineRelViewListener;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NewsAdapter;
import app.database.DatabaseHelper;
import app.ui.listeners.EmailChooserListener;
import app.ui.listeners.ExitDialogListener;
import app.ui.listeners.MainAddFavoriteListener;
import app.ui.listeners.MainCancelListener;
import app.ui.listeners.MainReloadListener;
import app.ui.listeners.MenuAddFavoriteListener;
import app.ui.listeners.MenuCancelListener;
import app.ui.listeners.RefreshThread;
import app.model.NewsItem;
import app.network.VolleySingleton;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wellalix.newspapersapp.R;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// implements NavigationView.OnNavigationItemSelectedListener for Side menu.
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    // declaring RecycleView.
    public RecyclerView recyclerView;

    // Adapter.
    public NewsAdapter adapter;
    /**
     * Created in onCreate before any list is loaded; every click handler, the add dialog and both
     * background tasks read or write the saved list through it.
     */
    public DatabaseHelper dbHelper;

    // Logging.
    public String logTag = "NewsReader";

    // ArrayLists
    public ArrayList<NewsItem> newspapers;
    /**
     * Each network response replaces newspapers with a fresh list, and each FavoritesLoadTask run
     * replaces favorites, so the adapter works on whichever list was bound last.
     */
    public ArrayList<NewsItem> favorites;

    // Base Url.
    public String baseUrl = "https://news.papersfeed.example/main.php?country=";

    // Dialogs.
    public AlertDialog loadingDialog;
    /**
     * dialogBuilder is set up in onCreate as non-cancelable with the loading layout; loadingDialog
     * is only ever dismissed, in dismissDialogs.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Reassigned by both loadNewspapers and FavoritesLoadTask, so dismissDialogs only reaches the
     * most recently created spinner.
     */
    public ProgressDialog progressDialog;
    public Dialog addPaperDialog;

    // SharedPreferences.
    public SharedPreferences preferences;
    /**
     * Read and written only through the static getSessionFlag and setSessionFlag accessors.
     */
    public Boolean sessionFlag = false;
    /**
     * Copy of the pref_previously_started preference as read in onCreate; false sends onCreate to
     * the country picker instead of showFavorites.
     */
    public boolean previouslyStarted;

    // Firebase Analytics.
    public FirebaseAnalytics analytics;

    // PrineRel Ads.
    public PrineRelView topAdView;
    /**
     * topAdView holds the native ad in news_top_ad_container_main and bannerAdView the banner of
     * height 50; onDestroy destroys both.
     */
    public PrineRelView bannerAdView;

    // Country Code and Country Name.
    public String countryCode;
    /**
     * countryCode is read back from pref_country in loadNewspapers and appended to baseUrl. That
     * preference holds the English country name that the picker callback stored in countryName.
     */
    public String countryName;

    /**
     * Static wrappers take the activity as an argument so callbacks and outside listener classes
     * can start a reload or a save on a given instance.
     */
    public static void triggerLoadNewspapers(MainActivity mainActivity) {
        mainActivity.loadNewspapers();
    }

    public static void triggerSaveNewspapers(MainActivity mainActivity) {
        mainActivity.saveNewspapers();
    }

    /**
     * Returns the field itself rather than a copy, so a caller that adds to it changes the
     * activity's own list.
     */
    public static ArrayList<NewsItem> getNewspapers(MainActivity mainActivity) {
        return mainActivity.newspapers;
    }

    public static Boolean getSessionFlag(MainActivity mainActivity) {
        return mainActivity.sessionFlag;
    }

    public static ArrayList<NewsItem> getFavorites(MainActivity mainActivity) {
        return mainActivity.favorites;
    }

    /**
     * Builds a banner PrineRelView for the banner zone and loads it. When it is ready, onReady
     * moves the ad view into banner_container_home. Failures and clicks are ignored.
     */
    public void loadBannerAd() {
        bannerAdView = new PrineRelView(MainActivity.this, getString(R.string.prinerel_banner), 50, new PrineRelViewListener() {
            @Override
            public void onReady(String zoneIDCallBack, int networkCallBack, View adView) {
                LinearLayout adLayout = findViewById(R.id.banner_container_home);
                // Clears any earlier ad so that a second onReady replaces the banner instead of
                // stacking a new one under it.
                adLayout.removeAllViews();

                // A View can have only one parent, and addView throws IllegalStateException if
                // adView is still attached elsewhere, so its old parent is emptied first.
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }

                adLayout.addView(adView);
            }

            @Override
            public void onFail(int error) {
            }

            @Override
            public void onClick(String zoneIDCallBack) {
            }
        }, null);

        bannerAdView.load();
    }

    /**
     * The null checks cover a call made before any dialog was created, and isShowing skips a
     * spinner that is already gone.
     */
    public final void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * ErrorListener that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through activity.
     */
    public abstract class ExitDialogHandler implements Response.ErrorListener {
        /**
         * Inside the anonymous subclass, this refers to the handler itself, so listeners handed
         * this reach the screen through this field.
         */
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Shows a blocking spinner, reads the stored country and queues a GET for baseUrl plus the
     * encoded country. The response callback parses the newspapers array into a new list, binds it
     * and saves it. The error callback dismisses the spinner and, on a network error, offers
     * retry, exit or report.
     */
    public final void loadNewspapers() {
        String TAG = "FetchingErr";

        // Progress Dialog Spinner.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading Newspapers");
        progressDialog.show();

        // Must run after onCreate has assigned preferences; if no country was ever stored, the
        // default null is what gets encoded.
        countryCode = preferences.getString(getString(R.string.pref_country), null);

        // Request a StringRequest.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, baseUrl + Uri.encode(countryCode), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any JSONException from parsing or from a missing key jumps to the catch, which
                // only dismisses the spinner; in that case no adapter is set for this response.
                try {
                    // Get JSON Object.
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a top-level object with a newspapers array, for example
                    // {"newspapers":[{"id":1,"name":"A","url":"..."}]}; getJSONArray throws if the
                    // key is absent or not an array.
                    JSONArray jsonArray = jsonObject.getJSONArray("newspapers");
                    // An empty array for the country shows a toast, clears the first-launch flag
                    // and recreates the activity, so the next onCreate shows the country picker
                    // again.
                    if (jsonArray.length() == 0) {
                        // If no newspapers are found in the selected country, let the user select another country.
                        Toast.makeText(getApplicationContext(), "No newspapers please select another country", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(getString(R.string.pref_previously_started), false);
                        editor.apply();
                        recreate();
                    }
                    // A fresh list on every response, so a repeated load replaces the old items
                    // rather than appending to them.
                    newspapers = setNewspapers(MainActivity.this, new ArrayList<NewsItem>());

                    // Each element must have id, name and url; getInt and getString throw on a
                    // missing key, ending the loop in the catch with only the earlier items in the
                    // list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);

                        int id = item.getInt("id");
                        String name = item.getString("name");
                        String url = item.getString("url");

                        // Create a new  newspaper object and add to list.
                        NewsItem newspaper = new NewsItem(id, name, url);

                        // Add newspaper item to the list.
                        MainActivity.getNewspapers(MainActivity.this).add(newspaper);
                        // Called once per parsed item; the first call closes the spinner.
                        progressDialog.dismiss();

                    }

                    // Runs after the loop because setupNewspapersAdapter builds the adapter from
                    // the newspapers field as it stands.
                    setupNewspapersAdapter();
                    // Finally initializing our adapter.
                    recyclerView.setAdapter(adapter);

                    // Persists the freshly bound list through a background task that iterates
                    // newspapers.
                    triggerSaveNewspapers(MainActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new ExitDialogHandler() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is closed for every error type, but the dialog appears only for
                // NetworkError; other errors are just logged under FetchingErr.
                progressDialog.dismiss();
                Log.e(TAG, String.valueOf(error));
                if (error instanceof NetworkError) {
                    // Each button listener gets this, the ExitDialogHandler, whose activity field
                    // gives it the screen to reload, close or report from.
                    new android.app.AlertDialog.Builder(MainActivity.this)
                            .setTitle("No Network Connection")
                            .setCancelable(true)
                            .setPositiveButton("Retry", new MainReloadListener(this))
                            .setNegativeButton("Exit", new ExitDialogListener(this))
                            .setNeutralButton("Report a Problem", new EmailChooserListener(this))
                            .create().show();
                }
            }
        });

        // Only queues the request; the response and error callbacks above run later, on the main
        // thread as Volley delivers them.
        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only a second press with the drawer closed reaches
        // the default behaviour.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Subscribes to both messaging topics on every creation of the activity.
        FirebaseMessaging.getInstance().subscribeToTopic("world_newspaper");
        FirebaseMessaging.getInstance().subscribeToTopic("id_check");


        // Toolbar and Actionbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before the drawer toggle below attaches to
        // it.
        setSupportActionBar(toolbar);

        //prevent issue with ssl
        updateSecurityProvider();

        // Initialises the ad SDK before loadNativeAd and loadBannerAd further down create their ad
        // views.
        initPrineRel();

        // Firebase Analytics.
        analytics = FirebaseAnalytics.getInstance(this);

        //Dialogs
        addPaperDialog = new Dialog(this); // Add new newspaper Add Dialog.
        // Prepared once here; the builder is non-cancelable and uses the loading layout.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false); // setting false to make dialog non cancellable.
        dialogBuilder.setView(R.layout.layout_loading_dialog); // Loading dialog layout.

        // Side Navigation Drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);

        // Ties the hamburger icon to the drawer; syncState sets the icon to match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Banner.
        loadNativeAd();
        // Both ad views are created and loaded here, so onPause and onResume can use topAdView
        // afterwards.
        loadBannerAd();


        // Database class.
        dbHelper = new DatabaseHelper(this);

        // Most used newspapers is handled here.
        recyclerView = findViewById(R.id.main_recycleView);
        //    Improves performance as every list item in the recycle view is of the same size.
        recyclerView.setHasFixedSize(true);
        // Using Linear Layout Manager here.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // A vertical LinearLayoutManager is required before any adapter set later can lay out
        // rows.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        //  Shared Preference.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Read only after preferences is assigned above; a missing key counts as a first launch.
        previouslyStarted = preferences.getBoolean(getString(R.string.pref_previously_started), false);


        // In the first-launch branch nothing is bound until a country is picked; otherwise the
        // saved list is loaded from the database.
        if (!previouslyStarted) { // If not previously started i.e First launch.
            final CountryCodePicker countryPicker = new CountryCodePicker(this);
            countryPicker.setCcpDialogShowPhoneCode(false);
            countryPicker.setCcpDialogShowNameCode(true);
            countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    // Empties the saved list so rows from a previously chosen country are not
                    // mixed with the new country's newspapers.
                    dbHelper.clearList();
                    countryName = countryPicker.getSelectedCountryEnglishName();

                    //  Saving the Country Name.
                    SharedPreferences.Editor editor = preferences.edit();
                    // loadNewspapers reads this value back from pref_country, so it must be
                    // written before the load below.
                    editor.putString(getString(R.string.pref_country), countryName);
                    editor.apply();

                    // The fetch runs asynchronously, so the flag below is written before any
                    // response arrives.
                    triggerLoadNewspapers(MainActivity.this); // Load newspapers based on selected country.


                    // Update flag so the dialog box appears only for first launch.
                    SharedPreferences.Editor editor1 = preferences.edit();
                    // Setting the flag to true makes the next onCreate skip the picker and call
                    // showFavorites.
                    editor1.putBoolean(getString(R.string.pref_previously_started), true);
                    editor1.apply();
                }
            });
            // Shows the picker dialog at once; onCountrySelected runs only after the user chooses.
            countryPicker.launchCountrySelectionDialog();
        } else showFavorites();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating Main Menu.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Both the native and the banner ad views are destroyed here.
     */
    @Override
    public void onDestroy() {
        // Null checks cover an activity destroyed before the ad views were created.
        if (topAdView != null) {
            topAdView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // Dialogs still showing when the activity is destroyed would leak their window, so they
        // are closed before super.onDestroy.
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        int id = item.getItemId();

        // Each branch logs an analytics event with an empty Bundle before acting; the branches are
        // independent ifs, not else-ifs.
        if (id == R.id.action_search) {
            // Firebase Analytics.
            Bundle params_search = new Bundle();
            analytics.logEvent("action_search_clicked", params_search);

            startActivity(new Intent(MainActivity.this, SearchActivity.class));
        }
        if (id == R.id.action_add_newspaper) {
            // Firebase Analytics.
            Bundle params_newspaper = new Bundle();
            analytics.logEvent("add_newspaper_clicked", params_newspaper);
            // Implement Dialog.
            addPaperDialog.setContentView(R.layout.add_newspaper_popup);
            // The layout is set again on every menu tap, so the fields start empty and the
            // listeners below are attached fresh each time.
            TextView close_popup = addPaperDialog.findViewById(R.id.close_popup);
            final EditText et_newspaper_name = addPaperDialog.findViewById(R.id.et_newspaper_name);
            final EditText et_newspaper_url = addPaperDialog.findViewById(R.id.et_newspaper_url);
            Button btn_add_newspaper = addPaperDialog.findViewById(R.id.btn_add_newspaper);

            close_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPaperDialog.dismiss();
                }
            });

            // Validates both fields, rejects a name already in the saved list, then inserts with
            // the next free id.
            btn_add_newspaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accessing text from edittext entered by the user.
                    String newspaperName = et_newspaper_name.getText().toString();
                    String newspaperUrl = et_newspaper_url.getText().toString();

                    // Check if Newspaper Name is empty
                    if (TextUtils.isEmpty(newspaperName)) {
                        et_newspaper_name.setError("Please enter newspaper name");
                        et_newspaper_name.requestFocus();
                        return;
                    }
                    // Check if Newspaper Url is empty.
                    else if (TextUtils.isEmpty(newspaperUrl)) {
                        et_newspaper_url.setError("Please enter newspaper url");
                        et_newspaper_url.requestFocus();
                        return;
                    } else {
                        // Check Newspaper is already exits in your list.
                        Cursor cursor = dbHelper.getListByName(newspaperName);
                        // Any row matching the name shows a toast and leaves the dialog open for
                        // another try.
                        if (cursor.moveToNext()) {
                            // Set Error.
                            Toast.makeText(MainActivity.this, "This newspaper is already in you list.", Toast.LENGTH_SHORT).show();
                        } else {
                            // One more than the highest id in the list, so each added newspaper
                            // gets an id of its own.
                            Integer paperId = 0;
                            // Column 1 is the newspaper id, the same column FavoritesLoadTask
                            // reads as the id. With ids 3, 7 and 5 the loop leaves 7 and the new
                            // id is 8; an empty table gives 1.
                            Cursor all = dbHelper.getList();
                            while (all.moveToNext()) paperId = Math.max(paperId, all.getInt(1));
                            all.close();

                            int id = paperId + 1;
                            addNewspaper(MainActivity.this, id, newspaperName, newspaperUrl);
                            addPaperDialog.dismiss();
                        }
                        // Closed on both branches, after the duplicate check is done.
                        cursor.close();
                    }
                }
            });
            // Not cancelable, so the dialog closes only through close_popup or a successful add.
            addPaperDialog.setCancelable(false);
            addPaperDialog.show();
        }

        if (id == R.id.action_change_country) {
            // Firebase Analytics.
            Bundle params_country = new Bundle();
            analytics.logEvent("action_change_country_clicked", params_country);

            // Clearing the flag and recreating sends onCreate back to the country picker; the old
            // saved list is cleared only once a new country is chosen.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(getString(R.string.pref_previously_started), false);
            editor.apply();
            recreate();
        }
        // Defers to the superclass, which returns false for items this activity does not handle
        // itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Spinners are closed when leaving the screen, and the native ad is paused until onResume.
        super.onPause();
        dismissDialogs();
        topAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        topAdView.resume();
    }

    /**
     * Lets Google Play services install or update the security provider, then builds a TLSv1.2
     * SSLContext with the default key managers, trust managers and random source. Any failure is
     * only printed, so startup goes on with the existing provider.
     */
    public final void updateSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException error) {
            error.printStackTrace();
        } catch (NoSuchAlgorithmException | KeyManagementException error) {
            error.printStackTrace();
        }
    }

    /**
     * Configures the ad SDK with the app id, user consent and GDPR flags both set to true. The
     * init callbacks are empty, so nothing here depends on the outcome.
     */
    public void initPrineRel() {
        PrineRelConfiguration.Builder builder = new PrineRelConfiguration.Builder(MainActivity.this, getString(R.string.prinerel_app_id));

        // Set if users given consent
        builder.setUserConsent(true);

        // Set if subject to GDPR
        builder.setSubjectToGDPR(true);

        PrineRel.getInstance().init(builder.build(), new PrineRelInitListener() {
            @Override
            public void onInitCompleted() {
            }

            @Override
            public void onInitFailed(int statusCode) {
            }
        });
    }

    /**
     * Repeats the RecyclerView setup from onCreate, then loads the saved list on a background task
     * and binds it when done.
     */
    public void showFavorites() {
        // Most used newspapers is handled here.
        recyclerView = findViewById(R.id.main_recycleView);
        //    Improves performance as every list item in the recycle view is of the same size.
        recyclerView.setHasFixedSize(true);
        // Using Linear Layout Manager here.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The listener is set on the RecyclerView itself; taps on rows are handled by the
        // adapter's item listeners instead.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        FavoritesLoadTask favoritesLoadTask = new FavoritesLoadTask();
        // The string argument is ignored by doInBackground.
        favoritesLoadTask.execute("");
    }

    /**
     * Shows the spinner on the main thread, reads every saved row into favorites off the main
     * thread, then binds an adapter over favorites back on the main thread.
     */
    public class FavoritesLoadTask extends AsyncTask<String, String, String> {
        /**
         * Gives RefreshThread, which is constructed with this task, a path back to the activity.
         */
        public final MainActivity activity = MainActivity.this;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading Newspapers");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String result) {
            // Runs after doInBackground, so favorites is fully built before setupFavoritesAdapter
            // reads it.
            progressDialog.dismiss();
            setupFavoritesAdapter();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public String doInBackground(String... strings) {
            // Replaces favorites with an empty list before reading, so rows from an earlier run
            // are not carried over.
            favorites = setFavorites(MainActivity.this, new ArrayList<NewsItem>());
            Cursor data = dbHelper.getList(); //get the data from DB
            // Columns 1, 2 and 3 map to the NewsItem id, title and url, in that order.
            if (data.getCount() != 0) {
                // Insert data to arraylist.
                while (data.moveToNext()) {
                    NewsItem newspaper = new NewsItem(data.getInt(1), data.getString(2), data.getString(3));
                    MainActivity.getFavorites(MainActivity.this).add(newspaper);
                }
            } else {
                // With no saved rows, a RefreshThread is started and favorites stays empty, so
                // onPostExecute binds an empty adapter.
                RefreshThread r = new RefreshThread(this);
                // Start a thread.
                r.start();
            }
            // Closed on both branches once the rows have been copied.
            data.close();
            return null;
        }
    }

    /**
     * Each setter returns the list it stored, so a caller can assign the field and keep using the
     * list in one expression.
     */
    public static ArrayList<NewsItem> setNewspapers(MainActivity mainActivity, ArrayList<NewsItem> arrayList) {
        mainActivity.newspapers = arrayList;
        return arrayList;
    }

    public static ArrayList<NewsItem> setFavorites(MainActivity mainActivity, ArrayList<NewsItem> arrayList) {
        mainActivity.favorites = arrayList;
        return arrayList;
    }

    public static Boolean setSessionFlag(MainActivity mainActivity, Boolean bool) {
        mainActivity.sessionFlag = bool;
        return bool;
    }

    /**
     * Forwards to insertNewspaper, which does the insert and shows the result toast.
     */
    public static void addNewspaper(MainActivity mainActivity, Integer paperId, String newspaperName, String newspaperUrl) {
        mainActivity.insertNewspaper(paperId, newspaperName, newspaperUrl);

    }

    /**
     * Inserts each item of newspapers through dbHelper on a background thread. isSaved is
     * overwritten on every pass, so message reflects only the last insert's result; with an empty
     * list isSaved stays false.
     */
    public final void saveNewspapers() {
        class SaveNewspapersTask extends AsyncTask<Void, Void, Void> {
            public String message = "";
            public boolean isSaved;

            @Override
            public Void doInBackground(Void... voids) {
                // The list is read through the static getter on every pass, so the loop sees
                // whatever list newspapers points to while it runs.
                for (int i = 0; i < MainActivity.getNewspapers(MainActivity.this).size(); i++) {
                    isSaved = dbHelper.insertListItem(
                            MainActivity.getNewspapers(MainActivity.this).get(i).getNewspaperId(),
                            MainActivity.getNewspapers(MainActivity.this).get(i).getTitle(),
                            MainActivity.getNewspapers(MainActivity.this).get(i).getUrl()
                    );
                }

                if (isSaved) {
                    message = "Saved!";
                } else {
                    message = "Error saving!";
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }
        SaveNewspapersTask st = new SaveNewspapersTask();
        st.execute();
    }

    /**
     * OnItemLongClickListener that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through activity.
     */
    public abstract class MenuItemListener implements NewsAdapter.OnItemLongClickListener {
        /**
         * Anonymous subclasses pass this to the app.ui.listeners classes, which reach the activity
         * through this field.
         */
        public final MainActivity activity = MainActivity.this;
    }

    // Setup favorite list of newspapers adapter.
    public void setupFavoritesAdapter() {
        // Initializing the adapter.
        adapter = new NewsAdapter(favorites, this, new NewsAdapter.OnItemClickListener() {
            // Click listener for normal click.
            @Override
            public void onItemClick(NewsItem newspaper) {
                // The count is incremented before UrlLoader starts, so the open is counted even if
                // the activity fails to launch.
                dbHelper.incrementListCount(newspaper.getNewspaperId());
                Intent mostUsedPapers = new Intent(MainActivity.this, UrlLoader.class);
                // CLEAR_TOP reuses an existing UrlLoader in the task and finishes the activities
                // above it, instead of stacking a second one.
                mostUsedPapers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mostUsedPapers.putExtra("paperID", newspaper.getNewspaperId());
                mostUsedPapers.putExtra("URL", newspaper.getUrl());
                mostUsedPapers.putExtra("PaperTitle", newspaper.getTitle());
                startActivity(mostUsedPapers);

            }
            // Click listener for long pressed item.

        }, new MenuItemListener() {
            @Override
            public void onItemLongClick(NewsItem newspaper) {
                // Favorites are matched by url, not by id or name.
                Cursor data = dbHelper.getFavoriteByUrl(newspaper.getUrl()); //get the data from DB

                if (data.moveToNext()) {
                    //  Sending parameters to remove from favorite.
                    Integer newspaperId = newspaper.getNewspaperId();
                    String title = newspaper.getTitle();
                    // Calling confirmRemoveFavorite function.

                    confirmRemoveFavorite(newspaperId, title);
                } else {
                    AlertDialog.Builder settingBuilder = new AlertDialog.Builder(MainActivity.this);

                    // Setting Title for Builder.
                    settingBuilder.setTitle("Add '" + newspaper.getTitle() + "' to favorites ");
                    // Positive Button to call when Add Favorite Button is clicked.
                    settingBuilder.setPositiveButton("Yes", new MenuAddFavoriteListener(this, newspaper));
                    // Negative Button to call MenuCancelListener.
                    settingBuilder.setNegativeButton("Cancel", new MenuCancelListener(this));
                    // Showing Dialog.
                    settingBuilder.create().show();
                }
                // Closed after either branch has shown its dialog.
                data.close();
            }
        });
    }

    /**
     * OnItemLongClickListener that hands itself to the listeners of app.ui.listeners, which reach
     * the screen through activity.
     */
    public abstract class NewspaperItemListener implements NewsAdapter.OnItemLongClickListener {
        /**
         * Same role as MenuItemListener, used by the adapter over the fetched list.
         */
        public final MainActivity activity = MainActivity.this;
    }

    // Setup all newspapers adapter.
    public void setupNewspapersAdapter() {
        // Initializing the adapter.
        adapter = new NewsAdapter(newspapers, this, new NewsAdapter.OnItemClickListener() {
            // Click listener for normal click
            @Override
            public void onItemClick(NewsItem newspaper) {
                dbHelper.incrementListCount(newspaper.getNewspaperId());
                Intent mostUsedPapers = new Intent(MainActivity.this, UrlLoader.class);
                mostUsedPapers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mostUsedPapers.putExtra("paperID", newspaper.getNewspaperId());
                mostUsedPapers.putExtra("URL", newspaper.getUrl());
                mostUsedPapers.putExtra("PaperTitle", newspaper.getTitle());
                startActivity(mostUsedPapers);
            }
            // Click listener for long pressed item.
        }, new NewspaperItemListener() {
            @Override
            public void onItemLongClick(NewsItem newspaper) {
                Cursor data = dbHelper.getFavoriteByUrl(newspaper.getUrl()); //get the data from DB

                if (data.moveToNext()) {
                    //  Sending parameters to remove from favorite.
                    Integer newspaperId = newspaper.getNewspaperId();
                    String title = newspaper.getTitle();
                    // Calling confirmRemoveFavorite function.

                    confirmRemoveFavorite(newspaperId, title);
                } else {

                    AlertDialog.Builder settingBuilder = new AlertDialog.Builder(MainActivity.this);

                    // Setting Title for Builder.
                    settingBuilder.setTitle("Add '" + newspaper.getTitle() + "' to favorites ");
                    // Positive Button to call when Add Favorite Button is clicked.
                    settingBuilder.setPositiveButton("Yes", new MainAddFavoriteListener(this, newspaper));
                    // Negative Button to call MainCancelListener.
                    settingBuilder.setNegativeButton("Cancel", new MainCancelListener(this));
                    // Showing Dialog.
                    settingBuilder.create().show();
                }
                // Released once the favorite check has decided which dialog to show.
                data.close();


            }
        });
    }

    /**
     * Binds the ad SDK's native assets to the ids in custom_layout_native_90 with rounded corners,
     * then loads the native ad into the top container.
     */
    public void loadNativeAd() {


        // Set Custom Ad Layout.
        PrineRelViewBinder viewBinder = new PrineRelViewBinder.Builder(R.layout.custom_layout_native_90)
                .iconImageId(R.id.ad_app_icon)
                .titleId(R.id.ad_headline)
                .callToActionId(R.id.ad_call_to_action)
                .textId(R.id.ad_body)
                .attributionId(R.id.ad_attribution)
                .mainImageId(R.id.ad_image)
                .backImageId(R.id.ad_back)
                .privacyIconId(R.id.ad_privacy_icon)
                .isRoundedMode(true)
                .build();


        // Declared final so the onReady callback below can capture it.
        final LinearLayout adLayout = findViewById(R.id.news_top_ad_container_main);

        topAdView = new PrineRelView(MainActivity.this, getString(R.string.prinerel_native), new PrineRelViewListener() {
            @Override
            public void onReady(String zoneIDCallBack, int networkCallBack, View adView) {

                // Clears any earlier ad and detaches adView from an old parent, so addView does
                // not throw for a view that already has one.
                adLayout.removeAllViews();

                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }

                adLayout.addView(adView);
            }

            @Override
            public void onFail(int error) {
            }

            @Override
            public void onClick(String zoneIDCallBack) {

            }
        }, viewBinder);

        // Starts loading; the view appears only when onReady fires.
        topAdView.load();

    }

    public final void insertNewspaper(Integer paperId, String newspaperName, String newspaperUrl) {
        // A toast reports the insert result either way; the dialog's add handler closes the dialog
        // after this returns.
        boolean isInserted = dbHelper.insertListItem(paperId, newspaperName, newspaperUrl);

        if (isInserted) {
            Toast.makeText(MainActivity.this, "Newspaper added!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this, "Adding newspaper failed!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Asks whether to remove a newspaper that is already a favorite. Yes deletes it by id and
     * recreates the activity so the list is rebuilt.
     */
    public void confirmRemoveFavorite(final Integer paperId, final String title) {
        AlertDialog.Builder settingBuilder = new AlertDialog.Builder(MainActivity.this);

        // Setting Title for Builder.
        settingBuilder.setTitle("'" + title + "' Is already in favorite want to remove?");
        // Positive Button.
        settingBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // A separate DatabaseHelper on the application context is opened here rather than
                // the dbHelper field.
                DatabaseHelper mDatabaseHelper = new DatabaseHelper(getApplicationContext());
                boolean remFav = mDatabaseHelper.deleteFavorite(paperId);

                // A failed delete shows nothing and the screen is left as it was.
                if (remFav) {
                    Toast.makeText(MainActivity.this, title + " Removed from " +
                            "favorites!", Toast.LENGTH_SHORT).show();
                    recreate();
                }
            }
        });

        // The dialog closes on its own when a button is pressed, so No needs no action.
        settingBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        // Showing Dialog.
        settingBuilder.create().show();

    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every item logs its own analytics event; nav_home only logs, since this activity is
        // already the home screen.
        if (id == R.id.nav_home) {
            // Firebase Analytics.
            Bundle params_home = new Bundle();
            analytics.logEvent("nav_home_clicked", params_home);

        } else if (id == R.id.nav_bookmarks) {
            // Firebase Analytics.
            Bundle params_bookmark = new Bundle();
            analytics.logEvent("nav_bookmarks_clicked", params_bookmark);

            startActivity(new Intent(MainActivity.this, BookmarksActivity.class));

        } else if (id == R.id.nav_favorites) {
            // Firebase Analytics.
            Bundle params_favorite = new Bundle();
            analytics.logEvent("nav_favorites_clicked", params_favorite);

            startActivity(new Intent(MainActivity.this, FavoritesActivity.class));
        } else if (id == R.id.nav_search_all) {
            // Firebase Analytics.
            Bundle params_world_newspaper = new Bundle();
            analytics.logEvent("nav_search_world_newspaper_clicked", params_world_newspaper);

            startActivity(new Intent(MainActivity.this, SearchAllNewspapers.class));
        } else if (id == R.id.nav_history) {
            // Firebase Analytics.
            Bundle params_history = new Bundle();
            analytics.logEvent("nav_history_clicked", params_history);

            startActivity(new Intent(MainActivity.this, HistoryActivity.class));
        } else if (id == R.id.nav_settings) {
            // Firebase Analytics.
            Bundle params_setting = new Bundle();
            analytics.logEvent("nav_settings_clicked", params_setting);

            startActivity(new Intent(MainActivity.this, SettingActivity.class));

        } else if (id == R.id.nav_share) {
            // Firebase Analytics.
            Bundle params_share = new Bundle();
            analytics.logEvent("nav_share_clicked", params_share);

            //Share Intent
            Intent sharingIntent = new Intent();

            //Set Action
            sharingIntent.setAction(Intent.ACTION_SEND);
            // Shares a Play Store link built from this app's package name as plain text.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this fastest News app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);

        } else if (id == R.id.nav_rate_us) {
            // Firebase Analytics.
            Bundle params_rate_us = new Bundle();
            analytics.logEvent("nav_rate_us_clicked", params_rate_us);

            final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page off the back stack once left, and MULTIPLE_TASK,
            // used with the NEW_DOCUMENT or NEW_TASK flag added by the platform, lets it open in
            // its own task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // If no installed app handles the market: scheme, the same listing is opened as a
                // web page.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed for every item, including ones not matched above, and returning
        // true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
