package com.talrino.mobilerecharge;

/**
 * A state of the state list (sign-up and downline forms).
 */
public class MyProfileStateBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
