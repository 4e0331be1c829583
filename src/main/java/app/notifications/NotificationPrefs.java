package app.notifications;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the notifications on/off choice that SettingActivity offers below API 21. Notifications
 * are on until the user turns them off.
 */
public class NotificationPrefs {
    public static final String KEY = "pref_notifications_enabled";

    public static boolean isNotificationsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, true);
    }

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, enabled).apply();
    }
}
