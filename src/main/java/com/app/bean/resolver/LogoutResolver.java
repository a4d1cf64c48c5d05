/*
 * Adds nothing beyond the inherited status, message and version fields.
 */
package com.app.bean.resolver;

public class LogoutResolver extends BaseResolver{
}
