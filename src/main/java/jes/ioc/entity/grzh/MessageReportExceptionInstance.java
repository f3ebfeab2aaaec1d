/*
 * Holds one record as 45 private String fields, read and written through plain getters and
 * setters. setMessageReportExceptionInstance fills all of them at once: it splits a delimited
 * string and assigns the tokens to fields by position. toString reverses this by joining every
 * field value with "|". Both methods walk the same getDeclaredFields array of this class only, so
 * the field declarations here define the record layout and inherited MessageReport fields are not
 * part of it. clone returns a copy produced by super.clone.
 */
package jes.ioc.entity.grzh;

import java.lang.reflect.Field;

import jes.utils.StringUtils;

/**
 * <code>MessageReportExceptionInstance</code> 接收人行司法协助异常查询结果
 */
public class MessageReportExceptionInstance extends MessageReport implements Cloneable
{
	/**
	 * Leaves every field null, so until values are set toString emits only 44 bare "|" separators.
	 */
	public MessageReportExceptionInstance() {}

	/**
	 * Declaration order is the record layout: depositName takes token 0 and each following field
	 * the next index. Inserting, removing or reordering a field here shifts every later position
	 * and changes the token count that callers must supply.
	 */
	private String depositName; // 客户名称
	private String depositIdentityType; // 证件类型
	private String depositCardId; // 证件号码
	private String identityCardExpireDate; // 证件有效期
	private String identityOfficeArea; // 证件发证机关所在地
	private String depositType; // 客户类型
	private String depositNation; // 国籍
	private String depositSex; // 性别
	private String depositPost; // 职业
	private String depositAddress; // 通讯地址
	private String depositPhone; // 客户电话
	private String agentName; // 授权人名称
	private String agentIdentityType; // 授权人证件类型
	private String agentCardId; // 授权人证件号码
	private String agentNation; // 授权人国籍
	private String agentPhone; // 授权人电话
	private String bankId; // 金融机构编码
	private String accountId; // 账号
	private String accountVariety; // 账户币种
	private String cardId; // 卡内部识别号
	private String cardExpireDate; // 卡有效期
	private String accountMedium; // 账户介质
	private String cardEndDate; // 卡注销日期
	private String cardStatus; // 卡状态
	private String accountType; // 账户类别
	private String bindingIAccountId; // 绑定账号
	private String bindingIBankId; // 绑定金融机构编码
	private String accountStartDate; // 账户开立日期
	private String accountEndDate; // 账户注销日期
	private String accountStatus; // 账户状态
	private String currencyId; // 钞汇标志
	private String isSoldierSafe; // 是否军队安全单位
	private String isSocietySafe; // 是否社会安全网
	private String verifyResult; // 校验结果
	private String notVerifyReason; // 未检验原因
	private String disposalWay; // 处理方式
	private String infoType; // 信息类型
	private String openChannel; // 开户渠道
	private String remarkInfo; // 备注信息
	private String openDealChannek; // 开立交易渠道
	private String isJointAccount; // 是否联名账户
	private String openAreaCode; // 开立地区代码
	private String v4;
	private String v5;
	/**
	 * Last of the 45 fields, so it maps to token index 44. Every field must stay a String, because
	 * toString casts each value to String and setMessageReportExceptionInstance assigns String
	 * tokens.
	 */
	private String exceptionCode; // 异常查询结果代码

	/** @see #depositName */
	public String getDepositName()
	{
		return depositName;
	}

	/** @see #depositName */
	public void setDepositName(String depositName)
	{
		this.depositName = depositName;
	}

	/** @see #depositIdentityType */
	public String getDepositIdentityType()
	{
		return depositIdentityType;
	}

	/** @see #depositIdentityType */
	public void setDepositIdentityType(String depositIdentityType)
	{
		this.depositIdentityType = depositIdentityType;
	}

	/** @see #depositCardId */
	public String getDepositCardId()
	{
		return depositCardId;
	}

	/** @see #depositCardId */
	public void setDepositCardId(String depositCardId)
	{
		this.depositCardId = depositCardId;
	}

	/** @see #identityCardExpireDate */
	public String getIdentityCardExpireDate()
	{
		return identityCardExpireDate;
	}

