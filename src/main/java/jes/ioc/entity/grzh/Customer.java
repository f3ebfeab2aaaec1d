/*
 * Holds one depositor's identity and contact details as mutable String fields, along with a
 * partition key, a data date, a priority value and dis-prefixed download and comparison fields. It
 * implements Serializable, and each field has a getter and setter that store and return values
 * without trimming or validation, so an unset field reads as null. Card and AccountHistory also
 * carry a customerId field. Nothing in these classes links the objects, so callers must match
 * records by customer number themselves.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;

public class Customer implements Serializable{
	private String customerId;			        // 客户号
	private String depositName;			        // 存款人名称
	/**
	 * depositIdentityType and depositCardId are independent strings; nothing checks that an
	 * identity number fits the type recorded beside it.
	 */
	private String depositIdentityType;		    // 证件类型
	private String depositCardId;			    // 证件号
	/**
	 * identityExpireDate is unparsed text, so expiry checks depend on callers agreeing on one date
	 * format.
	 */
	private String identityExpireDate;		    // 证件到期日
	private String identityOfficeArea;			// 证件签发机关所在地区
	private String depositType;			        // 存款人类型
	private String depositNation;			    // 存款人国籍
	private String depositSex;			        // 存款人性别
	private String depositPost;			        // 存款人邮编
	/**
	 * The depositor's name, address and phone are plain String fields, so serializing the object
	 * includes them.
	 */
	private String depositAddress;	     		// 存款人住址
	private String depositPhone;		        // 存款人联系方式
	private String sublistKey;			    	// 分表键值
	private String dataDate;				    // 数据日期


	// 人行业务字段
	private String firstOrder;			        // 优先次序
	// 系统管理字段
	private String disUser;				        // 下载用户
	private String disOperateFlag;			    // 数据操作标志 
	private String disDataFrom;			        // 数据来源
	private String disEditLock;				    // 编辑锁
	private String disVerifyStatus;		    	// 比对状态
	private String disDataDate;				    // 下载数据日期
	private String disBankId;			        // 下载机构编号
	/**
	 * The getter returns the stored reference directly; setCustomerId stores whatever it is given,
	 * so passing null clears the customer number with no error.
	 */
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getDepositName() {
		return depositName;
	}
	public void setDepositName(String depositName) {
		this.depositName = depositName;
	}
	public String getDepositIdentityType() {
		return depositIdentityType;
	}
	public void setDepositIdentityType(String depositIdentityType) {
		this.depositIdentityType = depositIdentityType;
	}
	public String getDepositCardId() {
		return depositCardId;
	}
	public void setDepositCardId(String depositCardId) {
		this.depositCardId = depositCardId;
	}
	public String getIdentityExpireDate() {
		return identityExpireDate;
	}
	public void setIdentityExpireDate(String identityExpireDate) {
		this.identityExpireDate = identityExpireDate;
	}
	public String getIdentityOfficeArea() {
		return identityOfficeArea;
	}
	public void setIdentityOfficeArea(String identityOfficeArea) {
		this.identityOfficeArea = identityOfficeArea;
	}
	public String getDepositType() {
		return depositType;
	}
	public void setDepositType(String depositType) {
		this.depositType = depositType;
	}
	public String getDepositNation() {
		return depositNation;
	}
	public void setDepositNation(String depositNation) {
		this.depositNation = depositNation;
	}
	public String getDepositSex() {
		return depositSex;
	}
	public void setDepositSex(String depositSex) {
		this.depositSex = depositSex;
	}
	public String getDepositPost() {
		return depositPost;
	}
	public void setDepositPost(String depositPost) {
		this.depositPost = depositPost;
	}
	public String getDepositAddress() {
		return depositAddress;
	}
	public void setDepositAddress(String depositAddress) {
		this.depositAddress = depositAddress;
	}
	public String getDepositPhone() {
		return depositPhone;
	}
	public void setDepositPhone(String depositPhone) {
		this.depositPhone = depositPhone;
	}
	/**
	 * Returns the partition key as set; no code here computes it from customerId or dataDate.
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
	/**
	 * Returns the raw priority text; a numeric comparison needs the caller to parse it, and that
	 * parse fails on null or non-digit values.
	 */
	public String getFirstOrder() {
		return firstOrder;
	}
	public void setFirstOrder(String firstOrder) {
		this.firstOrder = firstOrder;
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
	/**
	 * Returns the stored lock text; the setters do not consult it, so they still update a record
	 * whose lock is set.
	 */
	public String getDisEditLock() {
		return disEditLock;
	}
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
	 * Returns the download institution number. Customer has no separate business bankId field, so
	 * this is the only institution identifier it holds.
	 */
	public String getDisBankId() {
		return disBankId;
	}
	public void setDisBankId(String disBankId) {
		this.disBankId = disBankId;
	}
}
