/*
 * Dialog click handler that opens a system chooser for writing an email. It builds a SENDTO intent
 * whose mailto address and subject both come from the host activity's string resources, and gives
 * it an empty body.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.wellalix.allnewspapersapp.activities.MainActivity;
import com.wellalix.newspapersapp.R;

public class EmailChooserListener implements DialogInterface.OnClickListener
{
    /**
     * Host
     */
    public final MainActivity.ExitDialogHandler host;
    public EmailChooserListener(MainActivity.ExitDialogHandler host)
    {
        super();
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", host.activity.getString(R.string.email), null));
        i.putExtra(Intent.EXTRA_SUBJECT, host.activity.getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, "");
        host.activity.startActivity(Intent.createChooser(i, "Choose an Email client :"));
    }
}
