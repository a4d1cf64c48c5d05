package com.app.callback2;

/**
 * Callback for a submitted form; every value arrives as the raw string entered, so listeners parse
 * and check them.
 */
public interface FormSubmitListener {
	public void onFormSubmitted(
			final String firstPayment,
			final String keepYears,
			final String billPrice,
			final String salesPrice,
			final String depreciationPrice,
			final String memberName, String labelStr);
}
