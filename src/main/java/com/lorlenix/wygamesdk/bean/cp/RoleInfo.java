/*
 * Describes a player's game role: server id and name, role id, level, name and owning uid, plus a
 * free-form extend map. It has only the implicit default constructor, so each field stays null
 * until its setter runs. No field is checked or converted.
 */
package com.lorlenix.wygamesdk.bean.cp;

import java.util.Map;

public class RoleInfo {
    /**
     * Stores the caller's map reference as given, and getExtend returns that same object, so a
     * change made through either side shows up in the other.
     */
    private Map<String, Object> extend;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    /**
     * The level is kept as a string, so no numeric range or parsing check applies.
     */
    private String roleLev;
    private String roleName;
    private String uid;

    public Map<String, Object> getExtend() {
        return this.extend;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }

    public String getGameServerName() {
        return this.gameServerName;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleLev() {
        return this.roleLev;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getUid() {
        return this.uid;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * String concatenation writes null for any unset field and uses the map's own toString for
     * extend.
     */
    public String toString() {
        return "RoleInfo{gameServerId='" + this.gameServerId + '\'' +
                ", gameServerName='" + this.gameServerName + '\'' +
                ", roleLev='" + this.roleLev + '\'' +
                ", roleName='" + this.roleName + '\'' +
                ", uid='" + this.uid + '\'' +
                ", roleId='" + this.roleId + '\'' +
                ", extend=" + this.extend +
                '}';
    }
}
