/*
 * Holds one card record as mutable String fields with plain getter and setter pairs that store and
 * return values unchanged, so an unset field reads as null. It implements Serializable, so all its
 * fields are written when an instance is serialized, including the dis-prefixed download and
 * comparison fields. Its fields match those of CardHistory, except that CardHistory also carries a
 * version.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;

public class Card implements Serializable{
	/**
	 * cardId and customerId are stored independently; nothing here checks that the customer exists
	 * or that the card belongs to it.
	 */
	private String cardId;	                 //卡账号	
	private String customerId;               //客户号
	/**
	 * cardExpireDate and cardEndDate are separate strings, with no format or order enforced
	 * between them.
	 */
	private String cardExpireDate;           //有效年月日
	private String cardType;                 //卡种类
	/**
	 * The is-prefixed flags are Strings, so their getters are getIsSoldierSafe, getIsSocietySafe
	 * and getIsMainCard, and the encoding of the flag values is up to callers.
	 */
	private String isSoldierSafe;            //是否军人优惠保险
	private String isSocietySafe;            //是否社保卡
	private String isMainCard;               //是否主卡
	private String accountMedium;            //账户介质
	private String cardEndDate;              //卡终止日期
	private String cardStatus;               //卡状态

	/**
	 * sublistKey is carried as data only; no code here derives it from cardId or any other field.
	 */
	private String sublistKey;			    	   // 分表键值
	private String dataDate;                       //数据日期

	private String disUser;				           // 下载用户
	private String disOperateFlag;			     // 数据操作标志 
	private String disDataFrom;			          // 数据来源
	private String disEditLock;				       // 编辑锁
	private String disVerifyStatus;		    	 // 比对状态
	private String disDataDate;				       // 下载数据日期
	private String disBankId;			        	// 下载机构编号

	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCardExpireDate() {
		return cardExpireDate;
	}
	public void setCardExpireDate(String cardExpireDate) {
		this.cardExpireDate = cardExpireDate;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getIsSoldierSafe() {
		return isSoldierSafe;
	}
	public void setIsSoldierSafe(String isSoldierSafe) {
		this.isSoldierSafe = isSoldierSafe;
	}
	public String getIsSocietySafe() {
		return isSocietySafe;
	}
	public void setIsSocietySafe(String isSocietySafe) {
		this.isSocietySafe = isSocietySafe;
	}
	public String getIsMainCard() {
		return isMainCard;
	}
	public void setIsMainCard(String isMainCard) {
		this.isMainCard = isMainCard;
	}
	public String getAccountMedium() {
		return accountMedium;
	}
	public void setAccountMedium(String accountMedium) {
		this.accountMedium = accountMedium;
	}
	public String getCardEndDate() {
		return cardEndDate;
	}
	public void setCardEndDate(String cardEndDate) {
		this.cardEndDate = cardEndDate;
	}
	public String getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	/**
	 * Returns the partition key exactly as set, with no default when it is missing.
	 */
	public String getSublistKey() {
		return sublistKey;
	}
	public void setSublistKey(String sublistKey) {
		this.sublistKey = sublistKey;
	}
	public String getDataDate() {
		return dataDate;
	}
	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
	}

	public String getDisUser() {
		return disUser;
	}
	public void setDisUser(String disUser) {
		this.disUser = disUser;
	}
	public String getDisOperateFlag() {
		return disOperateFlag;
	}
	public void setDisOperateFlag(String disOperateFlag) {
		this.disOperateFlag = disOperateFlag;
	}
	public String getDisDataFrom() {
		return disDataFrom;
	}
	public void setDisDataFrom(String disDataFrom) {
		this.disDataFrom = disDataFrom;
	}
	public String getDisEditLock() {
		return disEditLock;
	}
	/**
	 * setDisEditLock only records the value; the other setters keep working whatever it holds.
	 */
	public void setDisEditLock(String disEditLock) {
		this.disEditLock = disEditLock;
	}
	public String getDisVerifyStatus() {
		return disVerifyStatus;
	}
	public void setDisVerifyStatus(String disVerifyStatus) {
		this.disVerifyStatus = disVerifyStatus;
	}
	public String getDisDataDate() {
		return disDataDate;
	}
	public void setDisDataDate(String disDataDate) {
		this.disDataDate = disDataDate;
	}
	/**
	 * disBankId is independent of the card fields, so setting it changes neither cardId nor
	 * customerId.
	 */
	public String getDisBankId() {
		return disBankId;
	}
	public void setDisBankId(String disBankId) {
		this.disBankId = disBankId;
	}
}
