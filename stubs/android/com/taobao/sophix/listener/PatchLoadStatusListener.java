package com.taobao.sophix.listener;

/** Stand-in for the sophix hot patch SDK's load status callback (never called: no patch is loaded). */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
