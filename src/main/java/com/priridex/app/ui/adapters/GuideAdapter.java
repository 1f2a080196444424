/*
 * Supplies the pages of a guide pager; each page is a GuideFragment created for its position, and
 * the page count is fixed by the length of titles.
 */
package com.priridex.app.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priridex.app.ui.fragments.GuideFragment;
import com.ygjscd.app.R;

/**
 * ClassName: GuideAdapter <br/>
 */
public class GuideAdapter extends FragmentPagerAdapter {
    protected static final String[] titles = new String[]{"1", "2", "3", "4"};
    protected static final int[] icons = new int[]{
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher};
    /**
     * Four, the length of titles.
     */
    private int count = titles.length;

    public GuideAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position inside the array. For example, position 5 maps to index 1,
        // whose title is "2".
        return titles[position % titles.length];
    }
}
