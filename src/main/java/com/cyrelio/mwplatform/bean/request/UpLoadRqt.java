package com.cyrelio.mwplatform.bean.request;

/**
 * 上传文件列表中的一个文件
 */
public class UpLoadRqt {
    public String title;//文件名
    public String file;//文件内容(Base64)
}
