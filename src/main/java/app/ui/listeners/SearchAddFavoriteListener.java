/*
 * Dialog click handler that adds a search result to favorites through the host activity's
 * favoritesDb, passing the item's newspaper id, title and url. It then shows a short toast: one
 * naming the item if the insert returned true, or a generic failure notice otherwise.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.NewsItem;
import com.wellalix.allnewspapersapp.activities.SearchAllNewspapers;

public class SearchAddFavoriteListener implements DialogInterface.OnClickListener {

    /**
     * Newspaper
     */
    public final NewsItem item;
    /**
     * Host
     */
    public final SearchAllNewspapers.ResultItemListener host;

    public SearchAddFavoriteListener(SearchAllNewspapers.ResultItemListener host, NewsItem item) {
        super();
        this.host = host;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {

        Boolean result = host.activity.favoritesDb.insertFavorite(item.getNewspaperId(), item.getTitle(), item.getUrl());
        if (result) {
            Toast.makeText(host.activity, item.getTitle() + " Added in favorites!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(host.activity, "Adding favorite failed", Toast.LENGTH_SHORT).show();
        }

    }
}
