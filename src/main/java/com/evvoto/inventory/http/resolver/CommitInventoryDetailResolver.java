package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;

/**
 * Answer of command 2012 commit result: status above 0 when the sheet was committed.
 */
public class CommitInventoryDetailResolver extends BaseResolver {
}
