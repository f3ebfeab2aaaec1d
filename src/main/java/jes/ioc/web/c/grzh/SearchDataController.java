/*
 * Serves the account data search screens: integrated data, task counts, feedback data, submitted
 * data and bank code mapping upkeep. Each page handler (.do) puts ssId, and for some screens the
 * user's branch list, into the model, then renders a classpath template with that model into the
 * page script under the returned view name. The .ajax handlers turn date inputs into yyyyMMdd and
 * pass the work to SearchDataService or BankCodeMappingService, whose maps are returned as the
 * response body. Integrated data rows have their coded fields swapped for display text through
 * cached dictionaries before they are returned.
 */
package jes.ioc.web.c.grzh;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.entity.grzh.BankCodeMapping;
import jes.ioc.entity.grzh.IntegratedData;
import jes.ioc.s.grzh.BankCodeMappingService;
import jes.ioc.s.grzh.MessageReportService;
import jes.ioc.s.grzh.SearchDataService;
import jes.pub.model.ExtJsForm4LoadData;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 功能：个人账户管理--数据检索 公民账户管理-->数据检索
 * 包括:综合数据检索，反馈数据检索，已报数据检索，代码对应表维护
 */
@Controller
public class SearchDataController {
	/**
	 * Supplies the branch lists that the integrated, feedback and submitted page handlers put into
	 * the model as orgList for the current user.
	 */
	@Autowired
	private MessageReportService messageReportService;

	/**
	 * Runs the search, count, chart, export and overdue SQL queries behind the integrated, task,
	 * feedback and submitted handlers.
	 */
	@Autowired
	private SearchDataService searchDataService;

	@Autowired
	private MessageReportMapper messageReportMapper;

	/**
	 * Used only by the bank code mapping handlers near the end of this class, for paging, lookup,
	 * add, edit, remove and generate.
	 */
	@Autowired
	private BankCodeMappingService bankCodeMappingService; // 银行代码对应表维护服务层
	/**
	 * Source of the cached dictionaries that getDictValue reads. Each dictionary maps a code to an
	 * entry map whose "value" key holds the display text.
	 */
	@Autowired
	private DictionaryService dictionaryService;
	/**
	 * Records export failures and feedback or submitted dates that do not match yyyy-MM-dd.
	 */
	private final static Logger logger = Logger.getLogger(SearchDataController.class);

	/**
	 * 将字典代码翻译为显示值，字典中没有对应项时返回原代码
	 */
	private String getDictValue(String dictType, String code) {
        // The dictionary is looked up by type, then the entry by code. A code that has no entry,
        // such as a value already translated or one outside the dictionary, returns as it came, so
        // callers never lose the raw value.
        Map<String, String> dict = dictionaryService.getDictMapFromCache(dictType).get(code);
        if (null == dict) {
            return code;
        } else {
            return dict.get("value");
        }
	}
	
	/**
	 * 综合数据检索--页面展示
	 * 
	 * @param modelmap
	 * @param ssId(子系统编号)
	 * @param summaryType 上报行
	 * @param dataDate(日期)
	 * @param accountId(账号)
	 * @return 公民账户管理-数据检索页面
	 */
	@RequestMapping(value = "integratedDataSearch.do", params = "f=*.0901")
	public String gotoPageForIntegratedData(ModelMap modelmap, @RequestParam(value = "ssId") String ssId,
			@RequestParam(value = "summaryType", required = false) String summaryType,
			@RequestParam(value = "dataDate", required = false) String dataDate,
			@RequestParam(value = "accountId", required = false) String accountId) {
		// The branch list depends on both the subsystem and the logged-in user's id, so each user
		// sees only the branches returned for them.
		Login login = LoginManager.getLogin();
		List customerBranches = messageReportService.getBranch(ssId, login.getUserId());
		modelmap.put("ssId", ssId);
		modelmap.put("orgList", customerBranches);
		// The template is merged after ssId and orgList are put into the model, because it reads
		// them from the same ModelMap. Moving these puts below the merge would render the script
		// without them.
		modelmap.put("jsContent", TextTemplateUtil.mergingByClassPath("/vm/grzh/searchData/integratedData.js",
				modelmap));

		return "nojsp4jsDownload";
	}

