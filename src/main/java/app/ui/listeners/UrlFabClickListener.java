package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.wellalix.allnewspapersapp.activities.UrlLoader;
import com.wellalix.newspapersapp.R;

public class UrlFabClickListener implements View.OnClickListener {
    /**
     * Loader
     */
    public final UrlLoader.PageLoadListener host;
    /**
     * URL
     */
    public final String url;
    /**
     * Title
     */
    public final String title;

    public UrlFabClickListener(UrlLoader.PageLoadListener host, String url, String title) {
        super();
        this.host = host;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View view) {

        Bundle analytics = new Bundle();
        // The click is logged even before the page URL is known.
        host.loader.analytics.logEvent("fab_bookmark_clicked", analytics);

        // A null title means the page has not loaded yet. The user is asked to wait and the button
        // stays visible for another try.
        if (title != null) {
            host.loader.addBookmark(url, title);
            host.loader.bookmarkButton.setVisibility(View.GONE);
        } else {
            Toast toast = Toast.makeText(host.loader.getApplicationContext(), "Please wait for the post to Load", Toast.LENGTH_SHORT);
            // Setting the Toast color to the primary color
            try {
                // Tinting is best-effort. getView() can return null for plain toasts on newer
                // Android, so any failure is ignored and the toast still shows.
                toast.getView().setBackgroundColor(host.loader.getResources().getColor(R.color.colorPrimary));
            } catch (Throwable ignored) {
            }
            toast.show();
        }
        // Set on every click, whether or not a bookmark was saved.
        host.loader.bookmarkClicked.set(true);
    }
}
