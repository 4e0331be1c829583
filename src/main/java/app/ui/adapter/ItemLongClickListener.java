package app.ui.adapter;

import android.view.View;

import app.model.NewsItem;

/**
 * Long-press counterpart of ItemClickListener. It looks up the item by the position captured at
 * bind time.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final NewsAdapter adapter;

    public ItemLongClickListener(NewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        NewsAdapter.getLongClickListener(adapter).onItemLongClick((NewsItem) NewsAdapter.getItems(adapter).get(position));
        // Returning false leaves the long press unconsumed, so the view's other long-press
        // handling can still run.
        return false;
    }
}
