package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every member is abstract, so a subclass supplies all page creation, destruction, titles, widths,
 * saved state and observer handling itself.
 */
public abstract class PageAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup viewGroup, int v);

    public abstract void startUpdate(ViewGroup viewGroup);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract CharSequence getPageTitle(int i);

    public abstract float getPageWidth(int i);

    public abstract int getItemPosition(Object obj);

    public abstract void finishUpdate(ViewGroup viewGroup);

    public abstract void restoreState(Parcelable parcelable, ClassLoader loader);

    public abstract Parcelable saveState();

    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    /**
     * Observer registration is left to subclasses; this class holds no observer list.
     */
    public abstract void registerDataSetObserver(DataSetObserver observer);
    public abstract void unregisterDataSetObserver(DataSetObserver observer);
    public abstract void notifyObserverChanged(DataSetObserver observer);

}
