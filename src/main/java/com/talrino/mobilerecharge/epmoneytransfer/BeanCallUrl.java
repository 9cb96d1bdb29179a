/*
 * Groups the four strings of one transfer call into a single object; each getter returns the last
 * value set, or null before any set.
 */
package com.talrino.mobilerecharge.epmoneytransfer;

/**
 * A transfer call of FragmentDMTBenifiListEP: its URL, its OTP URL, amount and number.
 */
public class BeanCallUrl {

    private String strUrl;
    private String strUrlOTP;
    /**
     * Stays text, so callers must parse it themselves before doing any arithmetic.
     */
    private String strAmount;
    private String strNo;

    public String getStrUrl() {
        return strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getStrUrlOTP() {
        return strUrlOTP;
    }

    public void setStrUrlOTP(String strUrlOTP) {
        this.strUrlOTP = strUrlOTP;
    }

    public String getStrAmount() {
        return strAmount;
    }

    public void setStrAmount(String strAmount) {
        this.strAmount = strAmount;
    }

    public String getStrNo() {
        return strNo;
    }

    public void setStrNo(String strNo) {
        this.strNo = strNo;
    }
}
