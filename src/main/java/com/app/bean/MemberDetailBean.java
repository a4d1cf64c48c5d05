/*
 * Groups a customer's detail in three parts: tracking history, member record and preferences, each
 * exposed as a public field and through a getter and setter.
 */
package com.app.bean;

import java.io.Serializable;

public class MemberDetailBean implements Serializable {
	/**
	 * All three fields stay null until set.
	 */
	public MemberTrackeBean tracke;  // 第一部分的详情
	public CustomersBean member; // 第二部分的详情
	public MemberPreferenceBean preference;  // 第三部分的详情

	public MemberTrackeBean getTracke() {
		return tracke;
	}

	public void setTracke(MemberTrackeBean tracke) {
		this.tracke = tracke;
	}

	public CustomersBean getMember() {
		return member;
	}

	public void setMember(CustomersBean member) {
		this.member = member;
	}

	public MemberPreferenceBean getPreference() {
		return preference;
	}

	public void setPreference(MemberPreferenceBean preference) {
		this.preference = preference;
	}
}
