package app.ui.adapter;

import android.view.View;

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
        NewsAdapter.getLongClickListener(adapter).onItemLongClick(NewsAdapter.getItems(adapter).get(position));
        // Consumes the long press, so lifting the finger does not also run the tap handler.
        return true;
    }
}
