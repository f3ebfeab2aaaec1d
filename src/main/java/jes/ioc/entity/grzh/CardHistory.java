/*
 * Holds one versioned card record: the same card, partition, date and dis-prefixed fields as Card
 * plus a version string. Each field has a getter and setter that pass values through unchanged.
 * Unlike Card, the fields have no access modifier, so code in the same package can read or write
 * them without the accessors. The class also does not implement Serializable. No constructor or
 * helper here copies from a Card; filling one means calling each setter.
 */
package jes.ioc.entity.grzh;

public class CardHistory {
	/**
	 * The class does not generate or increment version; callers set it to tell history rows of the
	 * same card apart.
	 */
	String version;                          //版本号
	String cardId;	                 //卡账号	
	String customerId;               //客户号
	String cardExpireDate;           //有效年月日
	String cardType;                 //卡种类
	String isSoldierSafe;            //是否军人优惠保险
	String isSocietySafe;            //是否社保卡
	String isMainCard;               //是否主卡
	String accountMedium;            //账户介质
	String cardEndDate;              //卡终止日期
	String cardStatus;               //卡状态
	/**
	 * Here the dis-prefixed fields come before dataDate and sublistKey, while in Card they come
	 * after; the accessor names still match Card for each shared field.
	 */
	String disUser;				           // 下载用户
	String disOperateFlag;			     // 数据操作标志 
	String disDataFrom;			          // 数据来源
	String disEditLock;				       // 编辑锁
	String disVerifyStatus;		    	 // 比对状态
	String disDataDate;				       // 下载数据日期
	String disBankId;			        	// 下载机构编号
	String dataDate;                       //数据日期
	/**
	 * Because access is package-level, sublistKey and the other fields can change without going
	 * through setSublistKey or the other setters.
	 */
	String sublistKey;			    	   // 分表键值
	/**
	 * The accessors follow JavaBeans naming, so each property shared with Card has the same name
	 * in both classes, and a name-based copy from a Card fills every field except version.
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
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
	 * Returns the lock text as stored; the lock has no effect on the accessors or on direct field
	 * writes.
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
	/**
	 * Returns the partition key as stored, and same-package code may have written it directly
	 * rather than through setSublistKey.
	 */
	public String getSublistKey() {
		return sublistKey;
	}
	public void setSublistKey(String sublistKey) {
		this.sublistKey = sublistKey;
	}

}
