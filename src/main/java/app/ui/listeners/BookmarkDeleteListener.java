package app.ui.listeners;

import android.content.DialogInterface;

import app.database.DatabaseHelper;
import com.wellalix.allnewspapersapp.activities.BookmarksActivity;

public class BookmarkDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Host
     */
    public final BookmarksActivity.BookmarkItemListener host;
    /**
     * Position of the bookmark in the lists
     */
    public final int position;

    public BookmarkDeleteListener(BookmarksActivity.BookmarkItemListener host, int pos) {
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
        Integer rowsDeleted = dbhelper.deleteBookmark(host.activity.titles.get(position));
        if (rowsDeleted == 1)
        {
            host.activity.urls.remove(position);
            host.activity.titles.remove(position);

            // Recreating rebuilds the screen from the updated data.
            host.activity.recreate();
        }

    }
}