	/** @see #identityCardExpireDate */
	public void setIdentityCardExpireDate(String identityCardExpireDate)
	{
		this.identityCardExpireDate = identityCardExpireDate;
	}

	/** @see #identityOfficeArea */
	public String getIdentityOfficeArea()
	{
		return identityOfficeArea;
	}

	/** @see #identityOfficeArea */
	public void setIdentityOfficeArea(String identityOfficeArea)
	{
		this.identityOfficeArea = identityOfficeArea;
	}

	/** @see #depositType */
	public String getDepositType()
	{
		return depositType;
	}

	/** @see #depositType */
	public void setDepositType(String depositType)
	{
		this.depositType = depositType;
	}

	/** @see #depositNation */
	public String getDepositNation()
	{
		return depositNation;
	}

	/** @see #depositNation */
	public void setDepositNation(String depositNation)
	{
		this.depositNation = depositNation;
	}

	/** @see #depositSex */
	public String getDepositSex()
	{
		return depositSex;
	}

	/** @see #depositSex */
	public void setDepositSex(String depositSex)
	{
		this.depositSex = depositSex;
	}

	/** @see #depositPost */
	public String getDepositPost()
	{
		return depositPost;
	}

	/** @see #depositPost */
	public void setDepositPost(String depositPost)
	{
		this.depositPost = depositPost;
	}

	/** @see #depositAddress */
	public String getDepositAddress()
	{
		return depositAddress;
	}

	/** @see #depositAddress */
	public void setDepositAddress(String depositAddress)
	{
		this.depositAddress = depositAddress;
	}

	/** @see #depositPhone */
	public String getDepositPhone()
	{
		return depositPhone;
	}

	/** @see #depositPhone */
	public void setDepositPhone(String depositPhone)
	{
		this.depositPhone = depositPhone;
	}

	/** @see #agentName */
	public String getAgentName()
	{
		return agentName;
	}

	/** @see #agentName */
	public void setAgentName(String agentName)
	{
		this.agentName = agentName;
	}

	/** @see #agentIdentityType */
	public String getAgentIdentityType()
	{
		return agentIdentityType;
	}

	/** @see #agentIdentityType */
	public void setAgentIdentityType(String agentIdentityType)
	{
		this.agentIdentityType = agentIdentityType;
	}

	/** @see #agentCardId */
	public String getAgentCardId()
	{
		return agentCardId;
	}

	/** @see #agentCardId */
	public void setAgentCardId(String agentCardId)
	{
		this.agentCardId = agentCardId;
	}

	/** @see #agentNation */
	public String getAgentNation()
	{
		return agentNation;
	}

	/** @see #agentNation */
	public void setAgentNation(String agentNation)
	{
		this.agentNation = agentNation;
	}

	/** @see #agentPhone */
	public String getAgentPhone()
	{
		return agentPhone;
	}

	/** @see #agentPhone */
	public void setAgentPhone(String agentPhone)
	{
		this.agentPhone = agentPhone;
	}

	/** @see #bankId */
	public String getBankId()
	{
		return bankId;
	}

	/** @see #bankId */
	public void setBankId(String bankId)
	{
		this.bankId = bankId;
	}

	/** @see #accountId */
	public String getAccountId()
	{
		return accountId;
	}

