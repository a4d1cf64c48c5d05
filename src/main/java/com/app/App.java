/*
 * Acts as the process-wide Application. At startup it loads hot patches, registers screen and
 * command ids, starts a background cleanup of the inbound data cache and sets up crash reporting.
 * Requests leave through sendRequest to the CommandExecutor with App as the executor's listener.
 * Results come back through onSuccess or onError, are posted to the handler and are unpacked in
 * handleResponse, which hands them to the listener packed into the request. A static instance, the
 * stack of open activities and the current activity are shared with screens, which use them to
 * finish screens, force a fresh login or end the process.
 */
package com.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.index.ActivitySplash;
import com.app.activity.index.LoginActivity;
import com.app.bean.ApkUpgradeBean;
import com.app.bean.resolver.BaseResolver;
import com.app.endpoints.CommandRegistry;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.PreferenceStore;
import com.app.util.Record;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.TimeUtil;
import com.app.util.ToastUtil2;
import com.app.util.UpdateManager;
import com.bumptech.glide.Glide;
import com.norsalor.location.AppConfig;
import com.framework.command.CommandExecutor;
import com.framework.controller.IController;
import com.framework.controller.IResponseListener;
import com.framework.net.HttpResult;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.toolsmodule.permission.PermissionRequester;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.lorvalix.push.PushClient;
import com.ucs.R;
import com.evvoto.inbound.db.cache.InputDataCache;
import com.evvoto.main.database.AfterSalesDbHelper;

import java.util.HashMap;
import java.util.Stack;

