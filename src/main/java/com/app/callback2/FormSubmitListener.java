/*
 * Callback receiving a submitted customer filter form's codes and range strings.
 */
package com.app.callback2;

public interface FormSubmitListener {
	public void onFormSubmitted(
			final String typeCode,
			final String levelOrReasonCode,
			final String budgetRange,
			final String sourceCode,
			final String lookCarCode,
			final String createTimeRange, String followTimeRange);
}
