/*
 * Holds one day's figures from the daily statement. It keeps an opening and a closing balance,
 * plus in and out amounts for bookings, commission, surcharge, payments, reverts and refunds.
 * Every field is a string with a plain getter and setter, so nothing is parsed, totalled or
 * checked, and a field stays null until set.
 */
package com.talrino.mobilerecharge;

/**
 * A day of the daily statement report.
 */
public class ModelClassDailyStatements {

    /**
     * The day this row covers, kept as the text it was set to.
     */
    private String createdDate;
    private String openingbal;
    /**
     * bookingin has no out counterpart, unlike the five in and out pairs that follow it.
     */
    private String bookingin;
    private String compayin;
    private String compayout;
    private String surchargein;
    private String surchargeout;
    private String paymentin;
    private String paymentout;
    private String revertin;
    private String revertout;
    private String refundin;
    private String refundout;
    /**
     * Kept as its own string, not worked out from the opening balance and the amounts above.
     */
    private String closingbal;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getOpeningbal() {
        return openingbal;
    }

    public void setOpeningbal(String openingbal) {
        this.openingbal = openingbal;
    }

    public String getBookingin() {
        return bookingin;
    }

    public void setBookingin(String bookingin) {
        this.bookingin = bookingin;
    }

    public String getCompayin() {
        return compayin;
    }

    public void setCompayin(String compayin) {
        this.compayin = compayin;
    }

    public String getCompayout() {
        return compayout;
    }

    public void setCompayout(String compayout) {
        this.compayout = compayout;
    }

    public String getSurchargein() {
        return surchargein;
    }

    public void setSurchargein(String surchargein) {
        this.surchargein = surchargein;
    }

    public String getSurchargeout() {
        return surchargeout;
    }

    public void setSurchargeout(String surchargeout) {
        this.surchargeout = surchargeout;
    }

    public String getPaymentin() {
        return paymentin;
    }

    public void setPaymentin(String paymentin) {
        this.paymentin = paymentin;
    }

    public String getPaymentout() {
        return paymentout;
    }

    public void setPaymentout(String paymentout) {
        this.paymentout = paymentout;
    }

    public String getRevertin() {
        return revertin;
    }

    public void setRevertin(String revertin) {
        this.revertin = revertin;
    }

    public String getRevertout() {
        return revertout;
    }

    public void setRevertout(String revertout) {
        this.revertout = revertout;
    }

    public String getRefundin() {
        return refundin;
    }

    public void setRefundin(String refundin) {
        this.refundin = refundin;
    }

    public String getRefundout() {
        return refundout;
    }

    public void setRefundout(String refundout) {
        this.refundout = refundout;
    }

    public String getClosingbal() {
        return closingbal;
    }

    public void setClosingbal(String closingbal) {
        this.closingbal = closingbal;
    }
}
