package com.talrino.mobilerecharge.epmoneytransfer;

import com.talrino.mobilerecharge.BenBean;

/**
 * A beneficiary of the EzyPay transfer list: the EKO beneficiary plus its EzyPay id.
 */
public class BenBeanEP extends BenBean {

    private String benId;

    public String getBenId() {
        return benId;
    }

    public void setBenId(String benId) {
        this.benId = benId;
    }
}
