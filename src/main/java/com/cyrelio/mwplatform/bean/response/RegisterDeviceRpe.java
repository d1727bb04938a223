/*
 * Maps the device registration reply; device_list entries carry the issued api_key and api_secret
 * as plain strings.
 */
package com.cyrelio.mwplatform.bean.response;

import java.util.List;

/**
 * 设备注册返回,下发api_key/api_secret
 */
public class RegisterDeviceRpe {

    public String result;
    public ResponseBean result_data;

    public String getResult() {
        return result;
    }

    public ResponseBean getResult_data() {
        return result_data;
    }

    public static class ResponseBean {
        /**
         * Null when absent; no entry count is enforced.
         */
        public List<DeviceInfo> device_list;
    }

    public static class DeviceInfo {
        public String api_key;
        public String api_secret;
    }
}
