/*
 * Shows a list of NewsItem titles in a RecyclerView, one card per item. Each bind attaches fresh
 * tap and long-press listeners that remember the row position. Those listeners use the static
 * accessors to reach this adapter's list and callbacks, so the callbacks receive a NewsItem rather
 * than a position. The list is kept by reference, so the caller's later changes to it appear once
 * the adapter is notified.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellalix.newspapersapp.R;

import java.util.List;

import app.model.NewsItem;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public List<NewsItem> items;

    public interface OnItemClickListener {
        void onItemClick(NewsItem item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(NewsItem item);
    }

    /**
     * items must not be null, because getItemCount calls size on it.
     */
    public NewsAdapter(List<NewsItem> items, Context context, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * Accessors for the per-row listener classes.
     */
    public static List<NewsItem> getItems(NewsAdapter adapter) {
        return adapter.items;
    }

    public static OnItemClickListener getClickListener(NewsAdapter adapter) {
        return adapter.clickListener;
    }

    public static OnItemLongClickListener getLongClickListener(NewsAdapter adapter) {
        return adapter.longClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
        view.setBackgroundResource(R.drawable.main_cardview_bg);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        // New listeners on every bind capture the current position, so a recycled view never
        // reports the item it showed earlier.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.newspaper_name);
        }
    }
}
