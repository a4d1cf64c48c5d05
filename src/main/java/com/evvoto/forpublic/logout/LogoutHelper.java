/*
 * Asks the user to confirm logging out through a non-cancelable dialog, and does the work only on
 * confirmation. On confirmation it clears locally stored stock-in and inventory data, opens the
 * login screen and calls App to finish the other activities. It also drops a cached version entry
 * and records an analytics event. The cancel button only dismisses the dialog. A null activity
 * does nothing, and any exception while building or showing the dialog is caught and ignored.
 */
package com.evvoto.forpublic.logout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

import com.app.App;
import com.app.activity.index.LoginActivity;
import com.app.util.PreferenceStore;
import com.app.widget.CustomDialog;
import com.ucs.R;
import com.evvoto.inbound.db.cache.InputDataCache;
import com.evvoto.inventory.db.InventoryDao;
import com.evvoto.inventory.db.InventoryDetailDao;
import com.evvoto.main.database.AfterSalesDbHelper;
import com.umeng.analytics.MobclickAgent;

public class LogoutHelper {

    public static void logout(final Activity act) {
        if (act != null) {
            try {
                CustomDialog.Builder builder = new CustomDialog.Builder(act);
                builder.setTitle(act.getApplicationContext().getString(R.string.version_title));
                builder.setMessage(act.getApplicationContext().getString(R.string.sure_to_quit));
                builder.setGravity2(Gravity.CENTER_HORIZONTAL);
                builder.setPositiveButton(act.getString(R.string.activityindex_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除数据库数据。
                        InputDataCache cache = new InputDataCache(AfterSalesDbHelper.getInstance(act.getApplicationContext()));
                        cache.clearAll();
                        InventoryDao.getInstance(act.getApplicationContext()).deleteAll();
                        InventoryDetailDao.getInstance(act.getApplicationContext()).deleteAll();

                        Intent intent = new Intent(act, LoginActivity.class);
                        act.startActivity(intent);
                        // LoginActivity.class is passed as the exception, matching the activity
                        // started just above.
                        App.getInstance().finishActivitiesExcept(LoginActivity.class);
                        PreferenceStore ps = new PreferenceStore(act, "version_update_cache");
                        ps.remove("version_object_key");
                        MobclickAgent.onEvent(act, "UCSS_LOGOUT");
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(act.getString(R.string.activityindex_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomDialog dialog = builder.create();
                dialog.setCancelable(false);
                // Skipped when the activity is finishing; logout then has no effect.
                if (!act.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                //nothing
            }
        }
    }
}
