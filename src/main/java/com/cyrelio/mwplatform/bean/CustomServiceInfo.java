/*
 * Value object with a display name and a number, both fixed in the constructor and exposed through
 * getters only.
 */
package com.cyrelio.mwplatform.bean;

/**
 * 客服信息:名称和QQ号
 */
public class CustomServiceInfo {

    private String name;
    private String number;

    public CustomServiceInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
