/*
 * Holds one voucher amount option: the selling amount, the MRP amount and the id of its parent
 * service, all as strings.
 */
package com.talrino.mobilerecharge.voucher;

public class voucherAmntBean {
	private String serviceId;
	private String vAmount;
	private String vMRPAmount;

	public String getvMRPAmount() {
		return vMRPAmount;
	}

	public void setvMRPAmount(String vMRPAmount) {
		this.vMRPAmount = vMRPAmount;
	}

	/**
	 * Returns the parent service id stored by setvIdd.
	 */
	public String getvIdd() {
		return serviceId;
	}

	public void setvIdd(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getvAmount() {
		return vAmount;
	}

	public void setvAmount(String vAmount) {
		this.vAmount = vAmount;
	}

}
