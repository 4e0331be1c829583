/*
 * Writes a ViewPager's saved state on page 3 into a Parcel, rebuilds it through both
 * createFromParcel overloads of SavedStateCreator, and restores it into a second pager that must
 * open on page 3.
 */
package app.pager;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStateCreatorTest {
    /**
     * Five pages and no real views are enough, since ViewPager keeps a current item only if it
     * lies below the adapter's count.
     */
    static ViewPager pager() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        return pager;
    }

    /** Writes a pager's state on page 3 to a parcel, rebuilds it, and restores another pager. */
    static int restoredPage(boolean withLoader) {
        ViewPager saved = pager();
        saved.setCurrentItem(3, false);
        Parcel parcel = Parcel.obtain();
        saved.onSaveInstanceState().writeToParcel(parcel, 0);
        // Rewinds the parcel to its start, since the creator reads from the current position,
        // which sits at the end after writing.
        parcel.setDataPosition(0);
        SavedStateCreator creator = new SavedStateCreator();
        Parcelable state = withLoader ? creator.createFromParcel(parcel, ViewPager.class.getClassLoader()) : creator.createFromParcel(parcel);
        ViewPager restored = pager();
        // The second pager has the same five-page adapter, so the restored item 3 is in range and
        // is kept.
        restored.onRestoreInstanceState(state);
        return restored.getCurrentItem();
    }

    @Test
    public void rebuildsTheSavedPageWithAndWithoutAClassLoader() {
        assertEquals(3, restoredPage(true));
        assertEquals(3, restoredPage(false));
    }
}
