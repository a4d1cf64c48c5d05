/*
 * Result envelope carrying a tag, a data object, an error flag, a message and routing details such
 * as a target class, title and target ids. By default there is no error, the title is empty and
 * the ids are 0. isSuccess is the negation of the error flag.
 */
package com.app.util;

import android.os.Bundle;

public class Response {
	private Object tag;
	private Object data;
	private boolean error=false;
	private Bundle bundle;
	private Class targetClass;
	private String title="";
	private int targetActivityId=0;
	private int targetCmdId=0;
	private String message;

	public Class getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class targetClass) {
		this.targetClass = targetClass;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getData() {
		return data;
	}

	// Screens read the tag and the data under these names too.
	public Object getRequestCode() {
		return tag;
	}

	public Object getResult() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean isError() {
		return error;
	}

	public boolean isSuccess() {
		return !error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public int getTargetActivityId() {
		return targetActivityId;
	}

	public void setTargetActivityId(int targetActivityId) {
		this.targetActivityId = targetActivityId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// Prints data through its own toString, writing "null" when it is absent, and lists the
		// bundle and target command id along with the other fields.
		final String contentString = data != null ? data.toString() : "null";
		return "Response [tag=" + tag + ", data=" + contentString + ", error=" + error + ", targetActivityID=" + targetActivityId + ", targetCmdID=" + targetCmdId + ", message=" + message + ", bundle=" + bundle + "]";
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, Response.class);
	}
}
