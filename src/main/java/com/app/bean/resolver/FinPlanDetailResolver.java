/*
 * Holds a FinSchemeDetailDTO in re beside the inherited status fields.
 */
package com.app.bean.resolver;

import com.app.bean.FinSchemeDetailDTO;

public class FinPlanDetailResolver extends BaseResolver{
	public FinSchemeDetailDTO re;
}
