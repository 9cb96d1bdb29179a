/*
 * Holds one complaint of the complaint list as seven text fields, each read and written through a
 * plain getter and setter with no checks or conversions, so every field stays null until its
 * setter runs.
 */
package com.talrino.mobilerecharge;

/**
 * A complaint of the complaint list (ComplainListFragmentDMR).
 */
public class ComplaintListModel {

    private String id;
    private String rechargeId;
    /**
     * Status is kept as the text given; nothing here checks it against the resolve fields, which
     * may stay null.
     */
    private String status;
    private String complainDate;
    private String complainRemark;
    private String resolveRemark;
    private String resolveDate;

    public String getId() {
        return id;
    }

    /**
     * Each setter stores the string as given, null or empty included.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComplainDate() {
        return complainDate;
    }

    public void setComplainDate(String complainDate) {
        this.complainDate = complainDate;
    }

    public String getComplainRemark() {
        return complainRemark;
    }

    public void setComplainRemark(String complainRemark) {
        this.complainRemark = complainRemark;
    }

    public String getResolveRemark() {
        return resolveRemark;
    }

    public void setResolveRemark(String resolveRemark) {
        this.resolveRemark = resolveRemark;
    }

    public String getResolveDate() {
        return resolveDate;
    }

    public void setResolveDate(String resolveDate) {
        this.resolveDate = resolveDate;
    }
}
