/*
 * Dialog click handler that removes one newspaper from favorites through a newly created
 * DatabaseHelper. Only when the delete reports success does it show a toast naming the item and
 * recreate the host activity. If the delete fails, nothing visible happens.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.database.DatabaseHelper;
import app.model.NewsItem;
import com.wellalix.allnewspapersapp.activities.FavoritesActivity;

public class FavoriteRemoveListener implements DialogInterface.OnClickListener {
    /**
     * Host
     */
    public final FavoritesActivity.FavoriteItemListener host;
    /**
     * Item
     */
    public final NewsItem item;

    /**
     * Constructor
     *
     * @param item newspaper to remove from favorites
     */
    public FavoriteRemoveListener(FavoritesActivity.FavoriteItemListener host, NewsItem item) {
        super();
        this.host = host;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {

        final DatabaseHelper dbHelper = new DatabaseHelper(host.activity.getApplicationContext());
        // The row is found by the newspaper id, while the toast uses the title.
        boolean result = dbHelper.deleteFavorite(item.getNewspaperId());
        if (result) {
            Toast.makeText(host.activity,  item.getTitle() + " Removed from favorites!", Toast.LENGTH_SHORT).show();
            host.activity.recreate();

        }

    }
}
