/*
 * Holds one mutable team player identifier for a local player, with no validation.
 */
package com.huawei.hms.unifiedgame;

public class GSKLocalPlayer {
    private String teamPlayerId;

    public String getTeamPlayerId() {
        return this.teamPlayerId;
    }

    public void setTeamPlayerId(String teamPlayerId) {
        this.teamPlayerId = teamPlayerId;
    }
}
