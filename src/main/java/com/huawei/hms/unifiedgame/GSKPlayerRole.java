package com.huawei.hms.unifiedgame;

/**
 * Role data sent by savePlayerRole. roleId and roleName must be non-empty, and exactly one of
 * teamPlayerId and thirdOpenId must be set, or the task fails with PARAM_ERROR.
 */
public class GSKPlayerRole {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String teamPlayerId;
    private String thirdOpenId;

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getTeamPlayerId() {
        return this.teamPlayerId;
    }

    public String getThirdOpenId() {
        return this.thirdOpenId;
    }

    public void setRoleId(String str) {
        this.roleId = str;
    }

    public void setRoleName(String str) {
        this.roleName = str;
    }

    public void setServerId(String str) {
        this.serverId = str;
    }

    public void setServerName(String str) {
        this.serverName = str;
    }

    public void setTeamPlayerId(String str) {
        this.teamPlayerId = str;
    }

    public void setThirdOpenId(String str) {
        this.thirdOpenId = str;
    }
}
