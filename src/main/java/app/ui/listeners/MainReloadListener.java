/*
 * Dialog click handler that restarts newspaper loading on the exit-dialog host's activity through
 * MainActivity's static trigger. It ignores the dialog and which button was pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.wellalix.allnewspapersapp.activities.MainActivity;

public class MainReloadListener implements DialogInterface.OnClickListener
{
    /**
     * Host
     */
    public final MainActivity.ExitDialogHandler host;
    public MainReloadListener(MainActivity.ExitDialogHandler host)
    {
        super();
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        MainActivity.triggerLoadNewspapers(host.activity);
    }
}
