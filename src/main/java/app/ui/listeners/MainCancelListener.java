/*
 * Dialog click handler that does nothing when clicked. The host passed to its constructor is not
 * stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.wellalix.allnewspapersapp.activities.MainActivity;

public class MainCancelListener implements DialogInterface.OnClickListener
{

    public MainCancelListener(MainActivity.NewspaperItemListener host)
    {
        super();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) { }
}
