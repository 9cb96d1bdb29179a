package com.talrino.mobilerecharge;

/**
 * An id/name pair shown by DthPayAdapter (DTH booking operators, payment request banks).
 */
public class DthPayBean {

    private String dpid;
    private String dpname;

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getDpname() {
        return dpname;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }
}
