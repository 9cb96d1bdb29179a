/*
 * Holds one bank's name, short code and id as plain strings; each setter stores its argument as
 * given, and unset fields read back as null.
 */
package com.talrino.mobilerecharge;

public class BankBean {

	private String BankName;
	private String ShortCode;
	private String BankId;
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getShortCode() {
		return ShortCode;
	}
	public void setShortCode(String shortCode) {
		ShortCode = shortCode;
	}
	public String getBankId() {
		return BankId;
	}
	public void setBankId(String bankId) {
		BankId = bankId;
	}
	
}
