package com.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.App;
import com.app.bean.ApkUpgradeBean;
import com.app.widget.CustomDialog;
import com.framework.controller.IResponseListener;
import com.ucs.R;

/**
 * Asks the server for a newer version (command 1001; App shows the answer with code 2 through
 * showUpdateDialog) and offers the download of the new package.
 */
public class UpdateManager implements IResponseListener {
    /**
     * A single instance. Every getInstance call rebinds context, so dialogs go to the last screen
     * that asked.
     */
    private static UpdateManager instance;
    private Context context;

    private UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * The manager, bound to the given screen for its dialogs.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        instance.context = context;
        return instance;
    }

    public void checkUpgrade() {
        // The listener methods below are empty, so this manager itself does nothing with the
        // answer.
        App.getInstance().sendRequest(1001, new Pair(1001, null), this, false, false);
    }

    /**
     * Offers the version that an earlier check found (kept in memory or in the version cache).
     */
    public void checkUpgradeCached() {
        ApkUpgradeBean bean = App.getInstance().getApkUpgradeBean();
        if (bean == null) {
            // Falls back to the cached object; when both are null, no dialog is shown.
            bean = new PreferenceStore(context, "version_update_cache").get("version_object_key", ApkUpgradeBean.class);
        }
        if (bean != null) {
            // The cached prompt is cancelable and not automatic, so its "later" leaves
            // App.showUpgradeDialog unchanged.
            showUpdateDialog(bean.getAddress(), true, bean.getMsg(), bean.getNewver(), false);
        }
    }

    /**
     * The upgrade prompt with the server's message. "Update" opens the package address; "later"
     * is offered when cancelable, and for an automatic prompt it stops further prompts in this run.
     */
    public void showUpdateDialog(final String address, boolean cancelable, String msg, int newver,
                                 final boolean automatic) {
        // The bound screen may be gone; then no dialog is shown.
        if (context == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(context.getString(R.string.activityindex_needupdate) + " (" + newver + ")");
        builder.setMessage(msg == null ? "" : msg);
        builder.setPositiveButton(context.getString(R.string.activityindex_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // An empty address only closes the dialog.
                if (!StringUtil.isEmpty(address)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                    // NEW_TASK is needed because context may not be an activity, and starting an
                    // activity from a non-activity context requires it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        if (cancelable) {
            builder.setNegativeButton(context.getString(R.string.activityindex_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (automatic) {
                        // Only the "later" of an automatic prompt clears the flag.
                        App.showUpgradeDialog = false;
                    }
                }
            });
        }
        // When not cancelable there is no "later" button, and back or an outside tap does not
        // close the dialog.
        builder.setCancelable(cancelable);
        builder.create().show();
    }

    @Override
    public void onSuccess(Response response) {
    }

    @Override
    public void onError(Response response) {
    }

    @Override
    public void onProcess() {
    }

    @Override
    public boolean isValidate() {
        // Always true, so callbacks reach this manager whatever screen is showing.
        return true;
    }
}
