/*
 * Forwards a tap on a row to the adapter's item callback, looking up the NewsItem at the saved
 * position when the tap happens.
 */
package app.ui.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final NewsAdapter adapter;

    public ItemClickListener(NewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NewsAdapter.getClickListener(adapter).onItemClick(NewsAdapter.getItems(adapter).get(position));
    }
}
