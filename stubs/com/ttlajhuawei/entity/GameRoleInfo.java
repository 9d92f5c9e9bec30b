/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei.entity;

/**
 * Role details in public string fields; setters store, only ID and name have getters.
 */
public class GameRoleInfo {
	public String gameRoleID, gameRoleName, gameUserLevel, serverID, serverName, vipLevel, gameBalance, partyName, roleCreateTime;

	public void setGameRoleID(String value) { gameRoleID = value; }

	public void setGameRoleName(String value) { gameRoleName = value; }

	public void setGameUserLevel(String value) { gameUserLevel = value; }

	public void setServerID(String value) { serverID = value; }

	public void setServerName(String value) { serverName = value; }

	public void setVipLevel(String value) { vipLevel = value; }

	public void setGameBalance(String value) { gameBalance = value; }

	public void setPartyName(String value) { partyName = value; }

	public void setRoleCreateTime(String value) { roleCreateTime = value; }

	public String getGameRoleID() { return gameRoleID; }

	public String getGameRoleName() { return gameRoleName; }
}
