/*
 * No fields of its own; only the inherited base fields apply.
 */
package com.app.bean.resolver;

public class SaveMemberPreferenceResolver extends BaseResolver{
}
