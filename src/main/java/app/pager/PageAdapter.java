/*
 * Declares an abstract contract for supplying pages to a container view: the item count, creating
 * and destroying page objects, matching a view to its object, per-page titles and widths, item
 * positions, update start and finish, saving and restoring state, and registering data-set
 * observers. It holds no state and implements nothing, so a subclass must provide every method.
 */
package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void startUpdate(ViewGroup container);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract CharSequence getPageTitle(int position);

    public abstract float getPageWidth(int position);

    public abstract int getItemPosition(Object object);

    public abstract void finishUpdate(ViewGroup container);

    public abstract void restoreState(Parcelable parcelable, ClassLoader loader);

    public abstract Parcelable saveState();

    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    public abstract void registerDataSetObserver(DataSetObserver observer);
    public abstract void unregisterDataSetObserver(DataSetObserver observer);
    public abstract void notifyObserverChanged(DataSetObserver observer);

}
