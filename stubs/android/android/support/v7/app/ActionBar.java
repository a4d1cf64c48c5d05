package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the support-v7 ActionBar, backed by the Toolbar given to setSupportActionBar: with
 * home-as-up on, the toolbar's back button hands the activity an options item with id
 * android.R.id.home, as the real action bar does.
 */
public class ActionBar {
    private final Activity activity;
    private final View navigationView;

    ActionBar(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.navigationView = toolbar.getChildAt(0);
        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBar.this.activity.onOptionsItemSelected(
                        new PopupMenu(v.getContext(), v).getMenu().add(Menu.NONE, android.R.id.home, 0, ""));
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        navigationView.setVisibility(showHomeAsUp ? View.VISIBLE : View.GONE);
    }
}
