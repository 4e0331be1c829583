/*
 * Background thread whose only work is to post a MainRefreshRunnable to the host activity's UI
 * thread, so that the newspaper reload runs there.
 */
package app.ui.listeners;

import com.wellalix.allnewspapersapp.activities.MainActivity;

public class RefreshThread extends Thread {

    /**
     * Host
     */
    public final MainActivity.FavoritesLoadTask host;

    public RefreshThread(MainActivity.FavoritesLoadTask host)
    {
        super();
        this.host = host;
    }

    @Override
    public void run()
    {
        host.activity.runOnUiThread(new MainRefreshRunnable(this));

    }
}
