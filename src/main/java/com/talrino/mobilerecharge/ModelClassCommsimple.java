/*
 * Holds one commission report row as strings: service, recharge type, commission type, commission
 * value and surcharge. Values are stored exactly as set, with no parsing, so any arithmetic on
 * commission or surcharge needs the caller to parse them.
 */
package com.talrino.mobilerecharge;

/**
 * A row of the recharge commission report.
 */
public class ModelClassCommsimple {

    private String serviceName;
    private String rechargeType;
    private String commissionType;
    private String commission;
    private String surCharge;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSurCharge() {
        return surCharge;
    }

    public void setSurCharge(String surCharge) {
        this.surCharge = surCharge;
    }
}