	/** @see #accountId */
	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}

	/** @see #accountVariety */
	public String getAccountVariety()
	{
		return accountVariety;
	}

	/** @see #accountVariety */
	public void setAccountVariety(String accountVariety)
	{
		this.accountVariety = accountVariety;
	}

	/** @see #cardId */
	public String getCardId()
	{
		return cardId;
	}

	/** @see #cardId */
	public void setCardId(String cardId)
	{
		this.cardId = cardId;
	}

	/** @see #cardExpireDate */
	public String getCardExpireDate()
	{
		return cardExpireDate;
	}

	/** @see #cardExpireDate */
	public void setCardExpireDate(String cardExpireDate)
	{
		this.cardExpireDate = cardExpireDate;
	}

	/** @see #accountMedium */
	public String getAccountMedium()
	{
		return accountMedium;
	}

	/** @see #accountMedium */
	public void setAccountMedium(String accountMedium)
	{
		this.accountMedium = accountMedium;
	}

	/** @see #cardEndDate */
	public String getCardEndDate()
	{
		return cardEndDate;
	}

	/** @see #cardEndDate */
	public void setCardEndDate(String cardEndDate)
	{
		this.cardEndDate = cardEndDate;
	}

	/** @see #cardStatus */
	public String getCardStatus()
	{
		return cardStatus;
	}

	/** @see #cardStatus */
	public void setCardStatus(String cardStatus)
	{
		this.cardStatus = cardStatus;
	}

	/** @see #accountType */
	public String getAccountType()
	{
		return accountType;
	}

	/** @see #accountType */
	public void setAccountType(String accountType)
	{
		this.accountType = accountType;
	}

	/** @see #bindingIAccountId */
	public String getBindingIAccountId()
	{
		return bindingIAccountId;
	}

	/** @see #bindingIAccountId */
	public void setBindingIAccountId(String bindingIAccountId)
	{
		this.bindingIAccountId = bindingIAccountId;
	}

	/** @see #bindingIBankId */
	public String getBindingIBankId()
	{
		return bindingIBankId;
	}

	/** @see #bindingIBankId */
	public void setBindingIBankId(String bindingIBankId)
	{
		this.bindingIBankId = bindingIBankId;
	}

	/** @see #accountStartDate */
	public String getAccountStartDate()
	{
		return accountStartDate;
	}

	/** @see #accountStartDate */
	public void setAccountStartDate(String accountStartDate)
	{
		this.accountStartDate = accountStartDate;
	}

	/** @see #accountEndDate */
	public String getAccountEndDate()
	{
		return accountEndDate;
	}

	/** @see #accountEndDate */
	public void setAccountEndDate(String accountEndDate)
	{
		this.accountEndDate = accountEndDate;
	}

	/** @see #accountStatus */
	public String getAccountStatus()
	{
		return accountStatus;
	}

	/** @see #accountStatus */
	public void setAccountStatus(String accountStatus)
	{
		this.accountStatus = accountStatus;
	}

	/** @see #currencyId */
	public String getCurrencyId()
	{
		return currencyId;
	}

	/** @see #currencyId */
	public void setCurrencyId(String currencyId)
	{
		this.currencyId = currencyId;
	}

	/** @see #isSoldierSafe */
	public String getIsSoldierSafe()
	{
		return isSoldierSafe;
	}

	/** @see #isSoldierSafe */
	public void setIsSoldierSafe(String isSoldierSafe)
	{
		this.isSoldierSafe = isSoldierSafe;
	}

	/** @see #isSocietySafe */
	public String getIsSocietySafe()
	{
		return isSocietySafe;
	}

	/** @see #isSocietySafe */
	public void setIsSocietySafe(String isSocietySafe)
	{
		this.isSocietySafe = isSocietySafe;
	}

	/** @see #verifyResult */
	public String getVerifyResult()
	{
		return verifyResult;
	}

	/** @see #verifyResult */
	public void setVerifyResult(String verifyResult)
	{
		this.verifyResult = verifyResult;
	}

	/** @see #notVerifyReason */
	public String getNotVerifyReason()
	{
		return notVerifyReason;
	}

	/** @see #notVerifyReason */
	public void setNotVerifyReason(String notVerifyReason)
	{
		this.notVerifyReason = notVerifyReason;
	}

	/** @see #disposalWay */
	public String getDisposalWay()
	{
		return disposalWay;
	}

	/** @see #disposalWay */
	public void setDisposalWay(String disposalWay)
	{
		this.disposalWay = disposalWay;
	}

	/** @see #infoType */
	public String getInfoType()
	{
		return infoType;
	}

	/** @see #infoType */
	public void setInfoType(String infoType)
	{
		this.infoType = infoType;
	}

	/** @see #openChannel */
	public String getOpenChannel()
	{
		return openChannel;
	}

	/** @see #openChannel */
	public void setOpenChannel(String openChannel)
	{
		this.openChannel = openChannel;
	}

	/** @see #remarkInfo */
	public String getRemarkInfo()
	{
		return remarkInfo;
	}

	/** @see #remarkInfo */
	public void setRemarkInfo(String remarkInfo)
	{
		this.remarkInfo = remarkInfo;
	}

	/** @see #openDealChannek */
	public String getOpenDealChannek()
	{
		return openDealChannek;
	}

	/** @see #openDealChannek */
	public void setOpenDealChannek(String openDealChannek)
	{
		this.openDealChannek = openDealChannek;
	}

	/** @see #isJointAccount */
	public String getIsJointAccount()
	{
		return isJointAccount;
	}

	/** @see #isJointAccount */
	public void setIsJointAccount(String isJointAccount)
	{
		this.isJointAccount = isJointAccount;
	}

	/** @see #openAreaCode */
	public String getOpenAreaCode()
	{
		return openAreaCode;
	}

	/** @see #openAreaCode */
	public void setOpenAreaCode(String openAreaCode)
	{
		this.openAreaCode = openAreaCode;
	}

	/** @see #v4 */
	public String getV4()
	{
		return v4;
	}

	/** @see #v4 */
	public void setV4(String v4)
	{
		this.v4 = v4;
	}

	/** @see #v5 */
	public String getV5()
	{
		return v5;
	}

	/** @see #v5 */
	public void setV5(String v5)
	{
		this.v5 = v5;
	}

	/** @see #exceptionCode */
	public String getExceptionCode()
	{
		return exceptionCode;
	}

	/** @see #exceptionCode */
	public void setExceptionCode(String exceptionCode)
	{
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Returns the result of super.clone cast to this type. These fields hold immutable Strings and
	 * the setters replace references, so later setter calls on the copy do not alter the
	 * original's values.
	 */
	@Override
	public MessageReportExceptionInstance clone()
	{
		MessageReportExceptionInstance messageReportExceptionInstance = null;
		try
		{
			messageReportExceptionInstance = (MessageReportExceptionInstance) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// On CloneNotSupportedException only a stack trace is printed and the method returns
			// null, so callers get null rather than an exception.
			e.printStackTrace();
		}

		return messageReportExceptionInstance;
	}

	/**
	 * Assigns the split tokens of dataStr to the fields by index and returns true. When the token
	 * count differs from the field count, it returns false without touching any field. Example: a
	 * split yielding 45 tokens sets depositName from token 0 through exceptionCode from token 44,
	 * while 44 tokens returns false.
	 */
	public Boolean setMessageReportExceptionInstance(String dataStr, String spec)
	{
		String[] datas = StringUtils.splitPreserveAllTokens(dataStr, spec);
		// Only fields declared in this class count; MessageReport's fields are neither counted nor
		// filled.
		Field[] fields = MessageReportExceptionInstance.class.getDeclaredFields();

		// The loop reads datas[i] for every field index, so without this check a shorter array
		// would throw ArrayIndexOutOfBoundsException.
		if (datas.length != fields.length)
		{
			return false;
		}

		for (int i = 0; i < fields.length; i++)
		{
			Field field = fields[i];

			field.setAccessible(true);
			try
			{
				// A failing assignment prints its stack trace and the loop moves on, so the method
				// can still return true with that field left at its earlier value.
				field.set(this, datas[i]);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Builds the pipe-joined form: each field value in declaration order, followed by "|", with
	 * null written as empty. Example: depositName "A", exceptionCode "E" and all others null gives
	 * "A", then 44 separators, then "E".
	 */
	public String toString()
	{
		StringBuilder target = new StringBuilder();
		// Uses the same reflective field array as the parser, so token i of this output holds the
		// field that token i of the parser's input sets.
		Field[] fields = MessageReportExceptionInstance.class.getDeclaredFields();

		for (Field field : fields)
		{
			field.setAccessible(true);
			try
			{
				// The cast assumes every declared field is a String; a field of another type would
				// throw ClassCastException, which the catches below do not handle.
				String data = (String) field.get(this);

				// Null becomes empty, so each field keeps its slot without the text "null".
				data = data == null ? "" : data;

				target.append(data + "|");
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

		// Drops the separator appended after the last field, so 45 fields yield 44 separators.
		target.deleteCharAt(target.length() - 1);

		return target.toString();
	}
}
