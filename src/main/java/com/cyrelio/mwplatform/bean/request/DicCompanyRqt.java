/*
 * Request carrying a single project ID, null until set.
 */
package com.cyrelio.mwplatform.bean.request;

public class DicCompanyRqt {

    public String Project_ID;

    public String getProject_ID() {
        return Project_ID;
    }

    public void setProject_ID(String Project_ID) {
        this.Project_ID = Project_ID;
    }
}
