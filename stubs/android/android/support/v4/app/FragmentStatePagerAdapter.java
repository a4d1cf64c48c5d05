package android.support.v4.app;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in replacing support-v4 r7's FragmentStatePagerAdapter. A page leaving the pager is
 * removed, its saved state kept and handed to the fragment made when the page comes back. Pages are
 * tagged "android:pager:<pager id>:<position>", so a new adapter of the same pager id in the same
 * manager (e.g. after the view holding the pager was made again) takes over the pages still there.
 * As in the stand-in FragmentPagerAdapter, fragments are added without a container id and their
 * views are put into the pager here.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    private final ArrayList<Fragment> shown = new ArrayList<Fragment>();
    private final ArrayList<Fragment> removed = new ArrayList<Fragment>();
    private FragmentTransaction transaction;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size() && fragments.get(position) != null) {
            return fragments.get(position);
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        String name = "android:pager:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null || fragment.isRemoving() || removed.contains(fragment)) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            fragment = getItem(position);
            if (position < savedStates.size() && savedStates.get(position) != null) {
                fragment.setInitialSavedState(savedStates.get(position));
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            transaction.add(fragment, name);
        }
        fragments.set(position, fragment);
        shown.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        if (fragment.isAdded()) {
            // r7's manager fails to save a fragment whose user-visible hint is off and that has no
            // other state, so save with the hint on (the page gets the hint again when it comes back).
            boolean hint = fragment.mUserVisibleHint;
            fragment.mUserVisibleHint = true;
            savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
            fragment.mUserVisibleHint = hint;
        } else {
            savedStates.set(position, null);
        }
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
        if (fragment == primary) {
            primary = null;
        }
        PageViews.remove(container, fragment);
        shown.remove(fragment);
        removed.add(fragment);
        transaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
        }
        removed.clear();
        PageViews.show(fragmentManager, container, shown);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null, unlike the library adapter, which bundles the saved page states and live
        // fragments when there are any; restoreState likewise ignores its argument here.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
