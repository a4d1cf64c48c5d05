package android.support.v7.app;

/**
 * Stand-in for the support-v7 ActionBar: only the type and the member the app calls (the app's
 * screens install no support action bar, so none is ever made).
 */
public abstract class ActionBar {
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);
}
