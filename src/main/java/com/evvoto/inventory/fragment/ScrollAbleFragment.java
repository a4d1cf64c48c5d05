/*
 * Abstract base that joins BaseFragment with the ScrollAware.ScrollAbleFragmentListener contract
 * and adds no members.
 */
package com.evvoto.inventory.fragment;

import com.evvoto.base.BaseFragment;
import com.evvoto.inventory.view.ScrollAware;

public abstract class ScrollAbleFragment extends BaseFragment implements
        ScrollAware.ScrollAbleFragmentListener {

}
