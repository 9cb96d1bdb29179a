/*
 * Plain holder for one settlement account, with every field a String that is stored and returned
 * exactly as set, so a field whose setter was never called reads as null.
 */
package com.talrino.mobilerecharge.ekoaeps;

/**
 * A settlement bank account of the AEPS user (AepsDmtValidate).
 */
public class ModelAepsBankSettlement {

    private String bank_code;
    private String status_description;
    private String name;
    private String rejection_reason;
    /**
     * No format or case check is made; getIfsc returns whatever text was last set.
     */
    private String ifsc;
    /**
     * Kept as text, so leading zeros and account numbers longer than any numeric type survive
     * unchanged.
     */
    private String account;
    private String recipient_id;
    private String status;

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getStatus_description() {
        return status_description;
    }

    public void setStatus_description(String status_description) {
        this.status_description = status_description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
