/*
 * Serializable base for the share entries, adding two string fields that default to empty.
 */
package com.app.share;

import java.io.Serializable;

public abstract class ZCEntry implements Serializable {
    private static final long serialVersionUID = -2253892370881608111L;
    public String spinner_txt = "";
    public String extra_flag = "";
}
