/*
 * Create reply wrapper whose re carries a CreateInventoryBean.
 */
package com.norsalor.manage.inventory.http.createinventory;

import com.app.bean.resolver.BaseResolver;

public class CreateInventoryResolver extends BaseResolver {
    public CreateInventoryBean re;
}
