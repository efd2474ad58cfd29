/*
 * Feeds a tab pager three pages with fixed titles, each page a FragmentBuildViewPager built for
 * its tab.
 */
package ir.renmezo.main.follow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ir.renmezo.main.follow.FragmentBuildViewPager;

public class AdapterFragmentViewPager extends FragmentPagerAdapter {
    String tabTitles[] = new String[]{"دوستان", "درخواست های ارسالی", "درخواست های دریافتی"};

    public AdapterFragmentViewPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Pager positions 0 to 2 become arguments 1 to 3, so the first tab asks for page 1.
        return FragmentBuildViewPager.newInstance(position + 1);
    }
}
