/*
 * Empty serializable body for the date-list POST; it carries no fields.
 */
package com.norsalor.homepage.http.systemdate;

import java.io.Serializable;

public class SystemDateRequest implements Serializable {
}
