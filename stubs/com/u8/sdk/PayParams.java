/*
 * Stand-in for the U8 SDK (com.u8.sdk), a sign-in and billing service that is not rebuilt here.
 */
package com.u8.sdk;

/**
 * Payment details in public fields, ints for counts, price and level, each stored by its setter.
 */
public class PayParams {
	public int buyNum, coinNum, price, roleLevel;
	public String extension, productId, productName, productDesc, roleId, roleName, serverId, serverName, vip, payNotifyUrl;

	public void setBuyNum(int value) { buyNum = value; }

	public void setCoinNum(int value) { coinNum = value; }

	public void setExtension(String value) { extension = value; }

	public void setPrice(int value) { price = value; }

	public void setProductId(String value) { productId = value; }

	public void setProductName(String value) { productName = value; }

	public void setProductDesc(String value) { productDesc = value; }

	public void setRoleId(String value) { roleId = value; }

	public void setRoleLevel(int value) { roleLevel = value; }

	public void setRoleName(String value) { roleName = value; }

	public void setServerId(String value) { serverId = value; }

	public void setServerName(String value) { serverName = value; }

	public void setVip(String value) { vip = value; }

	public void setPayNotifyUrl(String value) { payNotifyUrl = value; }
}
