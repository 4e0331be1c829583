/*
 * Handles the exit dialog's button with two steps, driven by a session flag on the host activity.
 * If the flag is already set, the activity finishes. Before it finishes, the previously-started
 * preference is reset to false when no country code has been chosen. If the flag is not set, the
 * handler sets it and posts an ExitDelayRunnable to run about 100 ms later.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.wellalix.allnewspapersapp.activities.MainActivity;
import com.wellalix.newspapersapp.R;

public class ExitDialogListener implements DialogInterface.OnClickListener
{
    /**
     * Host
     */
    public final MainActivity.ExitDialogHandler host;
    public ExitDialogListener(MainActivity.ExitDialogHandler host)
    {
        super();
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (MainActivity.getSessionFlag(host.activity))
        {
            if (host.activity.countryCode == null)
            {
                // No country chosen yet: reset the previously-started preference

                SharedPreferences.Editor editor = host.activity.preferences.edit();
                editor.putBoolean
                (
                        host.activity.getString(R.string.pref_previously_started),
                        false
                );

                editor.apply();
            }

            // Finishing the activity
            host.activity.finish();
        }

        else
        {
            MainActivity.setSessionFlag(host.activity, true);

            // A Handler built without a looper binds to the calling thread's looper, so the
            // runnable runs on the same thread that handled the click.
            Handler handler = new Handler();
            handler.postDelayed(new ExitDelayRunnable(this), 100);
        }
    }

}
