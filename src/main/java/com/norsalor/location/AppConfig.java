/*
 * Lazily created singleton that wraps one AMap location client and caches the last successful fix
 * (coordinates, address, time) in fields written by its listener. startLocation builds the client
 * with buildClientOption on first use and starts it; stopLocation stops and destroys it and clears
 * the reference so a later start builds a new one. isLocationFresh and startIfNotRunning restart a
 * stopped client as a side effect. reportLocation packs the cached values into an
 * UploadLocationRequest and sends it through App, with this object as the response listener, whose
 * callbacks do nothing.
 */
package com.norsalor.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.App;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.norsalor.homepage.http.lbs.UploadLocationRequest;
import com.framework.controller.IResponseListener;
import com.framework.util.SharePreferenceUtil;

import java.text.SimpleDateFormat;

/**
 * 定位管理：获取并缓存当前位置信息，上报用户位置。
 */
public class AppConfig implements IResponseListener {

    /**
     * volatile so double-checked locking never hands another thread a partly constructed instance.
     */
    public volatile static AppConfig instance = null;

    private AppConfig() {
    }

    public static AppConfig getInstance() {

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }


    /*
     * @brief 判断所有的权限是否都已经得到
     */
    public boolean hasPermissions(Context ctx) {
        boolean get = true;

        PackageManager pk = ctx.getPackageManager();

        // Stops at the first permission not granted; every entry must be granted for true, and an
        // empty array would give true.
        String[] permissions = this.permissions;
        for (String permission : permissions) {

            if (PackageManager.PERMISSION_GRANTED != pk.checkPermission(permission, ctx.getPackageName())) {
                get = false;
                break;
            }
        }
        return get;
    }


    /**
     * 启动定位
     */
    public void startLocation(Context ctx) {
        initClient(ctx);
        // initClient returns early when a client exists, and the isStarted check keeps repeated
        // calls from restarting a running client.
        if (locationClient != null) {//启动定位
            if (!locationClient.isStarted()) {
                locationClient.startLocation();
            }
        }
    }

