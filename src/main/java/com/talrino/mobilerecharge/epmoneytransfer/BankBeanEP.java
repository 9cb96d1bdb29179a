/*
 * Mutable holder for one bank's identifiers and transfer options, where every field is a String
 * that starts null and changes only through its setter.
 */
package com.talrino.mobilerecharge.epmoneytransfer;

/**
 * A bank of the EzyPay transfer list (FragmentDMTBenifiListEP fills AppUtils.allbankeplist;
 * index 0 is the "Select" entry).
 */
public class BankBeanEP {

    private String id;
    private String bankName;
    private String bankCode;
    /**
     * Stored as given, with no format or case check, and getIFSC returns that same text.
     */
    private String IFSC;
    /**
     * Kept as text exactly as set, not as a boolean, so any value passes through unchanged.
     */
    private String imps;
    private String NEFT;
    private String verification;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getIFSC() {
        return IFSC;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public void setNEFT(String NEFT) {
        this.NEFT = NEFT;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
