/*
 * Mutable description of a game role for UnifiedGamePlayerClient.savePlayerRole. That method
 * requires a non-empty roleId and roleName, and exactly one of teamPlayerId or thirdOpenId; the
 * server fields are sent as given.
 */
package com.huawei.hms.unifiedgame;

public class GSKPlayerRole {
    /**
     * The setters do no checks and store any value, null included; validation happens only when
     * the role is saved.
     */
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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTeamPlayerId(String teamPlayerId) {
        this.teamPlayerId = teamPlayerId;
    }

    public void setThirdOpenId(String thirdOpenId) {
        this.thirdOpenId = thirdOpenId;
    }
}
