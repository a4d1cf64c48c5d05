package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Part of the stand-in fragment pager adapters (support-v4 r7 has no such class): runs the committed
 * page transactions and puts the views of the pager's page fragments into the pager (again at each
 * update, for a page whose view came later), or takes one out.
 */
final class PageViews {
    private PageViews() {
    }

    static void show(FragmentManager fm, final ViewGroup container, final ArrayList<Fragment> pages) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // The manager is running transactions already; ours run at their end, so place the views after.
            container.post(new Runnable() {
                @Override
                public void run() {
                    place(container, pages);
                }
            });
            return;
        }
        place(container, pages);
    }

    private static void place(ViewGroup container, ArrayList<Fragment> pages) {
        for (Fragment fragment : pages) {
            View view = fragment.getView();
            if (view != null && view.getParent() == null) {
                container.addView(view);
            }
        }
    }

    static void remove(ViewGroup container, Fragment fragment) {
        View view = fragment.getView();
        if (view != null && view.getParent() == container) {
            container.removeView(view);
        }
    }
}
