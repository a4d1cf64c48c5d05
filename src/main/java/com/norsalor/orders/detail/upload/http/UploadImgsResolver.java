/*
 * Upload response type that adds a boolean field re to BaseResolver.
 */
package com.norsalor.orders.detail.upload.http;

import com.app.bean.resolver.BaseResolver;

public class UploadImgsResolver extends BaseResolver {
  public boolean re;
}
