/*
 * Serializable holder for share texts, with one field per channel such as SMS, QQ zone and WeChat,
 * plus a title, images and a link. Every field starts as an empty string except logo, which
 * defaults to an image address, so no field starts out null.
 */
package com.app.share;

public class ShareEntry extends ZCEntry {
    public String shareContentMS = "";// (String)属性:短信提示内容
    public String shareContentWB = "";// (String)属性:微博提示内容
    public String registAdd = "";
    public String shareContentQQ = "";// (String)属性:QQ空间提示内容
    public String shareTitle = "";// (String)属性:分享标题
    public String originCode = "";
    public String shareContentWXT = "";// (String)属性:朋友圈提示内容
    public String shareContentWX = "";// (String)属性:微信朋友提示内容
    public String shareContentQQT = "";// (String)属性:腾讯微博提示内容
    public String logo = "https://open.weixin.qq.com/zh_CN/htmledition/res/assets/res-design-download/icon64_appwx_logo.png";// (String)属性:图片路径
    public String picPath = "";// (String)属性:分享图片路径
    public String picPointUrl = "";// (String)属性:分享链接
    public String title = ""; // (String)属性:分享标题
    public String useCache = ""; // (String)属性:是否使用缓存
}
