/*
 * Carries one report record as forty-four String fields, each reached through an unchecked getter
 * and setter. hashCode and equals both cover all forty-four fields, so two reports are equal only
 * when every field matches, with null matching only null. toString turns the record into a single
 * pipe-separated line by reading every declared field through reflection and writing null as an
 * empty value. hashCode and equals list the fields by hand while toString finds them itself, so a
 * new field must be added to the first two explicitly, and toString requires it to be a String.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Instances are mutable, and every setter changes the hash code, so changing a field after the
 * object has been put in a HashSet or used as a HashMap key leaves the entry unreachable under its
 * new hash.
 */
public class MessageReport implements Serializable
{
    // Fields

    private String depositName;

    private String depositIdentityType;

    private String depositCardId;

    private String identityCardExpireDate;

    private String identityOfficeArea;

    private String depositType;

    private String depositNation;

    private String depositSex;

    private String depositPost;

    private String depositAddress;

    private String depositPhone;

    private String agentName;

    private String agentIdentityType;

    private String agentCardId;

    private String agentNation;

    private String agentPhone;

    private String bankId;

    private String accountId;

    private String accountVariety;

    private String cardId;

    private String cardExpireDate;

    private String accountMedium;

    private String cardEndDate;

    private String cardStatus;

    private String accountType;

    private String bindingIAccountId;

    private String bindingIBankId;

    private String accountStartDate;

    private String accountEndDate;

    private String accountStatus;

    private String currencyId;

    private String isSoldierSafe;

    private String isSocietySafe;

    private String verifyResult;

    private String notVerifyReason;

    private String disposalWay;

    private String infoType;

    private String openChannel;

    private String remarkInfo;
    private String openDealChannek;
    private String isJointAccount;
    private String openAreaCode;

	/**
	 * v4 and v5 are hashed, compared and printed exactly like the named fields, just before
	 * verifyResult in hashCode and equals.
	 */
	private String v4;

	private String v5;

	/**
	 * Each accessor pair below reads or replaces one field directly, with no trimming, copying or
	 * null check; a setter called with null makes toString print an empty value in that field's
	 * column.
	 */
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

	public String getIdentityCardExpireDate() {
		return identityCardExpireDate;
	}

