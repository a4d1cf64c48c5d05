/*
 * Asks the system only for the permissions the package manager reports as not yet granted.
 * requestAllPermissions passes the default list to requestMissingPermissions, which filters it and
 * sends what is left with code 15. requestPermission checks one permission and sends it with the
 * caller's code. Answers arrive in the activity's own permission callback, and below API 23
 * nothing is asked.
 */
package com.ixberel.toolsmodule.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助SDK调用者在6.0系统上申请权限
 * 兼容6.0以下没有运行时权限一说
 */
public class PermissionRequester {
    private Activity activity;

    private String[] requestedPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_CONTACTS"
    };

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new requester bound to the given activity; nothing is cached.
     */
    public static PermissionRequester create(Activity activity) {
        return new PermissionRequester(activity);

    }

    /**
     * 请求权限
     * 如果权限有缺失 发起请求
     * 如果权限没有缺失 什么也不做
     */
    public void requestMissingPermissions(String[] permissions) {
        PackageManager packageManager = activity.getPackageManager();
        List<String> missingPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            // An empty input array leaves the list empty, so no request is sent.
            if (packageManager.checkPermission(permission, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if(!missingPermissions.isEmpty()){
            requestSystemPermissions(missingPermissions.toArray(new String[missingPermissions.size()]),15);
        }
    }




    /**
     * 使用默认权限申请
     */
    public void requestAllPermissions(){
        requestMissingPermissions(requestedPermissions);
    }

    /**
     * 申请一个指定权限
     * 如果要检查权限 放置在业务代码里面调用
     *
     * @return 已拥有该权限
     */
    public boolean requestPermission(int code,String permission){
        boolean hasPermission = hasPermission(permission);
        if(!hasPermission){
            requestSystemPermissions(new String[]{permission},code);
        }
        // Returns the state before asking: false means a request was just sent, not that it was
        // denied.
        return hasPermission;
    }

    /**
     * 检测本地是否有某项权限
     */
    public boolean hasPermission(String permission){
        return activity.getPackageManager().checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestSystemPermissions(String[] permissions, int code) {
        // Runtime requests exist only from API 23; on earlier versions permissions are granted at
        // install, so nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, code);
        }
    }
}
