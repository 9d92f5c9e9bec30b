/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei.entity;

public class OrderInfo {
	public String cpOrderID, goodsName, goodsID, extrasParams, goodsDesc;
	public int count;
	public double amount, price;

	public void setCpOrderID(String value) { cpOrderID = value; }

	public void setGoodsName(String value) { goodsName = value; }

	public void setCount(int value) { count = value; }

	public void setAmount(double value) { amount = value; }

	public void setGoodsID(String value) { goodsID = value; }

	public void setExtrasParams(String value) { extrasParams = value; }

	public void setGoodsDesc(String value) { goodsDesc = value; }

	public void setPrice(double value) { price = value; }
}
