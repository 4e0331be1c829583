/*
 * Dialog click handler that does nothing when clicked. The host passed to its constructor is not
 * stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.wellalix.allnewspapersapp.activities.MainActivity;

public class MenuCancelListener implements DialogInterface.OnClickListener {

    public MenuCancelListener(MainActivity.MenuItemListener host) {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
