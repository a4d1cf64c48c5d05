package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Asks for the product lines of one committed sheet (command 2010).
 */
public class HaveInventoryDetailRequest implements Serializable {
    /**
     * Id of a sheet from the committed list of command 2006.
     */
    public Long inventorySheetId;
}
