/*
 * Holds one FOS statement entry as a plain mutable record. Each private field is set through its
 * setter with no validation or conversion, and where a getter exists it returns the value
 * unchanged. Amounts and balances are doubles and identifiers are ints, so a numeric field that
 * was never set reads as 0 or 0.0 rather than null. Text fields stay null until they are set.
 */
package com.talrino.mobilerecharge;

/**
 * A row of the FOS statement (FOSstatementsActivityDMR); amounts as numbers.
 */
public class ModelClassFOSstatements {

    /**
     * Numeric identifiers default to 0, so an id that was never set cannot be told apart from one
     * set to zero.
     */
    private int id;
    private String createDate;
    private String remark;
    private String type;
    private int paymentTypeId;
    private String paymentType;
    /**
     * A double keeps fractional amounts such as 12.5, but it is binary floating point, so 0.1 +
     * 0.2 gives 0.30000000000000004; round the value before showing or comparing totals.
     */
    private double amount;
    private double userAmount;
    private String userName;
    private int transactionType;
    /**
     * Each reference id starts at 0 and keeps that value unless its setter is called.
     */
    private int rechargeId;
    private int payTrfId;
    private String rechargeInfo;
    private String payTransferInfo;
    private String mobileNo;
    private String POSName;
    private double openingBal;
    /**
     * Stored exactly as given; nothing here derives it from openingBal or amount.
     */
    private double difference;

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(double userAmount) {
        this.userAmount = userAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public int getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(int rechargeId) {
        this.rechargeId = rechargeId;
    }

    public int getPayTrfId() {
        return payTrfId;
    }

    public void setPayTrfId(int payTrfId) {
        this.payTrfId = payTrfId;
    }

    public void setRechargeInfo(String rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public void setPayTransferInfo(String payTransferInfo) {
        this.payTransferInfo = payTransferInfo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPOSName(String POSName) {
        this.POSName = POSName;
    }

    public void setOpeningBal(double openingBal) {
        this.openingBal = openingBal;
    }

    public void setDifference(double difference) {
        this.difference = difference;
    }
}