	public void setIdentityCardExpireDate(String identityCardExpireDate) {
		this.identityCardExpireDate = identityCardExpireDate;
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

	public String getV4() {
		return v4;
	}

	public void setV4(String v4) {
		this.v4 = v4;
	}

	public String getV5() {
		return v5;
	}

	public void setV5(String v5) {
		this.v5 = v5;
	}

	@Override
	public int hashCode() {
		// Each field's String hash, or 0 for null, is added after the running result is multiplied
		// by 31, and int arithmetic wraps on overflow rather than failing. With only
		// accountEndDate set to a String whose hash is h and every other field null, the first
		// step gives 31 + h, which is then multiplied by 31 forty-three more times with nothing
		// added.
		final int prime = 31;
		// Starting at 1 means a report with every field null hashes to 31 to the 44th power
		// wrapped into an int, not to 0.
		int result = 1;
		result = prime * result + ((accountEndDate == null) ? 0 : accountEndDate.hashCode());
		result = prime * result + ((accountId == null) ? 0 : accountId.hashCode());
		result = prime * result + ((accountMedium == null) ? 0 : accountMedium.hashCode());
		result = prime * result + ((accountStartDate == null) ? 0 : accountStartDate.hashCode());
		result = prime * result + ((accountStatus == null) ? 0 : accountStatus.hashCode());
		result = prime * result + ((accountType == null) ? 0 : accountType.hashCode());
		result = prime * result + ((accountVariety == null) ? 0 : accountVariety.hashCode());
		result = prime * result + ((agentCardId == null) ? 0 : agentCardId.hashCode());
		result = prime * result + ((agentIdentityType == null) ? 0 : agentIdentityType.hashCode());
		result = prime * result + ((agentName == null) ? 0 : agentName.hashCode());
		result = prime * result + ((agentNation == null) ? 0 : agentNation.hashCode());
		result = prime * result + ((agentPhone == null) ? 0 : agentPhone.hashCode());
		result = prime * result + ((bankId == null) ? 0 : bankId.hashCode());
		result = prime * result + ((bindingIAccountId == null) ? 0 : bindingIAccountId.hashCode());
		result = prime * result + ((bindingIBankId == null) ? 0 : bindingIBankId.hashCode());
		result = prime * result + ((cardEndDate == null) ? 0 : cardEndDate.hashCode());
		result = prime * result + ((cardExpireDate == null) ? 0 : cardExpireDate.hashCode());
		result = prime * result + ((cardId == null) ? 0 : cardId.hashCode());
		result = prime * result + ((cardStatus == null) ? 0 : cardStatus.hashCode());
		result = prime * result + ((currencyId == null) ? 0 : currencyId.hashCode());
		result = prime * result + ((depositAddress == null) ? 0 : depositAddress.hashCode());
		result = prime * result + ((depositCardId == null) ? 0 : depositCardId.hashCode());
		result = prime * result + ((depositIdentityType == null) ? 0 : depositIdentityType.hashCode());
		result = prime * result + ((depositName == null) ? 0 : depositName.hashCode());
		result = prime * result + ((depositNation == null) ? 0 : depositNation.hashCode());
		result = prime * result + ((depositPhone == null) ? 0 : depositPhone.hashCode());
		result = prime * result + ((depositPost == null) ? 0 : depositPost.hashCode());
		result = prime * result + ((depositSex == null) ? 0 : depositSex.hashCode());
		result = prime * result + ((depositType == null) ? 0 : depositType.hashCode());
		result = prime * result + ((disposalWay == null) ? 0 : disposalWay.hashCode());
		result = prime * result + ((identityCardExpireDate == null) ? 0 : identityCardExpireDate.hashCode());
		result = prime * result + ((identityOfficeArea == null) ? 0 : identityOfficeArea.hashCode());
		result = prime * result + ((infoType == null) ? 0 : infoType.hashCode());
		result = prime * result + ((isSocietySafe == null) ? 0 : isSocietySafe.hashCode());
		result = prime * result + ((isSoldierSafe == null) ? 0 : isSoldierSafe.hashCode());
		result = prime * result + ((notVerifyReason == null) ? 0 : notVerifyReason.hashCode());
		result = prime * result + ((openChannel == null) ? 0 : openChannel.hashCode());
		result = prime * result + ((remarkInfo == null) ? 0 : remarkInfo.hashCode());
		// These three fields follow remarkInfo here and in equals rather than sitting in
		// alphabetical place; moving a line changes the hash values produced but not which reports
		// are equal.
		result = prime * result + ((openDealChannek == null) ? 0 : openDealChannek.hashCode());
		result = prime * result + ((isJointAccount == null) ? 0 : isJointAccount.hashCode());
		result = prime * result + ((openAreaCode == null) ? 0 : openAreaCode.hashCode());
		result = prime * result + ((v4 == null) ? 0 : v4.hashCode());
		result = prime * result + ((v5 == null) ? 0 : v5.hashCode());
		result = prime * result + ((verifyResult == null) ? 0 : verifyResult.hashCode());
		// The 44 fields folded here are exactly the ones equals compares, which keeps equal
		// reports at equal hash codes; a field added to one method and not the other breaks that
		// rule.
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference is equal without examining any field.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means an instance of a subclass is never
		// equal to a plain MessageReport, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail because the class check above already passed.
		MessageReport other = (MessageReport) obj;
		// Each block below treats two nulls as equal, null against non-null as unequal, and
		// otherwise uses the case-sensitive String.equals; the method returns false at the first
		// differing field, so later fields are not examined.
		if (accountEndDate == null) {
			if (other.accountEndDate != null)
				return false;
		} else if (!accountEndDate.equals(other.accountEndDate))
			return false;
		if (accountId == null) {
			if (other.accountId != null)
				return false;
		} else if (!accountId.equals(other.accountId))
			return false;
		if (accountMedium == null) {
			if (other.accountMedium != null)
				return false;
		} else if (!accountMedium.equals(other.accountMedium))
			return false;
		if (accountStartDate == null) {
			if (other.accountStartDate != null)
				return false;
		} else if (!accountStartDate.equals(other.accountStartDate))
			return false;
		if (accountStatus == null) {
			if (other.accountStatus != null)
				return false;
		} else if (!accountStatus.equals(other.accountStatus))
			return false;
		if (accountType == null) {
			if (other.accountType != null)
				return false;
		} else if (!accountType.equals(other.accountType))
			return false;
		if (accountVariety == null) {
			if (other.accountVariety != null)
				return false;
		} else if (!accountVariety.equals(other.accountVariety))
			return false;
		if (agentCardId == null) {
			if (other.agentCardId != null)
				return false;
		} else if (!agentCardId.equals(other.agentCardId))
			return false;
		if (agentIdentityType == null) {
			if (other.agentIdentityType != null)
				return false;
		} else if (!agentIdentityType.equals(other.agentIdentityType))
			return false;
		if (agentName == null) {
			if (other.agentName != null)
				return false;
		} else if (!agentName.equals(other.agentName))
			return false;
		if (agentNation == null) {
			if (other.agentNation != null)
				return false;
		} else if (!agentNation.equals(other.agentNation))
			return false;
		if (agentPhone == null) {
			if (other.agentPhone != null)
				return false;
		} else if (!agentPhone.equals(other.agentPhone))
			return false;
		if (bankId == null) {
			if (other.bankId != null)
				return false;
		} else if (!bankId.equals(other.bankId))
			return false;
		if (bindingIAccountId == null) {
			if (other.bindingIAccountId != null)
				return false;
		} else if (!bindingIAccountId.equals(other.bindingIAccountId))
			return false;
		if (bindingIBankId == null) {
			if (other.bindingIBankId != null)
				return false;
		} else if (!bindingIBankId.equals(other.bindingIBankId))
			return false;
		if (cardEndDate == null) {
			if (other.cardEndDate != null)
				return false;
		} else if (!cardEndDate.equals(other.cardEndDate))
			return false;
		if (cardExpireDate == null) {
			if (other.cardExpireDate != null)
				return false;
		} else if (!cardExpireDate.equals(other.cardExpireDate))
			return false;
		if (cardId == null) {
			if (other.cardId != null)
				return false;
		} else if (!cardId.equals(other.cardId))
			return false;
		if (cardStatus == null) {
			if (other.cardStatus != null)
				return false;
		} else if (!cardStatus.equals(other.cardStatus))
			return false;
		if (currencyId == null) {
			if (other.currencyId != null)
				return false;
		} else if (!currencyId.equals(other.currencyId))
			return false;
		if (depositAddress == null) {
			if (other.depositAddress != null)
				return false;
		} else if (!depositAddress.equals(other.depositAddress))
			return false;
		if (depositCardId == null) {
			if (other.depositCardId != null)
				return false;
		} else if (!depositCardId.equals(other.depositCardId))
			return false;
		if (depositIdentityType == null) {
			if (other.depositIdentityType != null)
				return false;
		} else if (!depositIdentityType.equals(other.depositIdentityType))
			return false;
		if (depositName == null) {
			if (other.depositName != null)
				return false;
		} else if (!depositName.equals(other.depositName))
			return false;
		if (depositNation == null) {
			if (other.depositNation != null)
				return false;
		} else if (!depositNation.equals(other.depositNation))
			return false;
		if (depositPhone == null) {
			if (other.depositPhone != null)
				return false;
		} else if (!depositPhone.equals(other.depositPhone))
			return false;
		if (depositPost == null) {
			if (other.depositPost != null)
				return false;
		} else if (!depositPost.equals(other.depositPost))
			return false;
		if (depositSex == null) {
			if (other.depositSex != null)
				return false;
		} else if (!depositSex.equals(other.depositSex))
			return false;
		if (depositType == null) {
			if (other.depositType != null)
				return false;
		} else if (!depositType.equals(other.depositType))
			return false;
		if (disposalWay == null) {
			if (other.disposalWay != null)
				return false;
		} else if (!disposalWay.equals(other.disposalWay))
			return false;
		if (identityCardExpireDate == null) {
			if (other.identityCardExpireDate != null)
				return false;
		} else if (!identityCardExpireDate.equals(other.identityCardExpireDate))
			return false;
		if (identityOfficeArea == null) {
			if (other.identityOfficeArea != null)
				return false;
		} else if (!identityOfficeArea.equals(other.identityOfficeArea))
			return false;
		if (infoType == null) {
			if (other.infoType != null)
				return false;
		} else if (!infoType.equals(other.infoType))
			return false;
		if (isSocietySafe == null) {
			if (other.isSocietySafe != null)
				return false;
		} else if (!isSocietySafe.equals(other.isSocietySafe))
			return false;
		if (isSoldierSafe == null) {
			if (other.isSoldierSafe != null)
				return false;
		} else if (!isSoldierSafe.equals(other.isSoldierSafe))
			return false;
		if (notVerifyReason == null) {
			if (other.notVerifyReason != null)
				return false;
		} else if (!notVerifyReason.equals(other.notVerifyReason))
			return false;
		if (openChannel == null) {
			if (other.openChannel != null)
				return false;
		} else if (!openChannel.equals(other.openChannel))
			return false;
		if (remarkInfo == null) {
			if (other.remarkInfo != null)
				return false;
		} else if (!remarkInfo.equals(other.remarkInfo))
			return false;
		if (openDealChannek == null) {
			if (other.openDealChannek != null)
				return false;
		} else if (!openDealChannek.equals(other.openDealChannek))
			return false;
		if (isJointAccount == null) {
			if (other.isJointAccount != null)
				return false;
		} else if (!isJointAccount.equals(other.isJointAccount))
			return false;
		if (openAreaCode == null) {
			if (other.openAreaCode != null)
				return false;
		} else if (!openAreaCode.equals(other.openAreaCode))
			return false;
		// v4 and v5 count toward equality like any other field, so two reports differing only
		// there are not equal.
		if (v4 == null) {
			if (other.v4 != null)
				return false;
		} else if (!v4.equals(other.v4))
			return false;
		if (v5 == null) {
			if (other.v5 != null)
				return false;
		} else if (!v5.equals(other.v5))
			return false;
		if (verifyResult == null) {
			if (other.verifyResult != null)
				return false;
		} else if (!verifyResult.equals(other.verifyResult))
			return false;
		// Reached only when all 44 field comparisons matched.
		return true;
	}

	@Override
	public String toString() {
		// Builds a pipe-separated line by reflection over the fields declared in MessageReport, so
		// adding or removing a field changes the number of values without touching this method.
		StringBuilder sb = new StringBuilder();
		// getDeclaredFields returns only fields declared in this class, not inherited ones, and
		// includes any static field; values appear in the order the returned array lists the
		// fields.
		for (Field f : MessageReport.class.getDeclaredFields()) {
			// The fields are private, so reflective access is switched on first; without it get
			// would throw IllegalAccessException.
			f.setAccessible(true);
			try {
				// The cast requires every declared field to be a String; a field of any other
				// type, static ones included, throws ClassCastException, which neither catch block
				// handles.
				String s  = (String) f.get(this);
				// Null becomes an empty value so the column is kept: fields a, null, b append a|,
				// | and b|, giving a||b|.
				if (s == null)	s = "";
				// A value that itself contains a pipe is appended unchanged and shifts every later
				// column for a reader splitting on the pipe.
				sb.append(s + "|");
			} catch (IllegalArgumentException e) {
				// On a reflection failure the stack trace is printed and that field is skipped
				// entirely, so the line has one value fewer rather than an empty one.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Removes the pipe left after the last value, turning a||b| into a||b; this needs at least
		// one value appended, since on an empty builder deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException.
		return sb.deleteCharAt(sb.length() - 1).toString();
	}

	/**
	 * These accessors for openDealChannek, isJointAccount and openAreaCode sit after toString but
	 * behave like the rest; their fields are already covered by hashCode, equals and toString.
	 */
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

}
