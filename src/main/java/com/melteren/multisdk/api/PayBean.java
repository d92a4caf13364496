/*
 * Holds an order reply's fields, read only through getters; nothing here sets them, so a field
 * missing from the reply stays null, or 0 for type and money.
 */
package com.melteren.multisdk.api;

/**
 * 下单返回的订单信息 (the data of /sdk/order/create.php, filled by Gson)
 */
public class PayBean {
	private int type;
	private int money;
	/**
	 * Keeps the reply's underscore spelling, as access_token and change_id do, because Gson by
	 * default matches JSON keys to fields by exact name.
	 */
	private String refresh_token;
	private String access_token;
	private String userid;
	private String rate;
	private String productName;
	private String productId;
	private String notifyUrl;
	private String gameName;
	private String userName;
	private String change_id;

	public int getType() {
		return type;
	}

	public int getMoney() {
		return money;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getUserid() {
		return userid;
	}

	public String getRate() {
		return rate;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public String getUserName() {
		return userName;
	}

	public String getChange_id() {
		return change_id;
	}
}
