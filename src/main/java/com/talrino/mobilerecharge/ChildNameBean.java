/*
 * A plain holder for one child-list row: name, phone and balance as strings, each null until set,
 * which matters for the balance since an entry may omit it.
 */
package com.talrino.mobilerecharge;

/**
 * A downline row of the plain-text child list ("name,phone[,balance]" entries).
 */
public class ChildNameBean {

    private String name1;
    private String phoneNo1;
    private String chbal;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        this.phoneNo1 = phoneNo1;
    }

    public String getChbal() {
        return chbal;
    }

    public void setChbal(String chbal) {
        this.chbal = chbal;
    }
}