@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class App extends Application implements IResponseListener, Thread.UncaughtExceptionHandler {

    // Set in onCreate before CommandRegistry.registerCommands reads it through getInstance. It is
    // null until then.
    private static App instance;
    private HashMap<String, Object> cache = new HashMap<String, Object>();
    // When false, a version-update response is still cached and kept as the upgrade bean; only the
    // update dialog is skipped.
    public static boolean showUpgradeDialog = true;
    // Maps screen ids that CommandRegistry registers to activity classes. It is cleared and
    // refilled in onCreate.
    private final HashMap<Integer, Class> activityClasses = new HashMap<Integer, Class>();
    // Each sendRequest pushes a Record here. handleResponse only checks whether the stack is
    // empty.
    private Stack<Record> pendingRequests = new Stack<Record>();
    // Filled by pushActivity and emptied by removeActivity, killApp, exitApp and
    // finishActivitiesExcept.
    private Stack<Activity> activityStack = new Stack<Activity>();
    private Activity currentActivity;

    private ApkUpgradeBean apkUpgradeBean;

    // Built without a Looper argument, so it runs on the thread that constructs App, which is the
    // main thread for an Application. This is how executor callbacks reach listeners on that
    // thread.
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // background inbound data load has finished
                case 45:
                    InputDataCache.disabled = false;
                    break;
                default:
                    // Messages from postMessage carry what 0 and land here. Any exception thrown
                    // while unpacking or dispatching, such as a failed cast, is printed instead of
                    // escaping handleMessage.
                    try {
                        handleResponse(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };

    public int maxRetries = 7;



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate touches classes that may sit in
        // secondary dex files.
        MultiDex.install(base);
        PushClient.attach(base);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // RUNNING_LOW and every higher level, including the UI-hidden and background levels, drop
        // Glide's memory cache. Milder levels are ignored.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            clearImageCache(getApplicationContext());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sophix is configured and initialized before queryAndLoadNewPatch asks for a new patch.
        // The version passed to it comes from getVersionName.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(getVersionName())
                .setAesKey(null)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // patches are dropped only when Sophix reports status 13
                        if (code == 1) {
                        } else if (code == 12) {
                        } else if (code == 13) {
                            SophixManager.getInstance().cleanPatches();
                        }
                    }
                }).initialize();

        SophixManager.getInstance().queryAndLoadNewPatch();
        // The instance must be set before CommandRegistry.registerCommands runs, because its
        // screen registrations are skipped when getInstance returns null.
        instance = this;
        activityClasses.clear();
        // The executor is initialized before any command is registered with it.
        CommandExecutor.getInstance().ensureInitialized();
        CommandRegistry.registerCommands();
        loadInitialData();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static void initDistributionSdk(Context context) {
        AppConfig.getInstance().initialize(context);
    }

    private void loadInitialData() {
        // The flag is raised before the thread starts, so it is already set while clearExpired
        // runs. Message 45 on the handler lowers it again.
        InputDataCache.disabled = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputDataCache cache = new InputDataCache(AfterSalesDbHelper
                        .getInstance(getApplicationContext()));
                // reports back to the handler with message 45 when done
                cache.clearExpired(handler, 45);
            }
        }).start();

    }

    public void attachController(IController controller) {
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }


    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void sendRequest(int cmd, Pair params, IResponseListener listener,
                            boolean showToast, boolean promptable) {
        // showToast and promptable are kept only in the Record; the executor never receives them.
        Record record = new Record(cmd, params, showToast, promptable);
        pendingRequests.add(record);
        // The listener travels inside the params. If the first element was a map m, it becomes the
        // array [m, listener], which handleResponse splits apart again. params must therefore be
        // non-null, and the executor sees App, not the caller, as its listener.
        params.setFirst(new Object[]{params.getFirst(), listener});
        CommandExecutor.getInstance().enqueueCommand(cmd, params, this);
    }

    @Override
    public void onProcess() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handleResponse(android.os.Message msg) throws Exception {
        Response response = (Response) msg.obj;
        // Returns without dispatching when sendRequest has recorded no request or the message
        // carries no response.
        if (pendingRequests.isEmpty() || response == null) {
            return;
        }
        int targetActivityId = response.getTargetActivityId();
        // The tag is the two-element array built by sendRequest. After the split, the tag is reset
        // to the caller's original params.
        Object[] tag = (Object[]) response.getTag();
        Object params = tag[0];
        IResponseListener responseListener = (IResponseListener) (tag[1]);
        response.setTag(params);

        // Target id 0 means the response is delivered to the packed listener. Any other id only
        // triggers onProcess.
        if (targetActivityId == 0) {

            // Responses whose packed listener is App itself, is null or reports isValidate false
            // are logged and dropped.
            if (!(responseListener instanceof App) && responseListener != null && responseListener instanceof Object
                    && responseListener.isValidate()) {
                HttpResult wrapper = (HttpResult) response.getData();
                if (wrapper == null) {
                    return;
                }
                // Only non-error responses with a non-empty result string are parsed. Error
                // responses go straight to onError as they are.
                if (!response.isError()) {
                    String json = wrapper.getResult();
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    // code 2: a new app version is available
                    if (wrapper.getCode() == 2) {
                        // The result is parsed into the response's target class, which must be a
                        // BaseResolver subtype. The update path runs only when the result carries
                        // a version.
                        BaseResolver tmp = (BaseResolver) JSONObject.parseObject(json, response.getTargetClass());
                        if (tmp != null && tmp.version != null) {
                            responseListener.onProcess();
                            try {
                                // On the splash screen nothing is stored or shown. Elsewhere the
                                // version is cached under version_object_key and kept as the
                                // upgrade bean, and storage permission is requested before the
                                // dialog.
                                if (!(App.getInstance().getCurrentActivity() instanceof ActivitySplash)) {
                                    new PreferenceStore(this, "version_update_cache")
                                            .put("version_object_key", tmp.version);
                                    setApkUpgradeBean(tmp.version);
                                    PermissionRequester.create(getCurrentActivity()).
                                            requestPermission(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (showUpgradeDialog)
                                        UpdateManager.getInstance(App.getInstance().getCurrentActivity()).showUpdateDialog(tmp.version.getAddress(), true, tmp.version.getMsg(), tmp.version.getNewver(),
                                                true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    // code 3: the login session has timed out
                    } else if (wrapper.getCode() == 3) {
                        // If TimeUtil.isOverdue rejects the current time, the response is dropped
                        // without notifying the listener.
                        if (TimeUtil.isOverdue(System.currentTimeMillis())) {
                            gotoLogin();
                            responseListener.onProcess();

                        }

                    } else {
                        // A target class outside BaseResolver makes the cast throw, and the
                        // handler catches it. For example, status -500 with an empty msg gets the
                        // server_error string, while status -500 with msg "x" passes through
                        // unchanged.
                        Object data = JSONObject.parseObject(json, response.getTargetClass());
                        if (((BaseResolver) data).status == -500) {
                            if (StringUtil.isEmpty(((BaseResolver) data).msg)) {
                                ((BaseResolver) data).msg = getString(R.string.server_error);
                                response.setData((BaseResolver) data);
                            } else {
                                response.setData((data));
                            }
                        } else {
                            response.setData((data));
                        }
                        responseListener.onSuccess(response);
                    }
                } else {
                    responseListener.onError(response);

                }

            } else {
                Logger.debug("out!");
            }
        } else {
            // For a non-zero target id, a valid listener receives onProcess only, never onSuccess
            // or onError.
            if (responseListener != null && responseListener instanceof Object && responseListener.isValidate()) {
                responseListener.onProcess();
            }
            Class moduleClass = activityClasses.get(targetActivityId);

        }
    }


    // Called by CommandRegistry. Registering an id again replaces the earlier class.
    public void registerActivity(int id, Class<? extends Activity> clazz) {
        activityClasses.put(id, clazz);
    }

    public static App getInstance() {
        return instance;
    }

    // App is the listener every request is enqueued with. Both outcomes go through postMessage, so
    // handleResponse decides between success and error from the response itself.
    @Override
    public void onError(Response response) {
        postMessage(response);
    }


    @Override
    public void onSuccess(Response response) {
        postMessage(response);
        Logger.info("lgs", response.getTargetClass().getName());

    }

    private void postMessage(Response response) {
        android.os.Message msg = new android.os.Message();
        // what 0 falls to the handler's default branch; 45 belongs to the cache cleanup.
        msg.what = 0;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    public void killApp() {
        CommandRegistry.unregisterCommands();
        // Each tracked activity is finished and the stack is emptied. Then the process is killed,
        // so nothing after killProcess runs.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.removeAllElements();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public void exitApp() {
        CommandRegistry.unregisterCommands();
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.removeAllElements();
        // exitApp then delegates to killApp, which unregisters again and loops over the already
        // empty stack before killing the process.
        killApp();
    }

    public void finishActivitiesExcept(Class clazz) {
        String clsName = clazz.getName();
        for (Activity activity : activityStack) {
            if (!TextUtils.equals(activity.getClass().getName(), clsName)) {
                activity.finish();
            }
        }
        // The whole stack is emptied, including the kept activity, which is no longer tracked
        // unless it is pushed again.
        activityStack.removeAllElements();
    }

    public void gotoLogin() {
        ToastUtil2.show(getApplicationContext(), getString(R.string.app_login_timeout));
        SharePreferenceUtil.clearSharePreference(getApplicationContext());
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK removes
        // the existing screens, leaving LoginActivity as the only one. Preferences are cleared
        // before the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // Screens report a login time-out under these names too.
    public void onLoginTimeout() {
        gotoLogin();
    }

    public void handleLoginTimeout() {
        gotoLogin();
    }

    public void restartApp() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // Preferences are cleared after the launch intent is sent and before the process is
        // killed.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        SharePreferenceUtil.clearSharePreference(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public boolean isValidate() {
        return true;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // Rethrowing into its own catch only prints the stack trace. The process then ends
            // through killApp.
            throw e;
        } catch (Throwable e1) {
            e1.printStackTrace();
            killApp();
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        killApp();
    }


    public ApkUpgradeBean getApkUpgradeBean() {
        return apkUpgradeBean;
    }

    public void setApkUpgradeBean(ApkUpgradeBean apkUpgradeBean) {
        this.apkUpgradeBean = apkUpgradeBean;
    }

    public String getVersionName() {
        // Returned unchanged if the package lookup throws.
        String version = "1.0.0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public void clearImageCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread, so calls from other threads do
            // nothing.
            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
            if (isMainThread) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }
}