	/**
	 * 综合数据检索--数据展示（分页）
	 * 
	 * @param summaryType 上报行
	 * @param dataDate(日期)
	 * @param accountId(账号)
	 * @param start 起始行
	 * @param limit 每页行数
	 * @return 数据列表及总数
	 */
	@RequestMapping(value = "integratedDataSearch.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getIntegratedData(@RequestParam(value = "summaryType", required = false) String summaryType,
			@RequestParam(value = "dataDate", required = false) String dataDate,
			@RequestParam(value = "accountId", required = false) String accountId,
			@RequestParam(value = "start") int start, @RequestParam(value = "limit") int limit) {
		String createTime = "";
		// Shorter or missing dates leave createTime empty, and the empty string goes to the
		// service as the date filter. Otherwise a single-digit month or day gets its leading 0,
		// the dashes are removed and only the first 8 characters are kept, so "yyyy-MM-dd" and
		// "yyyy-M-d" become "yyyyMMdd" and any trailing time part is dropped.
		if ((null != dataDate) && (!dataDate.equals("")) && dataDate.length() >= 8) {
			createTime = DateUtil.toDate8(dataDate);
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The list and the count use the same three filters, but only the list is paged. The total
		// therefore counts every matching row, not just this page, which the grid needs to work
		// out its page count.
		List<IntegratedData> list = searchDataService.findIntegratedData(summaryType, createTime, accountId, start,
				limit);
		int count = searchDataService.findIntegratedDataCount(summaryType, createTime, accountId);
		
		// Each row is changed in place, so the returned list carries display text instead of
		// codes. A code missing from its dictionary stays unchanged in the row.
		for(IntegratedData idata:list){
		    
			idata.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", idata.getDepositIdentityType()));
			idata.setDepositType(getDictValue("DEPOSIT_TYPE", idata.getDepositType()));
			idata.setDepositNation(getDictValue("DEPOSIT_NATION", idata.getDepositNation()));
			idata.setDepositSex(getDictValue("DEPOSIT_SEX", idata.getDepositSex()));
			
			// Agent fields reuse the depositor's identity type and nation dictionaries, because
			// they hold the same kinds of codes.
			idata.setAgentIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", idata.getAgentIdentityType()));
			idata.setAgentNation(getDictValue("DEPOSIT_NATION", idata.getAgentNation()));
			
            idata.setAccountVariety(getDictValue("ACCOUNT_VARIETY", idata.getAccountVariety()));
            // Card status and account status are both translated through the ACCOUNT_STATUS
            // dictionary.
            idata.setCardStatus(getDictValue("ACCOUNT_STATUS", idata.getCardStatus()));
            idata.setAccountType(getDictValue("ACCOUNT_TYPE", idata.getAccountType()));
            idata.setAccountStatus(getDictValue("ACCOUNT_STATUS", idata.getAccountStatus()));
			idata.setCurrencyId(getDictValue("CURRENCY_ID",idata.getCurrencyId()));
			
			// Both insurance flags are translated through the shared TRUE_FALSE dictionary.
			idata.setIsSocietySafe(getDictValue("TRUE_FALSE", idata.getIsSocietySafe()));
			idata.setIsSoldierSafe(getDictValue("TRUE_FALSE", idata.getIsSoldierSafe()));
			idata.setVerifyResult(getDictValue("VERIFY_RESULT", idata.getVerifyResult()));
			idata.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", idata.getNotVerifyReason()));
			
			idata.setDisposalWay(getDictValue("DISPOSAL_WAY", idata.getDisposalWay()));
			idata.setInfoType(getDictValue("INFO_TYPE", idata.getInfoType()));
			idata.setOpenChannel(getDictValue("OPEN_CHANNEL", idata.getOpenChannel()));
			idata.setAccountMedium(getDictValue("ACCOUNT_MEDIUM", idata.getAccountMedium()));
			idata.setDisVerifyStatus(getDictValue("DIS_VERIFY_STATUS", idata.getDisVerifyStatus()));
		}
		
		dataMap.put("list", list);
		// The grid reads the "list" and "total" keys. The total is the unpaged count from above.
		dataMap.put("total", count);
		return dataMap;
	}

	/**
	 * 综合数据检索--数据导出excel
	 * 
	 * @param modelmap
	 * @param response
	 * @param summaryType 上报行
	 * @param dataDate(日期)
	 * @param accountId(账号)
	 */
	@RequestMapping(value = "exportIntegratedDataExcel.do", params = "f=*.0901")
	public void exportDataExcel(ModelMap modelmap, HttpServletResponse response,
			@RequestParam(value = "summaryType", required = false) String summaryType,
			@RequestParam(value = "dataDate", required = false) String dataDate,
			@RequestParam(value = "accountId", required = false) String accountId) throws IOException {
		String createTime = "";
		// The date is normalized the same way as in getIntegratedData, so an export matches the
		// rows the grid showed for the same inputs.
		if ((null != dataDate) && (!dataDate.equals("")) && dataDate.length() >= 8) {
			createTime = DateUtil.toDate8(dataDate);
		}
		// A failed export answers with an error status. Once part of the file has gone out,
		// reset throws and the container breaks off the response, so it does not end as a whole
		// file.
		try {
			// The service writes the spreadsheet straight into the response. This method returns
			// void and renders no view.
			searchDataService.exportDataExcel(response, summaryType, createTime, accountId);
		} catch (Exception e) {
			logger.error("导出文件失败..", e);
			// reset drops any buffered headers and partial content before the error status is
			// sent, so the error reply does not mix with spreadsheet bytes.
			response.reset();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "导出文件失败");
		}
	}

