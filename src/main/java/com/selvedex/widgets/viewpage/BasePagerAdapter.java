/*
 * Pages come from the items through getItem, but the base FragmentPagerAdapter first looks for an
 * existing fragment whose tag holds the same item id and reuses it. setItems moves baseId past the
 * old ids and getItemPosition answers POSITION_NONE, so after a new list every page is rebuilt
 * with new fragments. fragments mirrors what the pager has instantiated, filled by instantiateItem
 * and emptied by destroyItem.
 */
package com.selvedex.widgets.viewpage;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager over a list of {@link BasePagerItem}s; remembers the fragment shown at each
 * position so callers can reach it with {@link #getFragment(int)}.
 */
public class BasePagerAdapter<T extends BasePagerItem> extends FragmentPagerAdapter {
    private final List<T> items = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private long baseId;

    public BasePagerAdapter(FragmentManager fm) {
        // Only the current page's fragment reaches the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setItems(List<T> pageItems) {
        // For example, if three old items had ids 0 to 2, baseId becomes 3, so the new list gets
        // ids from 3 onward and no old fragment is found by tag.
        baseId += items.size();
        items.clear();
        items.addAll(pageItems);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getPageTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The fragment at the position, or null if it is not instantiated. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
