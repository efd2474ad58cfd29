package ir.renmezo.main.my_renmezo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Two fixed tabs: the private list and the family list. The tab count comes from the title array
 * length.
 */
public class AdapterFragmentViewPager extends FragmentPagerAdapter {
    String tabTitles[] = new String[]{"خصوصی", "خانواده"};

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
        // Pages are numbered from 1, so tab positions 0..1 become 1..2.
        return FragmentBuildViewPager.newInstance(position + 1);
    }
}
