/*
 * Describes a request to add a team under a project. It holds the project, the employing unit, the
 * team's name, and its leader's name, phone and identity number, plus an action string naming the
 * operation. All seven fields are public Strings with matching getters and setters.
 */
package com.cyrelio.mwplatform.bean.request;

/**
 * Desc  : 民工班组管理请求
 */
public class ServletDictionaryRqt {
    /**
     * Set at construction, so each new instance already carries "addPrjComTeamForApp" while the
     * other six fields start null. setAction or a direct write replaces it.
     */
    public String action = "addPrjComTeamForApp";
    public String project_id;//所属项目ID
    public String emp_company;//所属单位
    public String team_name;//班组名称
    public String team_leader;//班长名称
    public String team_leader_phone;//班长电话
    public String team_leader_idnum;//班长证件号

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getEmp_company() {
        return emp_company;
    }

    public void setEmp_company(String emp_company) {
        this.emp_company = emp_company;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_leader() {
        return team_leader;
    }

    public void setTeam_leader(String team_leader) {
        this.team_leader = team_leader;
    }

    public String getTeam_leader_phone() {
        return team_leader_phone;
    }

    public void setTeam_leader_phone(String team_leader_phone) {
        this.team_leader_phone = team_leader_phone;
    }

    public String getTeam_leader_idnum() {
        return team_leader_idnum;
    }

    public void setTeam_leader_idnum(String team_leader_idnum) {
        this.team_leader_idnum = team_leader_idnum;
    }
}
