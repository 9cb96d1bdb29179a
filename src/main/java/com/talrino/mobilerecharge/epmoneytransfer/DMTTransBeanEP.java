package com.talrino.mobilerecharge.epmoneytransfer;

import com.talrino.mobilerecharge.moneytransfer.DMTTransBean;

/**
 * A money transfer of the EzyPay transfer list (FragmentDMTBenifiListEP): the EKO transfer
 * row plus the fail reason and whether the receipt is to be printed.
 */
public class DMTTransBeanEP extends DMTTransBean {

    private String failreason;
    private boolean printyesno;

    public void setFailreason(String failreason) {
        this.failreason = failreason;
    }

    public boolean isPrintyesno() {
        return printyesno;
    }

    public void setPrintyesno(boolean printyesno) {
        this.printyesno = printyesno;
    }
}
