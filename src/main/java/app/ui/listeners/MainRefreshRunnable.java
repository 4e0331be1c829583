/*
 * Runnable that triggers MainActivity's newspaper load on the activity reached through its
 * RefreshThread's host. RefreshThread posts it to the UI thread.
 */
package app.ui.listeners;

import com.wellalix.allnewspapersapp.activities.MainActivity;

public class MainRefreshRunnable implements Runnable
{

    /**
     * Thread
     */
    public final RefreshThread thread;

    public MainRefreshRunnable(RefreshThread thread)
    {
        super();
        this.thread = thread;
    }

    @Override
    public void run()
    {
        MainActivity.triggerLoadNewspapers(thread.host.activity);
    }
}
