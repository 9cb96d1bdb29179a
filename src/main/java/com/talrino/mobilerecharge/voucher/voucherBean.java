/*
 * Holds one voucher service as listed by the server: its id and its display name, both as strings.
 */
package com.talrino.mobilerecharge.voucher;

public class voucherBean {

	private String voucherId;
	private String vItemName;
	

	public String getvId() {
		return voucherId;
	}

	public void setvId(String voucherId) {
		this.voucherId = voucherId;
	}

	
	public String getvItemName() {
		return vItemName;
	}

	public void setvItemName(String vItemName) {
		this.vItemName = vItemName;
	}

	
}
