/*
 * Holds the fields of one face device registration. A constructor sets them once and also fixes
 * two of them to constants, and getters read them back. The setters can change any field later,
 * including the two constants, and nothing is checked or converted.
 */
package com.cyrelio.mwplatform.bean.request;

/**
 * Desc  : 人脸设备注册请求类
 */
public class RegisterFaceDeviceRqt {
    /**
     * Receives the constructor's deviceId argument. Its getter and setter keep the field's name
     * exactly, as getCWR_SAEID1 and setCWR_SAEID1.
     */
    private String CWR_SAEID1;
    private String equipName;
    private String equipBrand;
    private String equipSupplier;
    private String equipInstall;
    private String equipPhone;
    private String equipProject;
    private String equipStatus;
    private String inDoorAttend;
    private String installAccount;

    /**
     * This is the only constructor, so every instance goes through it. The argument order is not
     * the field order: equipPhone comes before equipInstall, and deviceId sits between
     * equipProject and equipName. All eight arguments are Strings, so a swapped argument still
     * compiles and lands in the wrong field.
     */
    public RegisterFaceDeviceRqt(String equipBrand, String equipSupplier, String equipPhone, String equipInstall, String equipProject,
                                 String deviceId, String equipName, String  installAccount) {
        this.equipBrand = equipBrand;
        this.equipSupplier = equipSupplier;
        this.equipPhone = equipPhone;
        this.equipInstall = equipInstall;
        this.equipProject = equipProject;
        this.CWR_SAEID1 = deviceId;
        this.equipName = equipName;
        // Every new instance gets "01" and "N" here, whatever the caller passes; only the setters
        // below can change them.
        this.equipStatus = "01";
        this.inDoorAttend = "N";
        this.installAccount = installAccount;
    }

    public String getEquipName() {
        return equipName;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }

    public String getEquipBrand() {
        return equipBrand;
    }

    public void setEquipBrand(String equipBrand) {
        this.equipBrand = equipBrand;
    }

    public String getEquipSupplier() {
        return equipSupplier;
    }

    public void setEquipSupplier(String equipSupplier) {
        this.equipSupplier = equipSupplier;
    }

    public String getEquipPhone() {
        return equipPhone;
    }

    public void setEquipPhone(String equipPhone) {
        this.equipPhone = equipPhone;
    }

    public String getEquipInstall() {
        return equipInstall;
    }

    public void setEquipInstall(String equipInstall) {
        this.equipInstall = equipInstall;
    }

    public String getEquipProject() {
        return equipProject;
    }

    public void setEquipProject(String equipProject) {
        this.equipProject = equipProject;
    }

    public String getEquipStatus() {
        return equipStatus;
    }

    public void setEquipStatus(String equipStatus) {
        this.equipStatus = equipStatus;
    }

    public String getInDoorAttend() {
        return inDoorAttend;
    }

    public void setInDoorAttend(String inDoorAttend) {
        this.inDoorAttend = inDoorAttend;
    }

    public String getCWR_SAEID1() {
        return CWR_SAEID1;
    }

    public void setCWR_SAEID1(String CWR_SAEID1) {
        this.CWR_SAEID1 = CWR_SAEID1;
    }
    public String getInstallAccount() {
        return installAccount;
    }

    public void setInstallAccount(String installAccount) {
        this.installAccount = installAccount;
    }
}
