/*
 * Dialog click handler that does nothing when clicked. The host passed to its constructor is
 * neither stored nor used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.wellalix.allnewspapersapp.activities.BookmarksActivity;

public class BookmarksCancelListener implements DialogInterface.OnClickListener {

    public BookmarksCancelListener(BookmarksActivity.BookmarkItemListener host) {
        super();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
