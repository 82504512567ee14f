/*
 * Feeds a view pager one DiscFragment per GameBoard, titled by the board's toString. setPages
 * stores the given array reference, and the count, items and titles are all read from that array
 * on demand. Until the array is set, or while it is null, the pager shows no pages.
 */
package app.daldetia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PageAdapter extends FragmentStatePagerAdapter {
    private GameBoard[] pages;

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // Nothing has been set yet, so the pager is empty.
            if (pages == null) return 0;
            count = pages.length;
        } catch (PageLoadException exc) {}
        return count;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        try {
            fragment = DiscFragment.newInstance(pages[i]);
        } catch (PageLoadException exc) {
            fragment = null;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        CharSequence title;
        try {
            title = pages[i].toString();
        } catch (PageLoadException exc) {
            title = null;
        }
        return title;
    }

    public final void setPages(GameBoard[] pages) {
        try {
            this.pages = pages;
        } catch (PageLoadException exc) {}
    }
}
