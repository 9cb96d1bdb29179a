/*
 * Plain data holder for one AePS onboarding record, with every value kept as a String; the getters
 * and setters pass values through with no checks or conversion.
 */
package com.talrino.mobilerecharge.ekoaeps;

/**
 * Fields stay null until set, and the status fields accept any text, since no fixed set of values
 * is enforced here.
 */
public class ModelAEPSonboarduser  {
    private String  Id;
    private String  MobileNo;
    private String  OtpStatus;
    private String  UserCode;
    private String  UserStatus;
    private String  ServiceStatus;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getOtpStatus() {
        return OtpStatus;
    }

    public void setOtpStatus(String otpStatus) {
        OtpStatus = otpStatus;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    public String getServiceStatus() {
        return ServiceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        ServiceStatus = serviceStatus;
    }
}
