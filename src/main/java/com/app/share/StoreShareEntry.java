/*
 * Serializable share configuration with a title, SMS text and four ShareDetailEntry objects, one
 * per channel, each created eagerly so that none starts null.
 */
package com.app.share;

public class StoreShareEntry extends ZCEntry {

    /**
     * A non-static inner class, so each detail keeps a reference to its enclosing StoreShareEntry.
     */
    public class ShareDetailEntry extends ZCEntry {
        public String content = "";//(String)属性:分享内容
        public String contentUrl = "";//(String)属性:分享网页链接
        public String logoUrl = "";//(String)属性:分享图标链接
        public String smallLogoUrl = "";//(String)属性:分享缩略图链接
        public String title = "";//(String)属性:分享的标题
    }

    public String title = "";//(String)属性:标题
    public String smsContent = "";//(String)属性:短信内容
    public ShareDetailEntry QZoneShareInfo = new ShareDetailEntry();
    public ShareDetailEntry twitterShareInfo = new ShareDetailEntry();
    public ShareDetailEntry wxFriendShareInfo = new ShareDetailEntry();
    public ShareDetailEntry wxShareInfo = new ShareDetailEntry();
}
