package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK's shared message. */
public class WXMediaMessage {
    /** A shared object (web page, ...). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
