/*
 * Reply wrapper for a submission, with the outcome flag in re.
 */
package com.norsalor.manage.inventory.http.commitinventory;

import com.app.bean.resolver.BaseResolver;

public class SalesInventoryResolver extends BaseResolver {
  public Boolean re;
}
