/*
 * Dialog click handler that does nothing when clicked. The host passed to its constructor is
 * neither stored nor used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.wellalix.allnewspapersapp.activities.HistoryActivity;

public class HistoryCancelListener implements DialogInterface.OnClickListener {

    public HistoryCancelListener(HistoryActivity.HistoryItemListener host) {
        super();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
