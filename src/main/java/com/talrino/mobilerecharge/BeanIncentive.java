/*
 * Carries one incentive record as plain strings through getters and setters. Even the range and
 * amount are text, so whoever reads them must parse any numbers themselves. Setters store values
 * as given, with no checks or defaults.
 */
package com.talrino.mobilerecharge;

public class BeanIncentive {

	private String Id;
	private String MasterDistUserName;
	private String ServiceName;
	private String RechargeType;
	/**
	 * No format for the range is imposed here; it is stored exactly as set.
	 */
	private String IncentiveRange;
	private String CalculateType;
	/**
	 * The amount is held as a String, so arithmetic needs a parse by the reader.
	 */
	private String Amount;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getMasterDistUserName() {
		return MasterDistUserName;
	}
	public void setMasterDistUserName(String masterDistUserName) {
		MasterDistUserName = masterDistUserName;
	}
	public String getServiceName() {
		return ServiceName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public String getRechargeType() {
		return RechargeType;
	}
	public void setRechargeType(String rechargeType) {
		RechargeType = rechargeType;
	}
	public String getIncentiveRange() {
		return IncentiveRange;
	}
	public void setIncentiveRange(String incentiveRange) {
		IncentiveRange = incentiveRange;
	}
	public String getCalculateType() {
		return CalculateType;
	}
	public void setCalculateType(String calculateType) {
		CalculateType = calculateType;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}

}
