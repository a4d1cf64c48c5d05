package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Stand-in for support-v4's Fragment: r7 lacks getChildFragmentManager, getParentFragment and
 * getContext, so this class replaces r7's whole. It keeps every field and method that r7's
 * FragmentManagerImpl, BackStackRecord, FragmentActivity, FragmentState and DialogFragment use (the
 * manager drives the life cycle through them). Nested fragments: the child manager is an r7
 * FragmentManagerImpl of the same activity, moved along with this fragment's life cycle (from the
 * base callbacks, which the manager makes every subclass call); a child's parent is the fragment
 * whose child manager holds it (r7's manager points every fragment's own manager field at the
 * activity's); a child's startActivityForResult goes through its parent, whose base
 * onActivityResult hands the result back to the child.
 */
public class Fragment implements ComponentCallbacks, View.OnCreateContextMenuListener {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STOPPED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    int mState = INITIALIZING;
    View mAnimatingAway;
    int mStateAfterAnimating;
    Bundle mSavedFragmentState;
    SparseArray<Parcelable> mSavedViewState;
    int mIndex = -1;
    String mWho;
    Bundle mArguments;
    Fragment mTarget;
    int mTargetIndex = -1;
    int mTargetRequestCode;
    boolean mAdded;
    boolean mRemoving;
    boolean mResumed;
    boolean mFromLayout;
    boolean mInLayout;
    boolean mRestored;
    int mBackStackNesting;
    FragmentManagerImpl mFragmentManager;
    FragmentActivity mActivity;
    int mFragmentId;
    int mContainerId;
    String mTag;
    boolean mHidden;
    boolean mDetached;
    boolean mRetainInstance;
    boolean mRetaining;
    boolean mHasMenu;
    boolean mMenuVisible = true;
    boolean mCalled;
    int mNextAnim;
    ViewGroup mContainer;
    View mView;
    View mInnerView;
    boolean mDeferStart;
    boolean mUserVisibleHint = true;
    LoaderManagerImpl mLoaderManager;
    boolean mLoadersStarted;
    boolean mCheckedForLoaderManager;

    /** The manager of the fragments nested in this one, made on first use. */
    FragmentManagerImpl mChildFragmentManager;
    /** How far this fragment's life cycle got, as the base callbacks saw it (the child manager follows it). */
    private int mLifecycle = INITIALIZING;
    /** Results asked for by nested fragments: request code given to the activity -> {fragment, own code}. */
    private final SparseArray<Object[]> mChildRequests = new SparseArray<Object[]>();
    private int mNextChildRequest;

    public static class SavedState implements Parcelable {
        final Bundle mState;

        SavedState(Bundle state) {
            mState = state;
        }

        SavedState(Parcel in, ClassLoader loader) {
            mState = in.readBundle();
            if (loader != null && mState != null) {
                mState.setClassLoader(loader);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(mState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public static class InstantiationException extends RuntimeException {
        public InstantiationException(String msg, Exception cause) {
            super(msg, cause);
        }
    }

    public Fragment() {
    }

    public static Fragment instantiate(Context context, String fname) {
        return instantiate(context, fname, null);
    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment f = (Fragment) Class.forName(fname, false, context.getClassLoader()).newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.mArguments = args;
            }
            return f;
        } catch (Exception e) {
            throw new InstantiationException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        }
    }

    final void restoreViewState() {
        if (mSavedViewState != null) {
            mInnerView.restoreHierarchyState(mSavedViewState);
            mSavedViewState = null;
        }
    }

    final void setIndex(int index) {
        mIndex = index;
        mWho = "android:fragment:" + mIndex;
    }

    final boolean isInBackStack() {
        return mBackStackNesting > 0;
    }

    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{')
                .append(Integer.toHexString(System.identityHashCode(this)));
        if (mIndex >= 0) {
            sb.append(" #").append(mIndex);
        }
        if (mFragmentId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
        }
        if (mTag != null) {
            sb.append(' ').append(mTag);
        }
        return sb.append('}').toString();
    }

    public final int getId() {
        return mFragmentId;
    }

    public final String getTag() {
        return mTag;
    }

    public void setArguments(Bundle args) {
        if (mIndex >= 0) {
            throw new IllegalStateException("Fragment already active");
        }
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public void setInitialSavedState(SavedState state) {
        if (mIndex >= 0) {
            throw new IllegalStateException("Fragment already active");
        }
        mSavedFragmentState = state != null ? state.mState : null;
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        mTarget = fragment;
        mTargetRequestCode = requestCode;
    }

    public final Fragment getTargetFragment() {
        return mTarget;
    }

    public final int getTargetRequestCode() {
        return mTargetRequestCode;
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public final Resources getResources() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mActivity.getResources();
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** The manager of the fragments nested in this one; they follow this fragment's life cycle. */
    public final FragmentManager getChildFragmentManager() {
        // The library keeps its child manager in step with mState from its perform methods; here a
        // manager made late catches up to mLifecycle instead. E.g. one first asked for while
        // resumed (5) runs create, activity-created, start and resume in that order, and one asked
        // for while stopped (3) runs only the first two.
        if (mChildFragmentManager == null) {
            if (mActivity == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            mChildFragmentManager = new FragmentManagerImpl();
            mChildFragmentManager.attachActivity(mActivity);
            if (mLifecycle >= CREATED) {
                mChildFragmentManager.dispatchCreate();
            }
            if (mLifecycle >= ACTIVITY_CREATED) {
                mChildFragmentManager.dispatchActivityCreated();
            }
            if (mLifecycle >= STARTED) {
                mChildFragmentManager.dispatchStart();
            }
            if (mLifecycle >= RESUMED) {
                mChildFragmentManager.dispatchResume();
            }
        }
        return mChildFragmentManager;
    }

    /** The fragment whose child manager holds this one, or null for a fragment of the activity. */
    public final Fragment getParentFragment() {
        return mActivity == null ? null : findOwner(mActivity.mFragments, this);
    }

    /**
     * The library reads a parent field that the manager sets; this stub instead searches depth
     * first through each active fragment's child manager, skipping null slots of mActive, so a
     * fragment not yet active in any child manager gets null.
     */
    private static Fragment findOwner(FragmentManagerImpl fm, Fragment child) {
        if (fm == null || fm.mActive == null) {
            return null;
        }
        for (Fragment f : fm.mActive) {
            FragmentManagerImpl nested = f == null ? null : f.mChildFragmentManager;
            if (nested != null) {
                Fragment owner = nested.mActive != null && nested.mActive.contains(child) ? f : findOwner(nested, child);
                if (owner != null) {
                    return owner;
                }
            }
        }
        return null;
    }

    public final boolean isAdded() {
        return mActivity != null && mAdded;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public final boolean isInLayout() {
        return mInLayout;
    }

    public final boolean isResumed() {
        return mResumed;
    }

    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setRetainInstance(boolean retain) {
        mRetainInstance = retain;
    }

    public final boolean getRetainInstance() {
        return mRetainInstance;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (isAdded() && !isHidden()) {
                mActivity.supportInvalidateOptionsMenu();
            }
        }
    }

    public void setMenuVisibility(boolean menuVisible) {
        if (mMenuVisible != menuVisible) {
            mMenuVisible = menuVisible;
            if (mHasMenu && isAdded() && !isHidden()) {
                mActivity.supportInvalidateOptionsMenu();
            }
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!mUserVisibleHint && isVisibleToUser && mState < STARTED && mFragmentManager != null && isAdded()) {
            mFragmentManager.performPendingDeferredStart(this);
        }
        mUserVisibleHint = isVisibleToUser;
        mDeferStart = !isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public LoaderManager getLoaderManager() {
        if (mLoaderManager != null) {
            return mLoaderManager;
        }
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mCheckedForLoaderManager = true;
        mLoaderManager = mActivity.getLoaderManager(mIndex, mLoadersStarted, true);
        return mLoaderManager;
    }

    private void checkLoaderManager() {
        if (!mCheckedForLoaderManager) {
            mCheckedForLoaderManager = true;
            mLoaderManager = mActivity.getLoaderManager(mIndex, mLoadersStarted, false);
        }
    }

    public void startActivity(Intent intent) {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mActivity.startActivityFromFragment(this, intent, -1);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        // Unlike the library, where the request goes straight to the activity, a nested fragment's
        // request here goes up to its parent under a code from 0xF000 to 0xFFFF. E.g. the parent's
        // third such request (counter 2) uses 0xF002, and the child's own code is kept with it to
        // give back; a negative code skips the parent lookup.
        Fragment parent = requestCode >= 0 ? getParentFragment() : null;
        if (parent == null) {
            mActivity.startActivityFromFragment(this, intent, requestCode);
            return;
        }
        int code = 0xF000 | (parent.mNextChildRequest++ & 0xFFF);
        parent.mChildRequests.put(code, new Object[] {this, requestCode});
        parent.startActivityForResult(intent, code);
    }

    /** Hands a result asked for by a nested fragment back to it; subclasses call through for that. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The library's onActivityResult is empty; this one looks the code up among its children's
        // requests and, when it finds one, drops the entry and calls that child with the child's
        // own code. A subclass that overrides without calling super therefore never forwards
        // results.
        Object[] request = mChildRequests.get(requestCode);
        if (request != null) {
            mChildRequests.remove(requestCode);
            ((Fragment) request[0]).onActivityResult((Integer) request[1], resultCode, data);
        }
    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return mActivity.getLayoutInflater();
    }

    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onAttach(Activity activity) {
        mCalled = true;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
        mLifecycle = CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchCreate();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public View getView() {
        return mView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
        mLifecycle = ACTIVITY_CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchActivityCreated();
        }
    }

    public void onStart() {
        mCalled = true;
        if (!mLoadersStarted) {
            mLoadersStarted = true;
            checkLoaderManager();
            if (mLoaderManager != null) {
                mLoaderManager.doStart();
            }
        }
        mLifecycle = STARTED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStart();
        }
    }

    public void onResume() {
        mCalled = true;
        mLifecycle = RESUMED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchConfigurationChanged(newConfig);
        }
    }

    public void onPause() {
        mCalled = true;
        mLifecycle = STARTED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchPause();
        }
    }

    public void onStop() {
        mCalled = true;
        mLifecycle = STOPPED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStop();
        }
    }

    @Override
    public void onLowMemory() {
        mCalled = true;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchLowMemory();
        }
    }

    public void onDestroyView() {
        mCalled = true;
        mLifecycle = CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(CREATED, false);
        }
    }

    public void onDestroy() {
        mCalled = true;
        checkLoaderManager();
        if (mLoaderManager != null) {
            mLoaderManager.doDestroy();
        }
        mLifecycle = INITIALIZING;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchDestroy();
            mChildFragmentManager = null;
        }
    }

    void initState() {
        mIndex = -1;
        mWho = null;
        mAdded = false;
        mRemoving = false;
        mResumed = false;
        mFromLayout = false;
        mInLayout = false;
        mRestored = false;
        mBackStackNesting = 0;
        mFragmentManager = null;
        mActivity = null;
        mFragmentId = 0;
        mContainerId = 0;
        mTag = null;
        mHidden = false;
        mDetached = false;
        mRetaining = false;
        mLoaderManager = null;
        mLoadersStarted = false;
        mCheckedForLoaderManager = false;
        mChildFragmentManager = null;
        mLifecycle = INITIALIZING;
    }

    public void onDetach() {
        mCalled = true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public void onDestroyOptionsMenu() {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onOptionsMenuClosed(Menu menu) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().onCreateContextMenu(menu, v, menuInfo);
    }

    public void registerForContextMenu(View view) {
        view.setOnCreateContextMenuListener(this);
    }

    public void unregisterForContextMenu(View view) {
        view.setOnCreateContextMenuListener(null);
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Prints only the state, added, hidden and detached flags and the view, fewer fields than the
     * library's dump writes.
     */
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.print(prefix);
        writer.print(this);
        writer.print(" mState=");
        writer.print(mState);
        writer.print(" mAdded=");
        writer.print(mAdded);
        writer.print(" mHidden=");
        writer.print(mHidden);
        writer.print(" mDetached=");
        writer.print(mDetached);
        writer.print(" mView=");
        writer.println(mView);
    }

    void performStart() {
        onStart();
        if (mLoaderManager != null) {
            mLoaderManager.doReportStart();
        }
    }

    void performStop() {
        onStop();
    }

    void performReallyStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchReallyStop();
        }
        if (mLoadersStarted) {
            mLoadersStarted = false;
            checkLoaderManager();
            if (mLoaderManager != null) {
                if (!mActivity.mRetaining) {
                    mLoaderManager.doStop();
                } else {
                    mLoaderManager.doRetain();
                }
            }
        }
    }

    void performDestroyView() {
        onDestroyView();
        if (mLoaderManager != null) {
            mLoaderManager.doReportNextStart();
        }
    }
}
