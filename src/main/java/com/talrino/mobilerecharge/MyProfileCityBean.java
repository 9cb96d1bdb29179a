package com.talrino.mobilerecharge;

/**
 * A city of the city list of a state (sign-up and downline forms).
 */
public class MyProfileCityBean {

    private String id;
    private String name;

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
