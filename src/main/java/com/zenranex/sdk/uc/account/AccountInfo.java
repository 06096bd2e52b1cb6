/*
 * Eagerly created shared instance holding one sid string, null until setSid stores one.
 */
package com.zenranex.sdk.uc.account;

public class AccountInfo {
	
	private static final AccountInfo instance = new AccountInfo();
	
	public static final AccountInfo instance(){
		return instance;
	}
	private String sid;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

}