	/**
	 * 任务数据检索-展示页面
	 * 
	 * @param modelmap
	 * @param ssId(子系统编号)
	 * @return 公民账户管理-数据检索页面
	 */
	@RequestMapping(value = "taskCount.do", params = "f=*.0901")
	public String gotoPageForTaskCount(ModelMap modelmap, @RequestParam(value = "ssId") String ssId) {
		modelmap.put("ssId", ssId);
		// The template reads ssId from the model, so the put must come before the merge.
		modelmap.put("jsContent", TextTemplateUtil.mergingByClassPath("/vm/grzh/searchData/taskCount.js", modelmap));
		return "nojsp4js";
	}

	/**
	 * 任务数据检索 查询
	 * 
	 * @param ssId (子系统编号)
	 * @return 任务统计数据
	 */
	@RequestMapping(value = "taskCount.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getTaskCountData(@RequestParam(value = "ssId") String ssId) {
		// The service's map is returned as is, with ssId as its only input.
		return searchDataService.getTaskCountData(ssId);
	}

	/**
	 * 超时回执信息
	 * 
	 * @param total 总数
	 * @return 超时记录列表及总数
	 */
	@RequestMapping(value = "getOverdueRowCount.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getOverdueRowCount(@RequestParam(value = "total") String total) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The SQL text comes from the service and runs on the shared JdbcTemplate. Each result row
		// becomes a column-name-to-value map in "list".
		map.put("list", JdbcSupportDAO.getJdbcTemplate().queryForList(searchDataService.getOverdueSql()));
		// The total is the request's own value sent back unchanged, not a count of the rows
		// queried here.
		map.put("total", total);
		return map;
	}

	/**
	 * 反馈数据检索
	 * 
	 * @param ssId(子系统编号)
	 * @return 公民账户管理-数据检索页面
	 */
	@RequestMapping(value = "feedbackDataSearch.do", params = "f=*.0901")
	public String gotoPageForFeedbackData(ModelMap modelmap, @RequestParam(value = "ssId") String ssId) {
		Login login = LoginManager.getLogin();
		modelmap.put("orgList", messageReportService.getBranch(ssId, login.getUserId()));
		modelmap.put("ssId", ssId);
		// Unlike the .do handlers that return "nojsp4js" or "nojsp4jsDownload", this page puts the
		// script under "content" and returns the "nojspHighcarts" view.
		modelmap.put("content", TextTemplateUtil.mergingByClassPath("/vm/grzh/searchData/feedbackData.js", modelmap));
		return "nojspHighcarts";
	}

	/**
	 * 反馈数据检索--柱状图
	 * 
	 * @param ssId(子系统编号)
	 * @param dataDateFrom 开始日期
	 * @param dataDateTo 截至日期
	 * @param summaryType 上报行
	 * @return 柱状图数据
	 */
	@RequestMapping(value = "getFeedbackDataSearch.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getFeedbackDataSearch(@RequestParam(value = "ssId") String ssId,
			@RequestParam(value = "dataDateFrom") String dataDateFrom,
			@RequestParam(value = "dataDateTo") String dataDateTo,
			@RequestParam(value = "summaryType", required = false) String summaryType) {
		// Only a strict four-two-two digit form with dashes is accepted. A shape such as
		// "yyyy-M-d" does not match.
		String regex = "\\d{4}-\\d{2}-\\d{2}";

		// Only when both dates match are the dashes removed, so a yyyy-MM-dd date becomes
		// yyyyMMdd. If either date fails, the mismatch is only logged and both strings reach the
		// service exactly as sent.
		if (dataDateFrom.matches(regex) && dataDateTo.matches(regex)) {
			dataDateFrom = dataDateFrom.replaceAll("-", "");
			dataDateTo = dataDateTo.replaceAll("-", "");
		} else {
			logger.error("时间格式错误!");
		}
		// Both dates are required parameters, so Spring rejects a request that lacks either one
		// before this method runs.
		return searchDataService.getFeedbackDataSearch(dataDateFrom, dataDateTo, summaryType);
	}

