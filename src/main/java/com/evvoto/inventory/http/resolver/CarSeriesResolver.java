package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.CarSeriesBean;

/**
 * Answer of command 2005 car series.
 */
public class CarSeriesResolver extends BaseResolver {
    /**
     * Answer body; read it only after checking the inherited status.
     */
    public CarSeriesBean re;
}
