/*
 * Holds one refund entry as eight mutable String fields. Each getter and setter stores and returns
 * its value unchanged, and every field is null until set.
 */
package com.talrino.mobilerecharge;

/**
 * A row of the refund report.
 */
public class ModelClassRefund {

    private String createdDate;
    private String amount;
    /**
     * Both balances are kept exactly as given; nothing derives one balance from the other and the
     * amount, or checks that they agree.
     */
    private String openBalance;
    private String closeBalance;
    private String rechargeInfo;
    private String userName;
    /**
     * remark and reason are two separate texts, so setting one leaves the other untouched.
     */
    private String remark;
    private String reason;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOpenBalance() {
        return openBalance;
    }

    public void setOpenBalance(String openBalance) {
        this.openBalance = openBalance;
    }

    public String getCloseBalance() {
        return closeBalance;
    }

    public void setCloseBalance(String closeBalance) {
        this.closeBalance = closeBalance;
    }

    public String getRechargeInfo() {
        return rechargeInfo;
    }

    public void setRechargeInfo(String rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