	/**
	 * 反馈数据检索--分页列表，日期缺失或格式不符时返回空结果
	 */
	@RequestMapping(value = "getFeedbackDataList.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getFeedbackDataList(@RequestParam(value = "dataDateFrom", required = false) String dataDateFrom,
			@RequestParam(value = "dataDateTo", required = false) String dataDateTo,
			@RequestParam(value = "summaryType", required = false) String summaryType,
			@RequestParam(value = "start") int start, @RequestParam(value = "limit") int limit) {
		String regex = "\\d{4}-\\d{2}-\\d{2}";
		// Either date missing, or either one not in yyyy-MM-dd form, skips the service call
		// entirely.
		if (null != dataDateFrom && null != dataDateTo && dataDateFrom.matches(regex) && dataDateTo.matches(regex)) {
			if (dataDateFrom.matches(regex) && dataDateTo.matches(regex)) {
				dataDateFrom = dataDateFrom.replaceAll("-", "");
				dataDateTo = dataDateTo.replaceAll("-", "");
			} else {
				logger.error("时间格式错误!");
			}
			// The paged query receives dates in yyyyMMdd form, with start and limit passed through
			// unchanged.
			return searchDataService.getFeedbackDataList(dataDateFrom, dataDateTo, summaryType, start, limit);
		} else {
			// The empty map has no "list" or "total" key, so the grid shows no rows.
			return new HashMap<String, Object>();
		}
	}

	/**
	 * 已报数据检索
	 * 
	 * @param modelmap
	 * @param ssId(子系统编号)
	 * @return 公民账户管理-已报数据检索页面
	 */
	@RequestMapping(value = "submittedDataSearch.do", params = "f=*.0901")
	public String gotoPageForSubmittedData(ModelMap modelmap, @RequestParam(value = "ssId") String ssId) {
		// 上报行（二级行）
		Login login = LoginManager.getLogin();
		modelmap.put("orgList", messageReportService.getBranch(ssId, login.getUserId()));
		modelmap.put("ssId", ssId);
		// As on the feedback page, the branch list and ssId are put into the model before the
		// merge, and the script goes under "content" for the chart view.
		modelmap.put("content", TextTemplateUtil.mergingByClassPath("/vm/grzh/searchData/submittedData.js", modelmap));
		return "nojspHighcarts";
	}

	/**
	 * 已报数据检索--柱状图
	 * 
	 * @param ssId(子系统编号)
	 * @param dataDateFrom 开始日期
	 * @param dataDateTo 截至日期
	 * @param summaryType 上报行
	 * @return 柱状图数据
	 */
	@RequestMapping(value = "getSubmittedDataSearch.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getSubmittedDataSearch(@RequestParam(value = "ssId") String ssId,
			@RequestParam(value = "dataDateFrom") String dataDateFrom,
			@RequestParam(value = "dataDateTo") String dataDateTo,
			@RequestParam(value = "summaryType", required = false) String summaryType) {
		String regex = "\\d{4}-\\d{2}-\\d{2}";

		// The conversion matches getFeedbackDataSearch: both dates must match for the dashes to be
		// removed, and otherwise the raw strings are passed on after the log entry.
		if (dataDateFrom.matches(regex) && dataDateTo.matches(regex)) {
			dataDateFrom = dataDateFrom.replaceAll("-", "");
			dataDateTo = dataDateTo.replaceAll("-", "");
		} else {
			logger.error("时间格式错误!");
		}
		return searchDataService.getSubmittedDataSearch(dataDateFrom, dataDateTo, summaryType);
	}

	/**
	 * 已报数据检索--分页列表，日期缺失或格式不符时返回空结果
	 */
	@RequestMapping(value = "getSubmittedDataList.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getSubmittedDataList(@RequestParam(value = "dataDateFrom", required = false) String dataDateFrom,
			@RequestParam(value = "dataDateTo", required = false) String dataDateTo,
			@RequestParam(value = "summaryType", required = false) String summaryType,
			@RequestParam(value = "start") int start, @RequestParam(value = "limit") int limit) {
		String regex = "\\d{4}-\\d{2}-\\d{2}";
		// The same guard as getFeedbackDataList: any missing or badly shaped date returns an empty
		// map without querying.
		if (null != dataDateFrom && null != dataDateTo && dataDateFrom.matches(regex) && dataDateTo.matches(regex)) {
			if (dataDateFrom.matches(regex) && dataDateTo.matches(regex)) {
				dataDateFrom = dataDateFrom.replaceAll("-", "");
				dataDateTo = dataDateTo.replaceAll("-", "");
			} else {
				logger.error("时间格式错误!");
			}
			return searchDataService.getSubmittedDataList(dataDateFrom, dataDateTo, summaryType, start, limit);
		} else {
			// The empty map has no "list" or "total" key, so the grid shows no rows.
			return new HashMap<String, Object>();
		}
	}

