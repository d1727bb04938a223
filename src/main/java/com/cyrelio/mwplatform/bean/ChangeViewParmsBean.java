/*
 * Pairs a view-step number with a string of parameters for that step, with getters, setters and a
 * toString for logging. The VIEWSTEP constants give the step numbers, and 1000 is reserved for the
 * shared error page.
 */
package com.cyrelio.mwplatform.bean;

public class ChangeViewParmsBean {
    /**
     * These constants are static but not final, so any code can reassign them and every reader
     * sees the current value.
     */
    public static int VIEWSTEP_CHOSEOPERATION = 1;//选择操作方式
    public static int VIEWSTEP_IDCARD = 2;//身份证读取
    public static int VIEWSTEP_CHOOSEDEVICE = 3;//选择读卡器
    public static int VIEWSTEP_IDCARDINFO = 4;//信息确认
    public static int VIEWSTEP_FACEDETECT = 5;//人脸检测
    public static int VIEWSTEP_COLLECTREGISTER = 6;//信息采集/注册
    public static int VIEWSTEP_PublicErrorPage = 1000;//所有异常都走这个view

    public static int VIEWSTEP_CHOSEPACKAGE_DX = 7;//选择套餐
    public static int VIEWSTEP_CHOSENUMBER_DX = 8;//选择电信号码
    public static int VIEWSTEP_PAYANDCONFIRM_DX = 9;//确认信息和缴费
    public static int VIEWSTEP_GETCARD_DX = 10;//写卡
    public static int VIEWSTEP_ACTIVEPUKCODE_DX = 12;//激活
    public static int VIEWSTEP_FACECAPTURE = 13;//人脸唯一性校验


    /**
     * Defaults to 0, which matches none of the VIEWSTEP constants until a step is set.
     */
    private int viewStep;
    /**
     * Kept as a raw string; nothing in this type parses it.
     */
    private String viewParmsJson;


    public int getViewStep() {
        return viewStep;
    }

    public void setViewStep(int viewStep) {
        this.viewStep = viewStep;
    }

    public String getViewParmsJson() {
        return viewParmsJson;
    }

    public void setViewParmsJson(String viewParmsJson) {
        this.viewParmsJson = viewParmsJson;
    }

    @Override
    public String toString() {
        return "ChangeViewParmsBean{" +
                "viewStep=" + viewStep +
                ", viewParmsJson='" + viewParmsJson + '\'' +
                '}';
    }
}
