package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's response base (the stand-in SDK never delivers one). */
public abstract class BaseResp {
}
