package app.ui.listeners;

import android.content.DialogInterface;

public class ExitDelayRunnable implements Runnable
{
    /**
     * Listener
     */
    public final ExitDialogListener listener;

    public ExitDelayRunnable(ExitDialogListener listener)
    {
        super();
        this.listener = listener;
    }

    /**
     * Posted by ExitDialogListener after its first click set the session flag, so this second
     * run of the exit path finishes the activity.
     */
    @Override
    public void run()
    {
        listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }
}
