/*
 * No extra fields; only the inherited status, message and version exist.
 */
package com.app.bean.resolver;

public class CancelSalesOrderResolver extends BaseResolver{
}
