/*
 * Dialog click handler for the menu host that adds the given newspaper to favorites through the
 * activity's shared database helper, using its id, title and url. It toasts either a message
 * naming the item or a generic failure notice, depending on the result.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.NewsItem;
import com.wellalix.allnewspapersapp.activities.MainActivity;

public class MenuAddFavoriteListener implements DialogInterface.OnClickListener{

    public final NewsItem item;

    public final MainActivity.MenuItemListener host;

    public MenuAddFavoriteListener(MainActivity.MenuItemListener host, NewsItem item)
    {
        super();
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Boolean result = host.activity.dbHelper.insertFavorite(item.getNewspaperId(), item.getTitle(), item.getUrl());
        if(result) {
            Toast.makeText(host.activity, item.getTitle() + " Added in favorites!", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(host.activity, "Adding favorite failed", Toast.LENGTH_SHORT).show();
        }

    }
}
