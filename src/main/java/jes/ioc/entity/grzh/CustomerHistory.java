/*
 * Holds one customer record as a mutable bean of 23 String properties, each exposed through a
 * plain getter and setter pair with no validation, conversion or defaulting. Fields start as null
 * and stay null until set, and no property depends on another, so callers may fill them in any
 * order. Dates and codes are kept as raw text, so their format is whatever the caller supplies.
 * The class does not implement Serializable and declares no equals or hashCode, so two instances
 * with the same values still compare as different objects.
 */
package jes.ioc.entity.grzh;

public class CustomerHistory {
	private String version;
	private String customerId;
	/**
	 * The eleven properties from depositName through depositPhone carry exactly the same names as
	 * the matching fields of IntegratedData, so a copy that matches bean properties by name pairs
	 * them one to one.
	 */
	private String depositName;
	private String depositIdentityType;
	private String depositCardId;
	private String identityExpireDate;
	private String identityOfficeArea;
	private String depositType;
	private String depositNation;
	private String depositSex;
	private String depositPost;
	private String depositAddress;
	private String depositPhone;
	private String firstOrder;
	private String disUser;
	private String disOperateFlag;
	private String disDataFrom;
	private String disEditLock;
	/**
	 * The getter and setter pair makes the bean property name disVerIfyStatus, with a capital I,
	 * while IntegratedData names its property disVerifyStatus; a copy that matches names exactly
	 * will not pair these two.
	 */
	private String disVerIfyStatus;
	/**
	 * disDataDate and dataDate are separate fields, and setting one never changes the other.
	 */
	private String disDataDate;
	private String disBankId;
	private String dataDate;
	private String sublistKey;

	/**
	 * Each getter returns the stored reference as-is, null included, and each setter overwrites it
	 * without checks, so an empty string and null stay distinct values.
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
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
	public String getDisEditLock() {
		return disEditLock;
	}
	public void setDisEditLock(String disEditLock) {
		this.disEditLock = disEditLock;
	}
	public String getDisVerIfyStatus() {
		return disVerIfyStatus;
	}
	public void setDisVerIfyStatus(String disVerIfyStatus) {
		this.disVerIfyStatus = disVerIfyStatus;
	}
	public String getDisDataDate() {
		return disDataDate;
	}
	public void setDisDataDate(String disDataDate) {
		this.disDataDate = disDataDate;
	}
	public String getDisBankId() {
		return disBankId;
	}
	public void setDisBankId(String disBankId) {
		this.disBankId = disBankId;
	}
	public String getDataDate() {
		return dataDate;
	}
	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
	}
	public String getSublistKey() {
		return sublistKey;
	}
	public void setSublistKey(String sublistKey) {
		this.sublistKey = sublistKey;
	}
	
	
}
