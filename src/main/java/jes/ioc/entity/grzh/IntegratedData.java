/*
 * Holds one full account record of 45 String properties, each with a plain getter and setter, and
 * turns it into a single comma-separated line through toString. toString walks the class's
 * declared fields by reflection rather than calling the getters, so adding a field adds a column
 * and reordering fields reorders the output. Unset properties are written as a tab, so the column
 * count stays at 45 whichever properties were set. Because toString is overridden, logging an
 * instance or concatenating it into a string yields this line rather than the default identity
 * text.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * No serialVersionUID is declared, so changing the field list changes the serialized form.
 * Declaring one here would also add a static long field, which toString would then try to cast to
 * String.
 */
public class IntegratedData implements Serializable {
	
	private String depositName; // 存款人名称
	private String depositIdentityType; // 存款人证件类型
	private String depositCardId; // 存款人证件号码
	private String identityExpireDate; // 证件有效日期
	private String identityOfficeArea; // 证件机构所在地区
	private String depositType; // 存款人类别
	private String depositNation; // 国家（地区）代码
	private String depositSex; // 性别
	private String depositPost; // 邮政编码
	private String depositAddress; // 存款人地址
	private String depositPhone; // 存款人电话号码
	private String agentName; // 代理人姓名
	private String agentIdentityType; // 代理人证件类型
	private String agentCardId; // 代理人证件号码
	private String agentNation; // 代理人国家（地区）代码
	private String agentPhone; // 代理人电话号码
	private String bankId; // 金融机构（地区）代码
	private String accountId; // 账户（卡）号
	private String accountVariety; // 钞汇标志
	private String cardId; // IC卡号
	private String cardExpireDate; // 存单（卡）有效止日期
	private String accountMedium; // 账户介质
	private String cardEndDate; // 介质失效日期
	private String cardStatus; // 介质状态
	private String accountType; // 账户种类
	private String bindingIAccountId; // 关联的个人银行账户账号
	private String bindingIBankId; // 关联的个人银行账户金融机构（地区）代码
	private String accountStartDate; // 开户日期
	private String accountEndDate; // 销户日期
	private String accountStatus; // 账户状态
	private String currencyId; // 货币代码
	private String isSoldierSafe;
	private String isSocietySafe; // 是否社保联名卡
	private String verifyResult; // 验证结果
	private String notVerifyReason; // 未核实原因
	private String disposalWay; // 处置方式
	private String infoType; // 信息类型
	private String openChannel; // 开户方式/渠道
	private String remarkInfo; // 备注信息
	/**
	 * The accessors keep the spelling openDealChannek, so that is the bean property name any
	 * name-based mapping must use.
	 */
	private String openDealChannek; // 开户柜台编号
	private String isJointAccount; // 是否为联名账户
	private String openAreaCode; // 开户地区代码
	/**
	 * remark4 and remark5 still produce columns in toString, a tab each when unset, so they keep
	 * their positions in the output.
	 */
	private String remark4; // 保留使用
	private String remark5; // 保留使用
	/**
	 * Declared last, so when getDeclaredFields lists fields in declaration order this is the final
	 * column, with no comma after it.
	 */
	private String disVerifyStatus;
	

	public String getDisVerifyStatus() {
		return disVerifyStatus;
	}

