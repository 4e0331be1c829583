package app.ui.listeners;

import android.content.DialogInterface;

import app.database.DatabaseHelper;
import com.wellalix.allnewspapersapp.activities.HistoryActivity;

public class HistoryDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Host
     */
    public final HistoryActivity.HistoryItemListener host;
    /**
     * Position of the entry in the lists
     */
    public final int position;

    public HistoryDeleteListener(HistoryActivity.HistoryItemListener host, int pos) {
        super();
        this.host = host;
        this.position = pos;
    }

    /**
     * Deletes by the title at position. Both lists shrink together only when exactly one row was
     * removed, keeping urls and titles index-aligned.
     */
    public void onClick(DialogInterface dialog, int which) {

        DatabaseHelper dbhelper = new DatabaseHelper(host.activity.getApplicationContext());
        Integer rowsDeleted = dbhelper.deleteHistory(host.activity.titles.get(position));
        if (rowsDeleted == 1)
        {
            host.activity.urls.remove(position);
            host.activity.titles.remove(position);

            // Recreating rebuilds the screen from the updated data.
            host.activity.recreate();
        }

    }
}
