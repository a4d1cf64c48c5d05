/*
 * Adds one StagingCalculationVO field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.StagingCalculationVO;

public class StagingCalculationResolver extends BaseResolver{
	public StagingCalculationVO re;
}
