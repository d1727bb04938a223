/*
 * Request holding a permission card's MAC address and card ID, both null until set.
 */
package com.cyrelio.mwplatform.bean.request;

public class CheckAppCardRqt {

    //权限卡mac地址
    private String bt_mac;

    //	权限卡ID
    private String bt_id;


    public String getBt_mac() {
        return bt_mac;
    }

    public void setBt_mac(String bt_mac) {
        this.bt_mac = bt_mac;
    }

    public String getBt_id() {
        return bt_id;
    }

    public void setBt_id(String bt_id) {
        this.bt_id = bt_id;
    }

}
