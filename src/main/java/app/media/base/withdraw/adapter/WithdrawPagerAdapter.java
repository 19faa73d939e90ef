/*
 * Serves a ViewPager's withdraw pages from two parallel lists held by reference: the fragment at
 * position i is titled by titles at i. The page count follows the fragment list, so titles needs
 * at least that many entries.
 */
package app.media.base.withdraw.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvenia.gk.withdraw.fragment.WithdrawFragment;

import java.util.List;

/**
 * The withdraw pages, one WithdrawFragment per withdraw type, titled with the type names. The
 * visible page gets setUserVisibleHint(true), which LazyFragment waits for.
 */
public class WithdrawPagerAdapter extends FragmentPagerAdapter {

    public List<WithdrawFragment> fragments;
    public List<String> titles;

    public WithdrawPagerAdapter(FragmentManager fm, List<WithdrawFragment> fragments, List<String> titles) {
        // With this behavior FragmentPagerAdapter calls setUserVisibleHint as pages become current
        // instead of limiting lifecycle state.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Returns the typed fragment, so callers reach WithdrawFragment's own methods without a cast.
     */
    public WithdrawFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