    public void stopLocation() {
        // Only a started client is stopped and destroyed; a client that was created but never
        // started is kept.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();//停止定位
            locationClient.onDestroy();//销毁定位客户端。
            // Clearing the reference makes the next initClient build a fresh client, since the
            // destroyed one cannot be reused.
            locationClient = null;
        }
    }

    private void initClient(Context ctx) {
        if (locationClient != null) {
            return;
        }
        locationClient = new AMapLocationClient(ctx);
        locationClient.setLocationOption(buildClientOption());
        locationClient.setLocationListener(locationListener);
    }


    public boolean isLocationFresh() {
        //如果定位客户端未启动，启动定位
        if (locationClient == null || !locationClient.isStarted()) {
            // Starting is asynchronous, so lastLocationTime is not updated by this call and the
            // result below reflects only earlier fixes.
            startLocation(App.getInstance().getApplicationContext());
        }
        //最后一次获取位置的时间是否在3分钟之内
        return (System.currentTimeMillis() - lastLocationTime) < (3 * 60 * 1000);
    }

    /**
     * Returns whether the client was already running before this call, not whether the start
     * succeeded.
     */
    public boolean startIfNotRunning() {
        boolean isStarted = true;
        if (locationClient == null || !locationClient.isStarted()) {
            isStarted = false;
            startLocation(App.getInstance().getApplicationContext());
        }
        return isStarted;
    }

    /**
     * 配置相关属性
     */
    private AMapLocationClientOption buildClientOption() {
        // Kept at a 10 s interval with continuous updates, so cached fields keep refreshing while
        // the client runs.
        AMapLocationClientOption option = new AMapLocationClientOption();

        //设置定位模式为低功耗模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //设置是否GPS优先
        option.setGpsFirst(false);

        //设置是否返回地址信息
        option.setNeedAddress(true);

        //设置是否只定位一次
        option.setOnceLocation(false);

        //设置是否强制刷新WIFI
        option.setWifiScan(true);

        //设置定位间隔,单位毫秒
        option.setInterval(10000);//10秒

        //网络请求超时时间，单位是毫秒
        option.setHttpTimeOut(30000);

        //缓存
        option.setLocationCacheEnable(true);

        //设置是否获取最近3s内精度最高的一次定位结果
        option.setOnceLocationLatest(false);

        //设置是否使用传感器
        option.setSensorEnable(false);

        //设置定位请求使用http协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }

    /**
     * 上报用户最后一次的位置。如果定位未启动，先启动定位。
     */
    public void reportLocation(int type, Long otherID) {
        //如果定位未启动，就启动定位。
        isLocationFresh();
        // Request code 1107 matches the literal used in sendRequest.
        int what = 1107;
        request = new UploadLocationRequest();
        // The stored userId is read as a String and parsed to a Long.
        request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(), "userId", 0));
        request.type = type;
        // When otherID is null the request keeps its default value for that field.
        if (otherID != null) {
            request.otherID = otherID;
        }
        // These are the values from the last successful fix; before any fix they are 0.0 and null,
        // and isLocationFresh above does not wait for a new fix.
        request.lng = getLongitude();
        request.lat = getLatitude();
        request.address = getAddress();
        try {
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // recordTime is the time of sending, not locationTime, the time of the fix itself.
            request.recordTime = sdf.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Pair pair = new Pair(what, request);
        sendRequest(pair);
    }

    /**
     * 发送请求
     */
    private void sendRequest(Pair pair) {
        App.getInstance().sendRequest(1107, pair, this, false, false);
    }

    /**
     * Overwritten on each report, so it holds only the most recent request.
     */
    private UploadLocationRequest request;

    @Override
    public void onSuccess(Response msg) {

    }

    @Override
    public boolean isValidate() {
        return true;
    }

    @Override
    public void onError(Response msg) {

    }

    @Override
    public void onProcess() {

    }

    /**
     * Static while the cached results are instance fields; with the singleton there is only one
     * client either way.
     */
    private static AMapLocationClient locationClient = null;


    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Stored even for null or failed results, so getLocation returns the latest callback
            // rather than the last successful fix.
            location = aMapLocation;
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                locationTime = aMapLocation.getTime();

                // The address is replaced only when non-empty, so a fix without an address keeps
                // the previous one.
                if (!StringUtil.isEmpty(aMapLocation.getAddress())) {
                    address = aMapLocation.getAddress();
                }

                //记录上次获取位置信息的时间
                lastLocationTime = System.currentTimeMillis();

            } else if (aMapLocation != null) {
                // Set only on failure and never cleared on success, so these describe the last
                // failure.
                errorCode = location.getErrorCode();
                errorInfo = location.getErrorInfo();
            }
            // formatLocation returns null for a null result, which logs as "null".
            Logger.info("lgs", "location==========" + LocationFormatter.formatLocation(aMapLocation));
        }
    };
    //记录上次获取位置信息的时间
    private long lastLocationTime;
    //当前位置信息翻译成地址
    private String address;
    //当前的经度及纬度信息
    private double latitude, longitude;
    //最后一次定位结果的时间
    private long locationTime;
    //全部的位置信息
    private AMapLocation location;
    //错误码
    private int errorCode;
    //错误消息
    private String errorInfo;

    public AMapLocation getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * hasPermissions needs all of these, including the storage and phone-state permissions, not
     * only the location ones.
     */
    public String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    // The home screen, the punch screen and App use these names for the members above.
    public String[] requiredPermissions = permissions;
    /**
     * Both aliases point to the same array object as permissions, so a change through one is seen
     * through all three.
     */
    public String[] permissionHint = permissions;

    public void initialize(Context ctx) {
        startLocation(ctx);
    }

    public void release() {
        stopLocation();
    }

    public boolean checkPermissions(Context ctx) {
        return hasPermissions(ctx);
    }

    public boolean isLocationReady() {
        return isLocationFresh();
    }


}