	public void setDisVerifyStatus(String disVerifyStatus) {
		this.disVerifyStatus = disVerifyStatus;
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

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentIdentityType() {
		return agentIdentityType;
	}

	public void setAgentIdentityType(String agentIdentityType) {
		this.agentIdentityType = agentIdentityType;
	}

	public String getAgentCardId() {
		return agentCardId;
	}

	public void setAgentCardId(String agentCardId) {
		this.agentCardId = agentCardId;
	}

	public String getAgentNation() {
		return agentNation;
	}

	public void setAgentNation(String agentNation) {
		this.agentNation = agentNation;
	}

	public String getAgentPhone() {
		return agentPhone;
	}

	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountVariety() {
		return accountVariety;
	}

	public void setAccountVariety(String accountVariety) {
		this.accountVariety = accountVariety;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardExpireDate() {
		return cardExpireDate;
	}

	public void setCardExpireDate(String cardExpireDate) {
		this.cardExpireDate = cardExpireDate;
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

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getBindingIAccountId() {
		return bindingIAccountId;
	}

	public void setBindingIAccountId(String bindingIAccountId) {
		this.bindingIAccountId = bindingIAccountId;
	}

	public String getBindingIBankId() {
		return bindingIBankId;
	}

	public void setBindingIBankId(String bindingIBankId) {
		this.bindingIBankId = bindingIBankId;
	}

	public String getAccountStartDate() {
		return accountStartDate;
	}

	public void setAccountStartDate(String accountStartDate) {
		this.accountStartDate = accountStartDate;
	}

	public String getAccountEndDate() {
		return accountEndDate;
	}

	public void setAccountEndDate(String accountEndDate) {
		this.accountEndDate = accountEndDate;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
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

	public String getVerifyResult() {
		return verifyResult;
	}

	public void setVerifyResult(String verifyResult) {
		this.verifyResult = verifyResult;
	}

	public String getNotVerifyReason() {
		return notVerifyReason;
	}

	public void setNotVerifyReason(String notVerifyReason) {
		this.notVerifyReason = notVerifyReason;
	}

	public String getDisposalWay() {
		return disposalWay;
	}

	public void setDisposalWay(String disposalWay) {
		this.disposalWay = disposalWay;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getOpenChannel() {
		return openChannel;
	}

	public void setOpenChannel(String openChannel) {
		this.openChannel = openChannel;
	}

	public String getRemarkInfo() {
		return remarkInfo;
	}

	public void setRemarkInfo(String remarkInfo) {
		this.remarkInfo = remarkInfo;
	}

	public String getOpenDealChannek() {
		return openDealChannek;
	}

	public void setOpenDealChannek(String openDealChannek) {
		this.openDealChannek = openDealChannek;
	}

	public String getIsJointAccount() {
		return isJointAccount;
	}

	public void setIsJointAccount(String isJointAccount) {
		this.isJointAccount = isJointAccount;
	}

	public String getOpenAreaCode() {
		return openAreaCode;
	}

	public void setOpenAreaCode(String openAreaCode) {
		this.openAreaCode = openAreaCode;
	}

	public String getRemark4() {
		return remark4;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}

	public String getRemark5() {
		return remark5;
	}

	public void setRemark5(String remark5) {
		this.remark5 = remark5;
	}

	/**
	 * Builds the line by visiting each field from getDeclaredFields, reading it by reflection,
	 * appending its text or a tab plus a comma, then dropping the final comma. Column order is the
	 * order getDeclaredFields returns, which the Java API does not promise to be declaration
	 * order.
	 */
	@Override
	public String toString() {
		StringBuilder st = new StringBuilder();
		// getDeclaredFields lists private and static fields of this class but not inherited ones;
		// each must hold a String, because the cast below throws ClassCastException for any other
		// type, and that exception is not caught, so the whole call fails.
		for (Field field : IntegratedData.class.getDeclaredFields()) {
			// The fields are private, so without this call field.get would throw
			// IllegalAccessException for each field and no column would be written.
			field.setAccessible(true);
			try {
				// Values are appended exactly as stored: a value containing a comma adds a
				// separator that a reader cannot tell from a column boundary, and an empty string
				// yields an empty column ",," rather than a tab.
				String temp = (String) field.get(this);

				// 字段值为空时以制表符占位，各字段以逗号分隔
				if (temp != null) {
					st.append(temp);
					st.append(",");
				} else {
					// Worked example, assuming declaration order: depositName "A",
					// depositIdentityType unset and depositCardId "B" make the output begin
					// "A,\t,B,".
					st.append("\t");
					st.append(",");
				}

			} catch (IllegalArgumentException e) {
				// On a reflection failure the stack trace is printed and nothing is appended for
				// that field, so its column disappears and every later value shifts one position
				// left.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		// Every field adds one trailing comma, so removing the last character leaves 44 separators
		// between 45 columns. If the catch blocks skipped every field, the builder would be empty
		// and deleteCharAt(-1) would throw StringIndexOutOfBoundsException.
		return st.deleteCharAt(st.length() - 1).toString();

	}
}
