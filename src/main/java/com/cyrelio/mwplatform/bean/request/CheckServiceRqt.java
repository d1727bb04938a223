/*
 * Request holding an auth id, auth password, device MAC and project id. It can be built empty and
 * filled through setters, or filled all at once by the four-argument constructor. The fields are
 * also public, so they can be read and written directly.
 */
package com.cyrelio.mwplatform.bean.request;

public class CheckServiceRqt {
    public String auth_id;
    public String auth_pass;
    public String dev_mac;
    public String project_id;

    /**
     * Leaves all four fields null so they can be set one at a time.
     */
    public CheckServiceRqt() {
    }

    /**
     * The arguments are four positional Strings, so swapping two of them still compiles; the order
     * is id, password, MAC, project.
     */
    public CheckServiceRqt(String auth_id, String auth_pass, String dev_mac, String project_id) {
        this.auth_id = auth_id;
        this.auth_pass = auth_pass;
        this.dev_mac = dev_mac;
        this.project_id = project_id;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getAuth_pass() {
        return auth_pass;
    }

    public void setAuth_pass(String auth_pass) {
        this.auth_pass = auth_pass;
    }

    public String getDev_mac() {
        return dev_mac;
    }

    public void setDev_mac(String dev_mac) {
        this.dev_mac = dev_mac;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }
}
