/*
 * Request carrying a single cwrIdnum value, null until set.
 */
package com.cyrelio.mwplatform.bean.request;

public class RegisterEmpQueryRqt {
    public String cwrIdnum;

    public String getCwrIdnum() {
        return cwrIdnum;
    }

    public void setCwrIdnum(String cwrIdnum) {
        this.cwrIdnum = cwrIdnum;
    }
}
