/*
 * Stand-in for the U8 SDK (com.u8.sdk), a sign-in and billing service that is not rebuilt here.
 */
package com.u8.sdk;

public class UserExtraData {
	public int dataType, moneyNum, serverID;
	public long roleCreateTime, roleLevelUpTime;
	public String roleID, roleName, roleLevel, serverName;

	public void setDataType(int value) { dataType = value; }

	public void setMoneyNum(int value) { moneyNum = value; }

	public void setRoleCreateTime(long value) { roleCreateTime = value; }

	public void setRoleID(String value) { roleID = value; }

	public void setRoleName(String value) { roleName = value; }

	public void setRoleLevel(String value) { roleLevel = value; }

	public void setRoleLevelUpTime(long value) { roleLevelUpTime = value; }

	public void setServerID(int value) { serverID = value; }

	public void setServerName(String value) { serverName = value; }
}
