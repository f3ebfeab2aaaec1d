/*
 * Builds side-by-side data for comparing account records with their cards and customers across
 * versions. Each public method loads one or two account rows through ComparerMapper, then the card
 * and customer rows tied to each row by a string key: version, data date, bank, account, account
 * variety and info type joined with underscores. Before returning, coded fields on every loaded
 * row are overwritten in place with display values by getDictValue, which reads
 * DictionaryService's cache. Results come back as HashMaps under fixed string keys; the first two
 * methods put null under the history keys when the second side is missing.
 */
package jes.ioc.s.grzh;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.grzh.ComparerMapper;
import jes.ioc.entity.grzh.Account;
import jes.ioc.entity.grzh.AccountHistory;
import jes.ioc.entity.grzh.Card;
import jes.ioc.entity.grzh.CardHistory;
import jes.ioc.entity.grzh.Customer;
import jes.ioc.entity.grzh.CustomerHistory;
import jes.subsystem.s.DictionaryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ComparerService {
    /**
     * Runs every query here; all three public methods depend on it for account, card and customer
     * rows.
     */
    @Autowired
    private ComparerMapper comparerMapper;
    @Autowired
    private FeedBackMessageService feedBackMessageService;
    /**
     * Source of the cached code tables read by getDictValue.
     */
    @Autowired
    private DictionaryService dictionaryService;

    /**
     * Maps a code to its display value: the cache for the given type maps each code to an entry
     * map, and that entry's "value" is returned. A code with no entry comes back unchanged, so an
     * unknown code such as "X9" is shown as "X9" rather than blanked; an entry without a "value"
     * key yields null.
     */
    private String getDictValue(String type, String code) {
        Map<String, String> dict = dictionaryService.getDictMapFromCache(type).get(code);
        if (null == dict)
            return code;
        return dict.get("value");
    }

    /**
     * Compares the first two account history rows returned for one account key by
     * getAuditAccountHistorys, the first on the "account" side and the second on the
     * "accountHistory" side. Which rows come first depends on that query's ordering; rows past the
     * second are ignored.
     */
    public Map<String, Object> getAuditComparedData(String bankId, String dataDate, String accountId,
            String accountVariety, String infoType) {
        List<AccountHistory> m = comparerMapper.getAuditAccountHistorys(bankId, dataDate, accountId, accountVariety,
                infoType);
        // With zero or one row there is nothing to compare, so all six keys are still put with
        // null values; callers get the same key set either way and must check for null.
        if (m.size() < 2) {
            Map<String, Object> result = new HashMap<>();
            result.put("account", null);
            result.put("cards", null);
            result.put("customers", null);
            result.put("accountHistory", null);
            result.put("cardsHistory", null);
            result.put("customersHistory", null);
            return result;
        }

        // Each translation below replaces a code on the row itself, so from here on the row's
        // fields hold display text, not the codes the mapper returned.
        AccountHistory mV1 = m.get(0);
        mV1.setAccountVariety(getDictValue("ACCOUNT_VARIETY", mV1.getAccountVariety()));
        // Agent identity type and nation reuse the customer DEPOSIT_ tables, so the same code
        // reads the same on agent and customer fields.
        mV1.setAgentIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", mV1.getAgentIdentityType()));
        mV1.setAgentNation(getDictValue("DEPOSIT_NATION", mV1.getAgentNation()));
        mV1.setAccountType(getDictValue("ACCOUNT_TYPE", mV1.getAccountType()));
        mV1.setAccountStatus(getDictValue("ACCOUNT_STATUS", mV1.getAccountStatus()));
        mV1.setCurrencyId(getDictValue("CURRENCY_ID", mV1.getCurrencyId()));
        mV1.setVerifyResult(getDictValue("VERIFY_RESULT", mV1.getVerifyResult()));
        mV1.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", mV1.getNotVerifyReason()));
        mV1.setDisposalWay(getDictValue("DISPOSAL_WAY", mV1.getDisposalWay()));
        mV1.setInfoType(getDictValue("INFO_TYPE", mV1.getInfoType()));
        mV1.setOpenChannel(getDictValue("OPEN_CHANNEL", mV1.getOpenChannel()));
        // Key format is version_dataDate_bankId_accountId_accountVariety_infoType; for version
        // "3", date "D", bank "B", account "A", variety "V" and info "I" it is "3_D_B_A_V_I". The
        // raw accountVariety and infoType arguments are used, because mV1's own fields were
        // already translated above and would put display text into the key.
        String historyId = mV1.getVersion() + "_" + dataDate + "_" + bankId + "_" + accountId + "_" + accountVariety
                + "_" + infoType;
        // The id starts with the version, so the second side below builds its own id for its
        // cards and customers.
        List<CardHistory> cV1 = comparerMapper.getCardHistory(historyId, mV1.getVersion());
        for (CardHistory card : cV1) {
            // cardType is translated with the CARD_VARIETY table, and the IsSocietySafe,
            // IsSoldierSafe and IsMainCard flags all share the TRUE_FALSE table.
            card.setCardType(getDictValue("CARD_VARIETY", card.getCardType()));
            card.setCardStatus(getDictValue("CARD_STATUS", card.getCardStatus()));
            card.setIsSocietySafe(getDictValue("TRUE_FALSE", card.getIsSocietySafe()));
            card.setIsSoldierSafe(getDictValue("TRUE_FALSE", card.getIsSoldierSafe()));
            card.setAccountMedium(getDictValue("ACCOUNT_MEDIUM", card.getAccountMedium()));
            card.setIsMainCard(getDictValue("TRUE_FALSE", card.getIsMainCard()));
        }
        // Customers are fetched with the same key and version as the cards, so both lists belong
        // to the first row.
        List<CustomerHistory> pV1 = comparerMapper.getCustomerHistory(historyId, mV1.getVersion());
        for (CustomerHistory customer : pV1) {
            customer.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", customer.getDepositIdentityType()));
            customer.setDepositType(getDictValue("DEPOSIT_TYPE", customer.getDepositType()));
            customer.setDepositNation(getDictValue("DEPOSIT_NATION", customer.getDepositNation()));
            customer.setDepositSex(getDictValue("DEPOSIT_SEX", customer.getDepositSex()));
        }

        // The second row gets the identical translation, so both sides show the same kinds of
        // display text.
        AccountHistory mV2 = m.get(1);
        mV2.setAccountVariety(getDictValue("ACCOUNT_VARIETY", mV2.getAccountVariety()));
        mV2.setAgentIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", mV2.getAgentIdentityType()));
        mV2.setAgentNation(getDictValue("DEPOSIT_NATION", mV2.getAgentNation()));
        mV2.setAccountType(getDictValue("ACCOUNT_TYPE", mV2.getAccountType()));
        mV2.setAccountStatus(getDictValue("ACCOUNT_STATUS", mV2.getAccountStatus()));
        mV2.setCurrencyId(getDictValue("CURRENCY_ID", mV2.getCurrencyId()));
        mV2.setVerifyResult(getDictValue("VERIFY_RESULT", mV2.getVerifyResult()));
        mV2.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", mV2.getNotVerifyReason()));
        mV2.setDisposalWay(getDictValue("DISPOSAL_WAY", mV2.getDisposalWay()));
        mV2.setInfoType(getDictValue("INFO_TYPE", mV2.getInfoType()));
        mV2.setOpenChannel(getDictValue("OPEN_CHANNEL", mV2.getOpenChannel()));
        // Swaps only the leading version: the substring starting at the length of mV1's version
        // keeps "_D_B_A_V_I", and prefixing mV2's version "2" gives "2_D_B_A_V_I". This relies on
        // the version field, which no dictionary lookup touches, still matching the prefix built
        // above.
        historyId = mV2.getVersion() + historyId.substring(mV1.getVersion().length());
        List<CardHistory> cV2 = comparerMapper.getCardHistory(historyId, mV2.getVersion());
        for (CardHistory card : cV2) {
            card.setCardType(getDictValue("CARD_VARIETY", card.getCardType()));
            card.setCardStatus(getDictValue("CARD_STATUS", card.getCardStatus()));
            card.setIsSocietySafe(getDictValue("TRUE_FALSE", card.getIsSocietySafe()));
            card.setIsSoldierSafe(getDictValue("TRUE_FALSE", card.getIsSoldierSafe()));
            card.setAccountMedium(getDictValue("ACCOUNT_MEDIUM", card.getAccountMedium()));
            card.setIsMainCard(getDictValue("TRUE_FALSE", card.getIsMainCard()));
        }
        List<CustomerHistory> pV2 = comparerMapper.getCustomerHistory(historyId, mV2.getVersion());
        for (CustomerHistory customer : pV2) {
            customer.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", customer.getDepositIdentityType()));
            customer.setDepositType(getDictValue("DEPOSIT_TYPE", customer.getDepositType()));
            customer.setDepositNation(getDictValue("DEPOSIT_NATION", customer.getDepositNation()));
            customer.setDepositSex(getDictValue("DEPOSIT_SEX", customer.getDepositSex()));
        }
        // Uses the same six keys as getCurrentComparedData, with the first row on the plain keys
        // and the second on the History keys.
        Map<String, Object> result = new HashMap<>();
        result.put("account", mV1);
        result.put("cards", cV1);
        result.put("customers", pV1);
        result.put("accountHistory", mV2);
        result.put("cardsHistory", cV2);
        result.put("customersHistory", pV2);
        return result;

    }

    /**
     * Compares the live account, cards and customers for one key with the row returned by
     * getAccountHistory for that key, plus the cards and customers of that row's version. The live
     * side is loaded and translated first, so it is returned even when no history row exists.
     */
    public Map<String, Object> getCurrentComparedData(String bankId, String dataDate, String accountId,
            String accountVariety, String infoType) {
        // Current cards and customers are keyed without a version, e.g. "D_B_A_V_I"; the history
        // lookups below put the version and an underscore in front of this same string.
        String id = dataDate + "_" + bankId + "_" + accountId + "_" + accountVariety + "_" + infoType;
        // The account is dereferenced at once, so this method expects a current account row to
        // exist for the key.
        Account account = comparerMapper.getCurrentAccount(bankId, dataDate, accountId, accountVariety, infoType);
        account.setAccountVariety(getDictValue("ACCOUNT_VARIETY", account.getAccountVariety()));
        account.setAgentIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", account.getAgentIdentityType()));
        account.setAgentNation(getDictValue("DEPOSIT_NATION", account.getAgentNation()));
        account.setAccountType(getDictValue("ACCOUNT_TYPE", account.getAccountType()));
        account.setAccountStatus(getDictValue("ACCOUNT_STATUS", account.getAccountStatus()));
        account.setCurrencyId(getDictValue("CURRENCY_ID", account.getCurrencyId()));
        account.setVerifyResult(getDictValue("VERIFY_RESULT", account.getVerifyResult()));
        account.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", account.getNotVerifyReason()));
        account.setDisposalWay(getDictValue("DISPOSAL_WAY", account.getDisposalWay()));
        account.setInfoType(getDictValue("INFO_TYPE", account.getInfoType()));
        account.setOpenChannel(getDictValue("OPEN_CHANNEL", account.getOpenChannel()));

        List<Card> cards = comparerMapper.getCurrentCard(id);
        for (Card card : cards) {
            card.setCardType(getDictValue("CARD_VARIETY", card.getCardType()));
            card.setCardStatus(getDictValue("CARD_STATUS", card.getCardStatus()));
            card.setIsSocietySafe(getDictValue("TRUE_FALSE", card.getIsSocietySafe()));
            card.setIsSoldierSafe(getDictValue("TRUE_FALSE", card.getIsSoldierSafe()));
            card.setAccountMedium(getDictValue("ACCOUNT_MEDIUM", card.getAccountMedium()));
            card.setIsMainCard(getDictValue("TRUE_FALSE", card.getIsMainCard()));
        }

        List<Customer> customers = comparerMapper.getCurrentCustomer(id);
        for (Customer customer : customers) {

            customer.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", customer.getDepositIdentityType()));
            customer.setDepositType(getDictValue("DEPOSIT_TYPE", customer.getDepositType()));
            customer.setDepositNation(getDictValue("DEPOSIT_NATION", customer.getDepositNation()));
            customer.setDepositSex(getDictValue("DEPOSIT_SEX", customer.getDepositSex()));

        }

        AccountHistory accountHistory = comparerMapper.getAccountHistory(bankId, dataDate, accountId, accountVariety,
                infoType);
        // No history row: the live side is returned with the three history keys set to null,
        // keeping the key set of the full result.
        if (null == accountHistory) {
            Map<String, Object> result = new HashMap<>();
            result.put("account", account);
            result.put("cards", cards);
            result.put("customers", customers);
            result.put("accountHistory", null);
            result.put("cardsHistory", null);
            result.put("customersHistory", null);
            return result;
        }
        accountHistory.setAccountVariety(getDictValue("ACCOUNT_VARIETY", accountHistory.getAccountVariety()));
        accountHistory.setAgentIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", accountHistory.getAgentIdentityType()));
        accountHistory.setAgentNation(getDictValue("DEPOSIT_NATION", accountHistory.getAgentNation()));
        accountHistory.setAccountType(getDictValue("ACCOUNT_TYPE", accountHistory.getAccountType()));
        accountHistory.setAccountStatus(getDictValue("ACCOUNT_STATUS", accountHistory.getAccountStatus()));
        accountHistory.setCurrencyId(getDictValue("CURRENCY_ID", accountHistory.getCurrencyId()));
        accountHistory.setVerifyResult(getDictValue("VERIFY_RESULT", accountHistory.getVerifyResult()));
        accountHistory.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", accountHistory.getNotVerifyReason()));
        accountHistory.setDisposalWay(getDictValue("DISPOSAL_WAY", accountHistory.getDisposalWay()));
        accountHistory.setInfoType(getDictValue("INFO_TYPE", accountHistory.getInfoType()));
        accountHistory.setOpenChannel(getDictValue("OPEN_CHANNEL", accountHistory.getOpenChannel()));

        // For version "5" the key becomes "5_D_B_A_V_I", the same form getAuditComparedData
        // builds.
        List<CardHistory> cardHistory = comparerMapper.getCardHistory(accountHistory.getVersion() + "_" + id,
                accountHistory.getVersion());
        for (CardHistory card : cardHistory) {
            card.setCardType(getDictValue("CARD_VARIETY", card.getCardType()));
            card.setCardStatus(getDictValue("CARD_STATUS", card.getCardStatus()));
            card.setIsSocietySafe(getDictValue("TRUE_FALSE", card.getIsSocietySafe()));
            card.setIsSoldierSafe(getDictValue("TRUE_FALSE", card.getIsSoldierSafe()));
            card.setAccountMedium(getDictValue("ACCOUNT_MEDIUM", card.getAccountMedium()));
            card.setIsMainCard(getDictValue("TRUE_FALSE", card.getIsMainCard()));
        }

        List<CustomerHistory> customerHistory = comparerMapper.getCustomerHistory(accountHistory.getVersion() + "_" + id,
                accountHistory.getVersion());
        for (CustomerHistory customer : customerHistory) {
            customer.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", customer.getDepositIdentityType()));
            customer.setDepositType(getDictValue("DEPOSIT_TYPE", customer.getDepositType()));
            customer.setDepositNation(getDictValue("DEPOSIT_NATION", customer.getDepositNation()));
            customer.setDepositSex(getDictValue("DEPOSIT_SEX", customer.getDepositSex()));
        }

        Map<String, Object> result = new HashMap<>();
        result.put("account", account);
        result.put("cards", cards);
        result.put("customers", customers);
        result.put("accountHistory", accountHistory);
        result.put("cardsHistory", cardHistory);
        result.put("customersHistory", customerHistory);
        return result;
    }

    /**
     * Loads two history versions, each described by its own parameter map with keys version,
     * dataDate, bankId, accountId, accountVariety and infoType, so the two sides may even be
     * different accounts. A missing key becomes the text "null" inside the built id, because Java
     * string concatenation renders null that way.
     */
    public Map<String, Map<String, Object>> getHistoryComparedData(Map<String, String> params1,
            Map<String, String> params2) {
        String historyId1 = params1.get("version") + "_" + params1.get("dataDate") + "_" + params1.get("bankId") + "_"
                + params1.get("accountId") + "_" + params1.get("accountVariety") + "_" + params1.get("infoType");
        String historyId2 = params2.get("version") + "_" + params2.get("dataDate") + "_" + params2.get("bankId") + "_"
                + params2.get("accountId") + "_" + params2.get("accountVariety") + "_" + params2.get("infoType");

        // The result is nested rather than flat: "mV1" holds a map with V1-suffixed keys and "mV2"
        // one with V2-suffixed keys, unlike the six flat keys of the other two methods.
        Map<String, Map<String, Object>> returnMap = new HashMap<>();
        Map<String, Object> m1 = new HashMap<>();
        Map<String, Object> m2 = new HashMap<>();

        // The row is dereferenced at once, so each parameter map must name an existing history
        // row.
        AccountHistory accountHistoryV1 = comparerMapper.getAccountHistoryWithVersion(params1.get("version"),
                params1.get("bankId"), params1.get("dataDate"), params1.get("accountId"),
                params1.get("accountVariety"), params1.get("infoType"));
        accountHistoryV1.setAccountVariety(getDictValue("ACCOUNT_VARIETY", accountHistoryV1.getAccountVariety()));
        accountHistoryV1.setAgentIdentityType(
                getDictValue("DEPOSIT_IDENTITY_TYPE", accountHistoryV1.getAgentIdentityType()));
        accountHistoryV1.setAgentNation(getDictValue("DEPOSIT_NATION", accountHistoryV1.getAgentNation()));
        accountHistoryV1.setAccountType(getDictValue("ACCOUNT_TYPE", accountHistoryV1.getAccountType()));
        accountHistoryV1.setAccountStatus(getDictValue("ACCOUNT_STATUS", accountHistoryV1.getAccountStatus()));
        accountHistoryV1.setCurrencyId(getDictValue("CURRENCY_ID", accountHistoryV1.getCurrencyId()));
        accountHistoryV1.setVerifyResult(getDictValue("VERIFY_RESULT", accountHistoryV1.getVerifyResult()));
        accountHistoryV1.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", accountHistoryV1.getNotVerifyReason()));
        accountHistoryV1.setDisposalWay(getDictValue("DISPOSAL_WAY", accountHistoryV1.getDisposalWay()));
        accountHistoryV1.setInfoType(getDictValue("INFO_TYPE", accountHistoryV1.getInfoType()));
        accountHistoryV1.setOpenChannel(getDictValue("OPEN_CHANNEL", accountHistoryV1.getOpenChannel()));

        // Cards and customers are matched by the version read from params1, not from the loaded
        // row, so the id and the version argument agree by construction.
        List<CardHistory> cardHistoryV1 = comparerMapper.getCardHistory(historyId1, params1.get("version"));
        for (CardHistory card : cardHistoryV1) {
            card.setCardType(getDictValue("CARD_VARIETY", card.getCardType()));
            card.setCardStatus(getDictValue("CARD_STATUS", card.getCardStatus()));
            card.setIsSocietySafe(getDictValue("TRUE_FALSE", card.getIsSocietySafe()));
            card.setIsSoldierSafe(getDictValue("TRUE_FALSE", card.getIsSoldierSafe()));
            card.setAccountMedium(getDictValue("ACCOUNT_MEDIUM", card.getAccountMedium()));
            card.setIsMainCard(getDictValue("TRUE_FALSE", card.getIsMainCard()));
        }

        List<CustomerHistory> customerHistoryV1 = comparerMapper.getCustomerHistory(historyId1, params1.get("version"));
        for (CustomerHistory customer : customerHistoryV1) {
            customer.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", customer.getDepositIdentityType()));
            customer.setDepositType(getDictValue("DEPOSIT_TYPE", customer.getDepositType()));
            customer.setDepositNation(getDictValue("DEPOSIT_NATION", customer.getDepositNation()));
            customer.setDepositSex(getDictValue("DEPOSIT_SEX", customer.getDepositSex()));
        }

        m1.put("accountHistoryV1", accountHistoryV1);
        m1.put("cardsHistoryV1", cardHistoryV1);
        m1.put("customersHistoryV1", customerHistoryV1);

        // The second side repeats the first step for step from params2; the sides share nothing
        // but the dictionary cache.
        AccountHistory accountHistoryV2 = comparerMapper.getAccountHistoryWithVersion(params2.get("version"),
                params2.get("bankId"), params2.get("dataDate"), params2.get("accountId"),
                params2.get("accountVariety"), params2.get("infoType"));
        accountHistoryV2.setAccountVariety(getDictValue("ACCOUNT_VARIETY", accountHistoryV2.getAccountVariety()));
        accountHistoryV2.setAgentIdentityType(
                getDictValue("DEPOSIT_IDENTITY_TYPE", accountHistoryV2.getAgentIdentityType()));
        accountHistoryV2.setAgentNation(getDictValue("DEPOSIT_NATION", accountHistoryV2.getAgentNation()));
        accountHistoryV2.setAccountType(getDictValue("ACCOUNT_TYPE", accountHistoryV2.getAccountType()));
        accountHistoryV2.setAccountStatus(getDictValue("ACCOUNT_STATUS", accountHistoryV2.getAccountStatus()));
        accountHistoryV2.setCurrencyId(getDictValue("CURRENCY_ID", accountHistoryV2.getCurrencyId()));
        accountHistoryV2.setVerifyResult(getDictValue("VERIFY_RESULT", accountHistoryV2.getVerifyResult()));
        accountHistoryV2.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", accountHistoryV2.getNotVerifyReason()));
        accountHistoryV2.setDisposalWay(getDictValue("DISPOSAL_WAY", accountHistoryV2.getDisposalWay()));
        accountHistoryV2.setInfoType(getDictValue("INFO_TYPE", accountHistoryV2.getInfoType()));
        accountHistoryV2.setOpenChannel(getDictValue("OPEN_CHANNEL", accountHistoryV2.getOpenChannel()));

        List<CardHistory> cardHistoryV2 = comparerMapper.getCardHistory(historyId2, params2.get("version"));
        for (CardHistory card : cardHistoryV2) {
            card.setCardType(getDictValue("CARD_VARIETY", card.getCardType()));
            card.setCardStatus(getDictValue("CARD_STATUS", card.getCardStatus()));
            card.setIsSocietySafe(getDictValue("TRUE_FALSE", card.getIsSocietySafe()));
            card.setIsSoldierSafe(getDictValue("TRUE_FALSE", card.getIsSoldierSafe()));
            card.setAccountMedium(getDictValue("ACCOUNT_MEDIUM", card.getAccountMedium()));
            card.setIsMainCard(getDictValue("TRUE_FALSE", card.getIsMainCard()));
        }

        List<CustomerHistory> customerHistoryV2 = comparerMapper.getCustomerHistory(historyId2, params2.get("version"));
        for (CustomerHistory customer : customerHistoryV2) {
            customer.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", customer.getDepositIdentityType()));
            customer.setDepositType(getDictValue("DEPOSIT_TYPE", customer.getDepositType()));
            customer.setDepositNation(getDictValue("DEPOSIT_NATION", customer.getDepositNation()));
            customer.setDepositSex(getDictValue("DEPOSIT_SEX", customer.getDepositSex()));
        }

        m2.put("accountHistoryV2", accountHistoryV2);
        m2.put("cardsHistoryV2", cardHistoryV2);
        m2.put("customersHistoryV2", customerHistoryV2);

        returnMap.put("mV1", m1);
        returnMap.put("mV2", m2);

        return returnMap;
    }
}
