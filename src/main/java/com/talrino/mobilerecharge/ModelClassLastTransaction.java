/*
 * Carries one recharge as text. Every field, including the amount, balances, commission and ids,
 * is a String stored exactly as its setter receives it. Nothing is parsed, trimmed or checked, so
 * a null or empty value passes straight through to the reader. Numeric work, such as comparing
 * balances, needs the caller to parse the values first, and any field that was never set reads as
 * null.
 */
package com.talrino.mobilerecharge;

/**
 * A recharge of the last-transactions list and the recharge report.
 */
public class ModelClassLastTransaction {

    /**
     * Kept as a String, so an id like "00123" keeps its leading zeros. Ids compare as text, so
     * "10" sorts before "9".
     */
    private String rechargeId;
    private String serviceName;
    private String mobileNo;
    /**
     * The amount, surcharge, incentive, commission and balances are all text. Parsing them, for
     * example with Double.parseDouble, throws NumberFormatException on an empty or non-numeric
     * value.
     */
    private String amount;
    private String status;
    private String createdDate;
    private String operatorId;
    private String rechargeType;
    private String surcharge;
    private String incentive;
    /**
     * openingBal and closingBal are stored independently; the class does not check that the
     * closing balance follows from the opening balance and the amount.
     */
    private String openingBal;
    private String closingBal;
    private String commission;
    /**
     * The capitalised field name carries into its accessors, getMDS and setMDS.
     */
    private String MDS;
    private String dist;
    private String dealer;
    private String custinfo;

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public void setClosingBal(String closingBal) {
        this.closingBal = closingBal;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getMDS() {
        return MDS;
    }

    public void setMDS(String MDS) {
        this.MDS = MDS;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getCustinfo() {
        return custinfo;
    }

    public void setCustinfo(String custinfo) {
        this.custinfo = custinfo;
    }
}
