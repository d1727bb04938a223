/*
 * Wraps a list of UpLoadRqt entries, which Gson reads and writes under the JSON key "file_list".
 */
package com.cyrelio.mwplatform.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UppLoadRqt {

    @SerializedName("file_list")
    private List<UpLoadRqt> fileList;

    public List<UpLoadRqt> getFileList() {
        return fileList;
    }

    public void setFileList(List<UpLoadRqt> fileList) {
        this.fileList = fileList;
    }


}
