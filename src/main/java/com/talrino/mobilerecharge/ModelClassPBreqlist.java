/*
 * Holds one postpaid booking request as nineteen mutable String fields, each with a matching
 * getter and setter. Values are stored as received with no parsing or checks. Amounts, dates and
 * the pincode therefore stay as text, and any field that was never set reads as null.
 */
package com.talrino.mobilerecharge;

/**
 * A postpaid booking request of the booking list.
 */
public class ModelClassPBreqlist {

    private String mobileNo;
    private String altMobileNo;
    /**
     * amount and approveAmount are separate strings. Nothing ties the approved value to the
     * requested one or checks that it is not larger.
     */
    private String amount;
    private String approveAmount;
    private String userType;
    /**
     * The spelling "eixsting" is part of the accessor names getEixstingMobileno and
     * getEixstingPostPaidServiceName, so renaming the field means renaming those methods and their
     * callers.
     */
    private String eixstingMobileno;
    private String eixstingPostPaidServiceName;
    private String city;
    private String name;
    private String address;
    /**
     * As a String the pincode keeps any leading zero; stored as an int, "012345" would become
     * 12345.
     */
    private String pincode;
    private String postPaidServiceName;
    private String landmark;
    /**
     * timeSlot, createdDate and appointmentDate are free text with no enforced format, so
     * comparing or sorting them as dates needs parsing by the caller.
     */
    private String timeSlot;
    private String remark;
    private String status;
    private String createdDate;
    private String appointmentDate;
    /**
     * Set independently of status; the class does not keep the two in step.
     */
    private String appointmentStatus;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAltMobileNo() {
        return altMobileNo;
    }

    public void setAltMobileNo(String altMobileNo) {
        this.altMobileNo = altMobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApproveAmount() {
        return approveAmount;
    }

    public void setApproveAmount(String approveAmount) {
        this.approveAmount = approveAmount;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getEixstingMobileno() {
        return eixstingMobileno;
    }

    public void setEixstingMobileno(String eixstingMobileno) {
        this.eixstingMobileno = eixstingMobileno;
    }

    public String getEixstingPostPaidServiceName() {
        return eixstingPostPaidServiceName;
    }

    public void setEixstingPostPaidServiceName(String eixstingPostPaidServiceName) {
        this.eixstingPostPaidServiceName = eixstingPostPaidServiceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPostPaidServiceName() {
        return postPaidServiceName;
    }

    public void setPostPaidServiceName(String postPaidServiceName) {
        this.postPaidServiceName = postPaidServiceName;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }
}
