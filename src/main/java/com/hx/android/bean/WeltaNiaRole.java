/*
 * Holds the server, identity, level and power of a role that the game reports through
 * WeltaNiaApi.upRole. The channel's onUpRole receives it, and onUpRoleSuccess or onUpRoleFailure
 * returns the same instance in onUpRoleFinished. Each setter returns this, so a role can be built
 * in one chained expression.
 */
package com.hx.android.bean;

/**
 * The game's role, as the game uploads it.
 */
public class WeltaNiaRole {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level and power are kept as text, unlike vipLevel, so a channel that needs numbers must
     * parse them itself.
     */
    private String roleLevel;
    /**
     * An int, so a role whose VIP level is never set reads 0, whereas any unset text field reads
     * null.
     */
    private int vipLevel;
    private String profession;
    private String rolePower;

    public String getServerId() {
        return serverId;
    }

    public WeltaNiaRole setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public WeltaNiaRole setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public WeltaNiaRole setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public WeltaNiaRole setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public WeltaNiaRole setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public WeltaNiaRole setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public String getProfession() {
        return profession;
    }

    public WeltaNiaRole setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public String getRolePower() {
        return rolePower;
    }

    public WeltaNiaRole setRolePower(String rolePower) {
        this.rolePower = rolePower;
        return this;
    }
}
