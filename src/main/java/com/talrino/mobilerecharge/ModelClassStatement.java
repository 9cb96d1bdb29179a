/*
 * Holds one statement line with mixed field types: amount is an int, userAmount is a double, and
 * the ids are ints. Unset numbers therefore read as 0, and unset text reads as null. Getters and
 * setters store and return values unchanged.
 */
package com.talrino.mobilerecharge;

/**
 * A row of the account statement; the numbers as the server sends them.
 */
public class ModelClassStatement {

    private String createDate;
    private String remark;
    private String paymentType;
    /**
     * An int holds whole units only, so a value such as 12.5 cannot be stored here until the
     * caller truncates or rounds it. userAmount, a double, keeps the fraction.
     */
    private int amount;
    private double userAmount;
    private int paymentTypeId;
    private String userName;
    private String mobileNo;
    /**
     * rechargeId, payTrfId and paymentTypeId default to 0, which looks the same as a real id of
     * zero.
     */
    private int rechargeId;
    private int payTrfId;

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

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(double userAmount) {
        this.userAmount = userAmount;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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
}
