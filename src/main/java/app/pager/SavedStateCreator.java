/*
 * Recreates ViewPager.SavedState objects from a parcel by casting the class's public CREATOR to
 * its class-loader-aware form and delegating to it. The one-argument overload passes a null class
 * loader, and newArray returns typed arrays.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.viewpager.widget.ViewPager;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<ViewPager.SavedState> {
    @Override
    public ViewPager.SavedState[] newArray(int size) {
        return new ViewPager.SavedState[size];
    }
    @Override
    public ViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // The (Parcel, ClassLoader) constructor is package-private; the public CREATOR reaches it.
        return ((Parcelable.ClassLoaderCreator<ViewPager.SavedState>) ViewPager.SavedState.CREATOR).createFromParcel(parcel, classLoader);
    }
    @Override
    public ViewPager.SavedState createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }
}
