// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import prinerel.sdk.listener.PrineRelViewListener;

/** A banner or native ad: load() hands the listener a blank view as the ready ad. */
public class PrineRelView {
    public final Activity activity;
    public final String zoneId;
    public final int height;
    public final PrineRelViewListener listener;

    public PrineRelView(Activity activity, String zoneId, int height, PrineRelViewListener listener, PrineRelViewBinder binder) {
        this.activity = activity;
        this.zoneId = zoneId;
        this.height = height;
        this.listener = listener;
    }

    public PrineRelView(Activity activity, String zoneId, PrineRelViewListener listener, PrineRelViewBinder binder) {
        this(activity, zoneId, 0, listener, binder);
    }

    public void load() {
        View blank = new View(activity);
        // The size asked for, in dp (none for a view made without one), so it never fills its parent.
        float density = activity.getResources().getDisplayMetrics().density;
        blank.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(height * density)));
        listener.onReady(zoneId, 0, blank);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
