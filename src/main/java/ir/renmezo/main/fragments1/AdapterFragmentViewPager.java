/*
 * Supplies the three pages of a ViewPager: position 0 builds a MassageFragment, 1 a ChartFragment
 * and any other position a ProfileFragment. When the pager re-checks a page through
 * getItemPosition, that fragment's update method runs first, so a data-set change refreshes live
 * pages in place.
 */
package ir.renmezo.main.fragments1;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AdapterFragmentViewPager extends FragmentPagerAdapter {

    public AdapterFragmentViewPager(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MassageFragment();
            case 1:
                return new ChartFragment();
            default:
                return new ProfileFragment();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof MassageFragment) {
            ((MassageFragment) object).update();
        } else if (object instanceof ChartFragment) {
            ((ChartFragment) object).update();
        } else if (object instanceof ProfileFragment) {
            ((ProfileFragment) object).update();
        }
        // The default FragmentPagerAdapter answer is POSITION_UNCHANGED, so the existing fragment
        // is kept rather than rebuilt.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

}
