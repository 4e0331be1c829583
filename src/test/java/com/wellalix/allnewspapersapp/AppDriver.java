package com.wellalix.allnewspapersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.wellalix.allnewspapersapp.activities.MainActivity;
import com.wellalix.newspapersapp.R;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.VolleySingleton;
import newsserver.NewspapersServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user does, against the stubs/ server; shared by the tests and AppStart. */
public final class AppDriver {
    public static NewspapersServer server;

    public static NewspapersServer server() throws IOException {
        if (server == null) server = new NewspapersServer(Path.of("stubs/newspapers.csv"), 0);
        // Volley keeps the first context it was given; each test starts a new application.
        VolleySingleton.instance = null;
        return server;
    }

    /** Starts MainActivity with baseUrl pointed at the stubs/ server. */
    public static MainActivity startMain() throws IOException {
        String url = server().baseUrl();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Set before onCreate, since a later start may load at once.
        controller.get().baseUrl = url + "main.php?country=";
        MainActivity main = controller.setup().get();
        idle();
        return main;
    }

    /** Runs what the main looper has due, and the next frames' layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until a reply from another thread has made the condition true. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /** Searches the open country picker for the name and clicks its row. */
    public static void pickCountry(String name) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(com.hbb20.R.id.editText_search)).setText(name);
        idle();
        RecyclerView rows = picker.findViewById(com.hbb20.R.id.recycler_countryDialog);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String shown = ((TextView) row.findViewById(com.hbb20.R.id.textView_countryName)).getText().toString();
            if (shown.equals(name) || shown.startsWith(name + " (")) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("the picker shows no " + name);
    }

    public static boolean pickerShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(com.hbb20.R.id.recycler_countryDialog) != null;
    }

    /** Clicks a button of an AlertDialog, the platform's or AppCompat's. */
    public static void click(Dialog dialog, int which) {
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    /** Taps an item of the menu that the screen's toolbar shows. */
    public static void menu(Activity activity, int toolbar, int item) {
        idle();
        ((Toolbar) activity.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Starts a screen as the app does, with the given extras. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    /** The class name of the screen that the activity started last. */
    public static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The titles that a list of card_view rows shows. */
    public static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.newspaper_name)).getText().toString());
        }
        return titles;
    }
}
