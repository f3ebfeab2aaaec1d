/*
 * Serializable bean that holds one account record as strings, with a plain getter and setter for
 * each field and no other logic. The fields are account data (dates, bank, account, agent, binding
 * and status) plus a dis-prefixed set. The dis-prefixed names match the workflow columns that the
 * grzh mappers filter on and update in grzh_account_a, such as DIS_CURR_STEP, DIS_FLOW_STATUS,
 * DIS_VERIFY_STATUS, DIS_BANK_ID and DIS_PRE_STEP.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;

/**
 * Every field is a String, dates and flags included, so nothing is parsed or compared here. An
 * unset field is null, and any date ordering or value check is left to SQL or to the caller.
 */
public class Account implements Serializable {
	/**
	 * Used together with bankId, because updateGrzhAccount selects account rows by BANK_ID and
	 * DATA_DATE as a pair.
	 */
	private String dataDate;
	private String bankId;
	/**
	 * accountId, dataDate, bankId, accountVariety, infoType, disDataDate and disBankId are,
	 * together with a disKey, the eight positional arguments of the syncDisKey statements. The
	 * order there is disKey, dataDate, bankId, accountId, accountVariety, infoType, disDataDate,
	 * disBankId.
	 */
	private String accountId;
	private String accountVariety;
	private String customerId;
	private String agentName;
	private String agentIdentityType;
	private String agentCardId;
	private String agentNation;
	private String agentPhone;
	private String accountType;
	private String bindingIAccountId;
	private String bindingIBankId;
	private String accountStartDate;
	private String accountEndDate;
	private String accountStatus;
	private String currencyId;
	private String verifyResult;
	private String notVerifyReason;
	private String disposalWay;
	private String infoType;
	private String openChannel;
	private String remarkInfo;
	/**
	 * Null until a report takes the row. Both the unlock and the delete-release updates in
	 * MessageReportMapper set the matching REPORT_ID column back to NULL.
	 */
	private String reportId;
	private String openDealChannek;
	private String isJointAccount;
	private String openAreaCode;
	private String remark4;
	private String remark5;
	private String disUser;
	private String disOperateFlag;
	private String disDataFrom;
	private String disEditLock;
	/**
	 * getNopassCount counts the rows whose matching column equals 'NOPASS'.
	 */
	private String disVerifyStatus;
	private String disDataDate;
	/**
	 * Task counts compare the matching column with INST_ID in JES_INST_AUTHORITY, so this value
	 * decides which users see the row in their counts.
	 */
	private String disBankId;
	private String disFlowId;
	/**
	 * Set to '已打包' when a report's rows are advanced and back to '待打包' by
	 * updateAccountDataForDelReport. unLockReportDataByReportId leaves it as it is.
	 */
	private String disFlowStatus;
	/**
	 * The mappers use the values 'generate' and 'report'. updateGeneratedReportData advances only
	 * rows still at 'generate', and both release paths return rows to 'generate'.
	 */
	private String disCurrStep;
	private String disCurrInst;
	private String disPreOptUser;
	private String disPreOptDate;
	/**
	 * Passed as a filter to the findGenerateReport family of queries.
	 */
	private String disPreStep;
	private String disCreateUser;
	private String disCreateDate;
	private String disModifyUser;
	private String disModifyDate;
	public String getDataDate() {
		return dataDate;
	}
	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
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
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getOpenDealChannek() {
		// The accessor pair keeps the field's spelling, so any property or result mapping must use
		// openDealChannek exactly as written.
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
	public String getDisFlowId() {
		return disFlowId;
	}
	public void setDisFlowId(String disFlowId) {
		this.disFlowId = disFlowId;
	}
	public String getDisFlowStatus() {
		return disFlowStatus;
	}
	public void setDisFlowStatus(String disFlowStatus) {
		this.disFlowStatus = disFlowStatus;
	}
	public String getDisCurrStep() {
		return disCurrStep;
	}
	/**
	 * Stores any string, null included, with no check against the step values the mappers use.
	 */
	public void setDisCurrStep(String disCurrStep) {
		this.disCurrStep = disCurrStep;
	}
	public String getDisCurrInst() {
		return disCurrInst;
	}
	public void setDisCurrInst(String disCurrInst) {
		this.disCurrInst = disCurrInst;
	}
	public String getDisPreOptUser() {
		return disPreOptUser;
	}
	public void setDisPreOptUser(String disPreOptUser) {
		this.disPreOptUser = disPreOptUser;
	}
	public String getDisPreOptDate() {
		return disPreOptDate;
	}
	public void setDisPreOptDate(String disPreOptDate) {
		this.disPreOptDate = disPreOptDate;
	}
	public String getDisPreStep() {
		return disPreStep;
	}
	public void setDisPreStep(String disPreStep) {
		this.disPreStep = disPreStep;
	}
	public String getDisCreateUser() {
		return disCreateUser;
	}
	public void setDisCreateUser(String disCreateUser) {
		this.disCreateUser = disCreateUser;
	}
	public String getDisCreateDate() {
		return disCreateDate;
	}
	public void setDisCreateDate(String disCreateDate) {
		this.disCreateDate = disCreateDate;
	}
	public String getDisModifyUser() {
		return disModifyUser;
	}
	public void setDisModifyUser(String disModifyUser) {
		this.disModifyUser = disModifyUser;
	}
	public String getDisModifyDate() {
		return disModifyDate;
	}
	/**
	 * Like every setter here, it stores the value as given, with no validation or trimming.
	 */
	public void setDisModifyDate(String disModifyDate) {
		this.disModifyDate = disModifyDate;
	}
}
