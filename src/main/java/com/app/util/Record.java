/*
 * Holds an index, a Pair payload and two boolean flags, all set through the constructor. finalize
 * passes the instance to ResultMessageUtil.clearFields.
 */
package com.app.util;

public class Record {
	private int index;
	private Pair payload;
	private boolean active;
	private boolean ready;

	public Record() {
	}

	public Record(int index, Pair payload, boolean active, boolean ready) {
		this.index = index;
		this.payload = payload;
		this.active = active;
		this.ready = ready;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, Record.class);
	}
}
