/*
 * Maintains a table that maps 12-digit bank codes to 14-digit institution codes, working through a
 * MyBatis mapper. It supports paged listing (with status codes translated through the dictionary
 * cache), lookup, delete, add and edit. It also generates a report from the table and runs a
 * scanner that updates and inserts rows from account data. Add and edit stamp the current login
 * user and time, set the status from the length of the 14-digit code, and report the outcome as a
 * "success" entry in a string map instead of throwing.
 */
package jes.ioc.s.grzh;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.grzh.BankCodeMappingMapper;
import jes.ioc.entity.grzh.BankCodeMapping;
import jes.ioc.util.grzh.GenerateReportUtil;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.s.DictionaryService;
import jes.utils.DateUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BankCodeMappingService {
	@Autowired
	private BankCodeMappingMapper bankCodeMappingMapper;
	@Autowired
	private InstMapper instMapper;
	@Autowired
	private MessageReportService messageReportService;

	@Autowired
	private DictionaryService dictionaryService;

	/**
	 * Returns the "value" field of the dictionary entry for the key, or the key itself when the
	 * cached type has no entry, so unknown codes pass through unchanged.
	 */
	private String getDictValue(String dictType, String key) {
		Map<String, Map<String, String>> dicts = dictionaryService.getDictMapFromCache(dictType);
		Map<String, String> node = dicts.get(key);
		if (null == node) {
			return key;
		}
		return node.get("value");
	}

	private static final Logger logger = Logger
			.getLogger(BankCodeMappingService.class);

	/**
	 * 分页查询银行代码映射列表
	 * 
	 * @param offset
	 * @param limit
	 * @return
	 */
	public Map<String, Object> getBankCodeMappingDataList(int offset, int limit) {
		Map<String, Object> m = new HashMap<String, Object>();
		List<BankCodeMapping> bankCodeMappingList = bankCodeMappingMapper
				.getBankCodeMappingList(new RowBounds(offset, limit));
		// Status is overwritten on the returned entities in place, so callers receive display text
		// rather than the stored code.
		for (BankCodeMapping bm : bankCodeMappingList) {
			// 代码转换
			bm.setStatus(getDictValue("BANKCODEMAPPING_STATUS", bm.getStatus()));
		}
		// The total counts all rows regardless of offset and limit, so a pager can work out the
		// number of pages.
		int total = bankCodeMappingMapper.countBankCodeMappingList();

		m.put("list", bankCodeMappingList);
		m.put("total", total);
		return m;
	}

	/**
	 * 删除银行代码映射
	 * 
	 * @param bankcode12
	 * @return
	 */
	public int removeBankCodeMapping(String bankcode12) {

		return bankCodeMappingMapper
				.removeBankCodeMappingByBankcode12(bankcode12);
	}

	/**
	 * 按12位银行代码查询映射
	 * 
	 * @param bankcode12
	 * @return
	 */
	public BankCodeMapping getBankCodeMappingByBankcode12(String bankcode12) {
		return bankCodeMappingMapper.getBankCodeMappingByBankcode12(bankcode12);

	}

	/**
	 * 编辑银行代码映射
	 * 
	 * @param cm
	 * @return
	 */
	public Map<String, String> editBankCodeMapping(BankCodeMapping cm) {
		Map<String, String> m = new HashMap<String, String>();
		int i = 0;

		// This runs outside the try, so a failure to get the login propagates instead of being
		// reported as "exception".
		String userId = LoginManager.getLogin().getUserId();
		String now = DateUtil.getNowTime();
		try {
			cm.setLastModifyTime(now);
			cm.setModifier(userId);
			cm.setStatus("01");

			// 14位金融机构代码齐全时,状态置为05
			if (cm.getBankcode14().length() == 14) {
				cm.setStatus("05");
			}

			i = bankCodeMappingMapper.updateBankCodeMapping(cm);
			// A row count other than 0 or 1 leaves the map with no "success" entry.
			if (i == 1) {
				m.put("success", "true");
			} else if (i == 0) {
				m.put("success", "false");

			}
		} catch (Exception e) {
			logger.error("", e);
			m.put("success", "exception");
		}
		return m;

	}

	/**
	 * 添加银行代码映射
	 * 
	 * @param cm
	 * @return
	 */
	public Map<String, String> addBankCodeMapping(BankCodeMapping cm) {
		Map<String, String> m = new HashMap<String, String>();
		int i = 0;

		String userId = LoginManager.getLogin().getUserId();
		String now = DateUtil.getNowTime();
		try {
			String bankcode12 = cm.getBankcode12();
			BankCodeMapping bkm = bankCodeMappingMapper
					.getBankCodeMappingByBankcode12(bankcode12);
			// A duplicate 12-digit code returns "isExitId" before anything is stamped or inserted.
			if (bkm != null) {
				m.put("success", "isExitId");
				return m;
			}
			cm.setCreateTime(now);
			cm.setCreater(userId);
			cm.setStatus("01");

			// 14位金融机构代码齐全时,状态置为05
			if (cm.getBankcode14().length() == 14) {
				cm.setStatus("05");
			}

			i = bankCodeMappingMapper.addBankCodeMapping(cm);
			if (i == 1) {
				m.put("success", "true");
			} else if (i == 0) {
				m.put("success", "false");

			}
		} catch (Exception e) {
			logger.error("", e);
			m.put("success", "exception");
		}
		return m;

	}

	/**
	 * 银行代码映射报文生成
	 * 
	 * @return
	 */
	public String generateBankCodeMappingDataList() {
		try {

			// The second argument is the default used when the key is unset. The value must still
			// be non-null and exactly 14 characters long before the report runs.
			String organizationCode = JesConfig.getConfigValue(
					"GRZH.ORGANIZATION_CODE", "C1010211000012");
			if (organizationCode == null) {
				return "同步 发送失败,金融机构编码未配置";
			}
			if (organizationCode.length() != 14) {
				return "同步 发送失败,金融机构编码不是14位..";
			}
			GenerateReportUtil util = new GenerateReportUtil();
			int generateSize = util.generateBankCodeMappingReport(
					organizationCode, "cams01000101", bankCodeMappingMapper);

			logger.error("查询的数据数:" + generateSize);

			// A count of zero or less means no rows were written, so the method reports failure.
			if (generateSize <= 0) {
				return "同步 发送失败... 没有要查询的数据 ..";
			}
			// Both branches report success. A vendor value of "03" (also the default) means the
			// file was only generated, while any other value means it was sent.
			if (!"03".equals(JesConfig.getConfigValue(
					"GRZH.ENCRYPTION_VENDOR", "03"))) {
				return "发送文件成功,等待反馈...";
			} else {
				return "生成文件成功..等待处理反馈...";
			}

		} catch (Exception e) {
			logger.error("bankCodeMapping 程序运行时出错...", e);
			return "同步 发送失败... 程序运行时出错 ..";
		}
	}

	/**
	 * 扫描grzh_account_a,更新grzh_bankcodemapping状态并补充新增记录
	 */
	public void autoBankCodeMappingScanner() {
		try {
			String userId = LoginManager.getLogin().getUserId();
			// Existing rows are updated first, then new rows are inserted and attributed to the
			// current user. Any exception is only logged, so the caller is never told of a
			// failure.
			bankCodeMappingMapper.updateBankCodeMappingStatusFromScanner();
			bankCodeMappingMapper.addBankCodeMappingFromScanner(userId);
		} catch (Exception e) {
			logger.error("自动扫描grzh_account_a更新grzh_bankcodemapping任务出现异常", e);
		}
	}

}
