/*
 * Holds one account record as mutable String fields. It has only the implicit no-argument
 * constructor and does no validation, so callers fill it field by field through the setters and
 * read back exactly what they stored. The fields cover the account itself, its agent, its linked
 * first-class account, and a comparison result with its reason and disposal. The dis-prefixed
 * fields track download, editing, comparison and a step-based flow. Every getter returns its field
 * as is and every setter overwrites it without checks, so a field left unset reads as null. Unlike
 * Card and Customer in this package, the class does not implement Serializable.
 */
package jes.ioc.entity.grzh;

/**
 * Dates such as dataDate, accountStartDate and accountEndDate are plain strings, so nothing here
 * parses them or checks that the start date comes before the end date; any format or order rule
 * belongs to callers.
 */
public class AccountHistory {

	/**
	 * The class never assigns version or status itself and does not relate them to other fields,
	 * so a caller that needs a version number on a history row must set it explicitly.
	 */
	private String version;// 版本号
	private String status;// 状态标识
	private String dataDate;// 数据日期
	private String bankId;// 机构号
	private String customerId;// 客户号
	private String accountId;// 账户号
	private String accountVariety;// 账户种类
	private String agentName;// 代理人姓名
	private String agentIdentityType;// 代理人证件类型
	private String agentCardId;// 代理人证件号
	private String agentNation;// 代理人国籍
	private String agentPhone;// 代理人联系方式
	private String accountType;// 账户类型
	/**
	 * bindingIAccountId and bindingIBankId are separate fields, and the class does not require
	 * them to be set together; one can be filled while the other stays null.
	 */
	private String bindingIAccountId;// 绑定第一类账户账号
	private String bindingIBankId;// 绑定第一类账户开户机构
	private String accountStartDate;// 账户开始日期
	private String accountEndDate;// 账户结束日期
	private String accountStatus;// 账户状态
	private String currencyId;// 币种
	/**
	 * verifyResult, notVerifyReason and disposalWay are independent strings. Changing the result
	 * does not clear an earlier reason or disposal, so callers that reset a comparison must reset
	 * all three.
	 */
	private String verifyResult;// 比对结果
	private String notVerifyReason;// 未核对成功原因
	private String disposalWay;// 处置方式
	// 核心业务字段
	private String infoType;// 信息类型
	private String openChannel;// 开户渠道
	private String remarkInfo;// 备注信息
	/**
	 * The name openDealChannek is kept as written. Under JavaBeans naming, getOpenDealChannek and
	 * setOpenDealChannek expose a property of that same name, so renaming the accessors changes
	 * the property name that callers see.
	 */
	private String openDealChannek;// 开户操作渠道
	/**
	 * isJointAccount is a String, not a boolean, so its getter is getIsJointAccount rather than
	 * isJointAccount, and whatever yes/no encoding is stored comes from callers.
	 */
	private String isJointAccount;// 是否联名账户
	private String openAreaCode;// 开户地区代码
	// 非核心业务字段
	private String remark4;// 备注项4
	private String remark5;// 备注项5
	// 人行业务字段
	private String reportId;// 数据上报编号
	// 系统管理字段
	private String disUser;// 下载用户
	private String disOperateFlag;// 数据操作标志
	private String disDataFrom;// 数据来源
	/**
	 * disEditLock is only a stored value. Setting it locks nothing in this object, and every
	 * setter stays callable whatever it holds.
	 */
	private String disEditLock;// 编辑锁
	private String disVerifyStatus;// 比对状态
	/**
	 * disDataDate is separate from dataDate, so setting one leaves the other unchanged; a record
	 * can carry a business date and a download date that differ.
	 */
	private String disDataDate;// 下载数据日期
	private String disBankId;// 下载机构编号
	/**
	 * The flow fields hold the current step and instance next to the previous step, user and date.
	 * Nothing here copies current values into the previous ones, so callers that advance a step
	 * must update both groups themselves.
	 */
	private String disFlowId;// 流程编号
	private String disFlowStatus;// 流程状态
	private String disCurrStep;// 当前步骤
	private String disCurrInst;// 当前实例
	private String disPreOptUser;// 上一节点操作用户
	private String disPreOptDate;// 上一节点操作日期
	private String disPreStep;// 上一节点
	/**
	 * The create and modify user and date pairs are not filled on construction or by any setter,
	 * so audit values exist only if a caller writes them.
	 */
	private String disCreateUser;// 数据创建用户
	private String disCreateDate;// 数据创建日期
	private String disModifyUser;// 数据修改用户
	private String disModifyDate;// 数据修改日期

	/**
	 * This getter, like each one below, returns the stored reference directly, with no defaulting;
	 * a field that was never set returns null.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * This setter, like each one below, stores its argument unchanged and accepts null, empty or
	 * untrimmed text; a second call overwrites the first value.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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

	public String getOpenDealChannek() {
		return openDealChannek;
	}

	public void setOpenDealChannek(String openDealChannek) {
		this.openDealChannek = openDealChannek;
	}

	/**
	 * Returns the raw flag text, so testing it with equals against a literal is needed rather than
	 * treating it as a boolean.
	 */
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

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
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
	 * The lock value is returned as stored; reading it does not check or change any other field.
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

	/**
	 * The current-step getter returns only what was last set; it does not derive the step from
	 * disFlowStatus or disPreStep.
	 */
	public String getDisCurrStep() {
		return disCurrStep;
	}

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

	/**
	 * This is the last accessor; each field declared above has one getter and one setter in the
	 * same order as the declarations.
	 */
	public String getDisModifyDate() {
		return disModifyDate;
	}

	public void setDisModifyDate(String disModifyDate) {
		this.disModifyDate = disModifyDate;
	}

}
