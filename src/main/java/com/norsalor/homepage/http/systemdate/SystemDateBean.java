/*
 * Holds two display strings for one entry of the date-list reply.
 */
package com.norsalor.homepage.http.systemdate;

import java.io.Serializable;

public class SystemDateBean implements Serializable {

    public String dateName;

    public String weekName;

}
