/*
 * Holds a service check result: a numeric code, the device's name, supplier, install account and
 * cwr_saeid1 value, and a detail message. It implements Serializable, so an instance can pass
 * through Java object serialization.
 */
package com.cyrelio.mwplatform.bean.response;

import java.io.Serializable;

public class CheckServiceRpe implements Serializable {

    /**
     * An int, so it reads 0 until setCode runs and is never null; the other five fields start
     * null.
     */
    private int code;
    private String equipName;
    private String equipSupplier;
    private String installAccount;
    /**
     * Spelled in lower case here, unlike CWR_SAEID1 in RegisterFaceDeviceRqt; the two are separate
     * fields.
     */
    private String cwr_saeid1;
    private String detail_message;

    public String getCwr_saeid1() {
        return cwr_saeid1;
    }

    public void setCwr_saeid1(String cwr_saeid1) {
        this.cwr_saeid1 = cwr_saeid1;
    }

    public String getEquipName() {
        return equipName;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEquipSupplier() {
        return equipSupplier;
    }

    public void setEquipSupplier(String equipSupplier) {
        this.equipSupplier = equipSupplier;
    }

    public String getInstallAccount() {
        return installAccount;
    }

    public void setInstallAccount(String installAccount) {
        this.installAccount = installAccount;
    }

    public String getDetail_message() {
        return detail_message;
    }

    public void setDetail_message(String detail_message) {
        this.detail_message = detail_message;
    }

}
