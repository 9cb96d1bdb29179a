/*
 * Pairs a service id with its display name. Both are Strings, stored as given and null until set.
 */
package com.talrino.mobilerecharge;

/**
 * A postpaid service offered for booking.
 */
public class ModelClassPBservices {

    private String id;
    private String postPaidServiceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostPaidServiceName() {
        return postPaidServiceName;
    }

    public void setPostPaidServiceName(String postPaidServiceName) {
        this.postPaidServiceName = postPaidServiceName;
    }
}
