/*
 * Two-slot holder that stores both values as Object whatever F and S are. getData, getBody,
 * getParam and getParams all return the second slot, and finalize passes the instance to
 * ResultMessageUtil.clearFields.
 */
package com.app.util;

public class Pair<F, S> {
	private Object first;
	private Object second;

	public Pair() {
	}

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirst() {
		return first;
	}

	public void setFirst(Object first) {
		this.first = first;
	}

	public Object getSecond() {
		return second;
	}

	// Models read the request data under these names too.
	public Object getData() {
		return second;
	}

	public Object getBody() {
		return second;
	}

	public Object getParam() {
		return second;
	}

	public Object getParams() {
		return second;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, Pair.class);
	}
}
