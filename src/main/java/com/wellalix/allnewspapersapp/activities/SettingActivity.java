/*
 * Runs a settings screen with a notifications switch and a button that restarts country selection.
 * On API 21 and up, the switch mirrors the system's notification state for the app, and a tap
 * opens the system settings page; onResume reads that state again. On older releases, the switch
 * reads and writes the app's own flag through NotificationPrefs and shows a toast on each change.
 * The change-country button resets a start-up preference and brings MainActivity back to the
 * front. onCreate must assign context and the views before either switch path uses them.
 */
package com.wellalix.allnewspapersapp.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.notifications.NotificationPrefs;

import com.wellalix.newspapersapp.R;

public class SettingActivity extends AppCompatActivity {
    /**
     * Default shared preferences. The field is assigned late in onCreate and read only by the
     * change-country click handler.
     */
    private SharedPreferences preferences;
    private Context context;
    private SwitchCompat notificationsToggle;
    private Button changeCountryButton;
    private Toolbar toolbar;

    /**
     * On the pre-API-21 path, this also fires any checked-change listener already attached. That
     * is why onCreate calls it before setToggleListener.
     */
    public void setToggleChecked(boolean checked) {
        notificationsToggle.setChecked(checked);
    }

    /**
     * Opens the app's notification page in system settings. The package is given under both the
     * string keys and Settings.EXTRA_APP_PACKAGE, so the settings screen finds the app whichever
     * key it reads.
     */
    public void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);

        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

        startActivity(intent);
    }

    /**
     * Used only below API 21. Every change writes the new state to NotificationPrefs and confirms
     * it with a toast; exactly one of the two branches runs per change.
     */
    public void setToggleListener() {
        notificationsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    NotificationPrefs.setNotificationsEnabled(context, true); // ON
                    Toast.makeText(getApplicationContext(), "Notifications are ON",
                            Toast.LENGTH_SHORT).show();
                }
                if (!isChecked) {
                    NotificationPrefs.setNotificationsEnabled(context, false); // OFF
                    Toast.makeText(getApplicationContext(), "Notifications are OFF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Needs the toolbar field assigned first. The title is set before setSupportActionBar, and a
     * tap on the up arrow reaches onOptionsItemSelected as android.R.id.home.
     */
    public void setupToolbar() {
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);

        // Enable the home/up button on the support action bar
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must be assigned before setToggleChecked or the listener touch NotificationPrefs or
        // NotificationManagerCompat.from(context).
        context = this;
        // Must come before setupToolbar, which reads this field.
        toolbar = findViewById(R.id.setting_toolbar);
        setupToolbar();
        changeCountryButton = findViewById(R.id.btn_change_country);
        notificationsToggle = findViewById(R.id.notifications_toggleButton);
        // Above API 20 the switch shows areNotificationsEnabled() and a tap sends the user to system
        // settings. No checked-change listener is attached on this path, so nothing is written to
        // NotificationPrefs here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            setToggleChecked(NotificationManagerCompat.from(context).areNotificationsEnabled());
            notificationsToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNotificationSettings();
                }
            });
        } else {
            // The stored flag is applied before the listener exists, so showing the initial state
            // causes no write and no toast.
            setToggleChecked(NotificationPrefs.isNotificationsEnabled(context));
            setToggleListener();
        }


        preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        changeCountryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                // Writes the flag as false with apply, which saves in the background, before
                // MainActivity is started.
                editor.putBoolean(getString(R.string.pref_previously_started), false);
                editor.apply();
                Intent restartIntent = new Intent(SettingActivity.this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP closes the activities above
                // it, this one included, and brings it forward.
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(restartIntent);
            }
        });
    }


    /**
     * Shows the system's state again on return, as the user may have changed it in system
     * settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            setToggleChecked(NotificationManagerCompat.from(context).areNotificationsEnabled());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow behaves like the back key; the base handler still runs for every item.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