	/**
	 * 银行代码对应表维护--页面展示
	 * 
	 * @param modelmap
	 * @param ssId
	 * @return
	 */
	@RequestMapping(value = "bankCodeMapping.do", params = "f=*.0901")
	public String gotoPageForBankCodeMapping(ModelMap modelmap, @RequestParam(value = "ssId") String ssId) {
		modelmap.put("ssId", ssId);
		// The template receives only ssId, since this page loads its rows through
		// getBankCodeMappingList.ajax.
		modelmap.put("jsContent", TextTemplateUtil.mergingByClassPath("/vm/grzh/searchData/bankCodeMapping.js",
				modelmap));
		return "nojsp4js";
	}

	/**
	 * 银行代码对应表 分页查询
	 * 
	 * @param start 起始行
	 * @param limit 每页行数
	 * @return 银行代码对应表数据
	 */
	@RequestMapping(value = "getBankCodeMappingList.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, Object> getBankCodeMappingDataList(@RequestParam(value = "start") int start,
			@RequestParam(value = "limit") int limit) {
		// The paging and the map's keys come entirely from the service.
		return bankCodeMappingService.getBankCodeMappingDataList(start, limit);
	}

	/**
	 * 删除个人银行代码对应表中的记录
	 * 
	 * @param bankcode12 银行代码
	 */
	@RequestMapping(value = "removeBankCodeMapping.ajax", params = "f=remove")
	@ResponseBody
	public int removeBankCodeMapping(@RequestParam(value = "bankcode12") String bankcode12) {
		// The service's int result is written as the response body.
		return bankCodeMappingService.removeBankCodeMapping(bankcode12);
	}

	/**
	 * 根据银行代码获取银行代码对应信息
	 * 
	 * @param bankcode12 银行代码
	 * @return 表单加载数据
	 */
	@RequestMapping(value = "getInfoBybankcode12.ajax", params = "f=*.0901")
	@ResponseBody
	public ExtJsForm4LoadData<BankCodeMapping> getInfoById(@RequestParam(value = "bankcode12") String bankcode12) {
		// The stored status code is replaced with its BANKCODEMAPPING_STATUS display text before
		// the record is wrapped. An unknown code stays as it is.
		BankCodeMapping bankCodeMapping = bankCodeMappingService.getBankCodeMappingByBankcode12(bankcode12);
		ExtJsForm4LoadData<BankCodeMapping> extJsForm4LoadData = new ExtJsForm4LoadData<BankCodeMapping>();
		bankCodeMapping.setStatus(getDictValue("BANKCODEMAPPING_STATUS", bankCodeMapping.getStatus()));
		// The wrapper puts the record under its data property, the shape the form loader reads.
		extJsForm4LoadData.setData(bankCodeMapping);
		return extJsForm4LoadData;
	}

	/**
	 * 修改银行代码对应记录
	 * 
	 * @param mapping 银行代码对应实体信息
	 * @return 处理结果
	 */
	@RequestMapping(value = "editBankCodeMapping.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, String> editBankCodeMapping(BankCodeMapping mapping) {
		// The entity is filled by Spring data binding from request parameters whose names match
		// its properties.
		return bankCodeMappingService.editBankCodeMapping(mapping);
	}

	/**
	 * 新增银行代码对应记录
	 * 
	 * @param mapping 银行代码对应实体信息
	 * @return 处理结果
	 */
	@RequestMapping(value = "addBankCodeMapping.ajax", params = "f=*.0901")
	@ResponseBody
	public Map<String, String> addBankCodeMapping(BankCodeMapping mapping) {
		// The entity is bound from request parameters the same way as in editBankCodeMapping, and
		// the service's result map goes back as the body.
		return bankCodeMappingService.addBankCodeMapping(mapping);
	}
	
	/**
	 * 生成银行代码对应表数据
	 * 
	 * @return 生成结果
	 */
	@RequestMapping(value = "generateBankCodeMappingDataList.ajax", params = "f=*.0901")
	@ResponseBody
	public String generateBankCodeMappingDataList() {
		// The service's result string is returned as the response body, taking no input from the
		// request.
		return bankCodeMappingService.generateBankCodeMappingDataList();
	}
}
