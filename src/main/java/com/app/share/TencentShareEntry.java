/*
 * QQ login result; expires_in holds an absolute millisecond deadline, not seconds.
 */
package com.app.share;

public class TencentShareEntry extends ZCEntry {
    public String access_token = "";
    public String openid = "";
    public String expires_in = "";
}
