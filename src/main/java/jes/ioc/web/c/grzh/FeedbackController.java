/*
 * Backs the feedback management page. It renders the page script from a template with the user's
 * branches, pages feedback records through FeedBackInfoService, and triggers receipt of feedback
 * through ProcessorFlowHelper, reporting the outcome as text. Two grid endpoints query the
 * feedback bank-code tables directly with JdbcTemplate and return one page of rows plus a total.
 * The logged-in user scopes both the branch list on the page and the feedback query condition.
 */
package jes.ioc.web.c.grzh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.s.grzh.FeedBackInfoService;
import jes.ioc.s.grzh.FeedBackMessageService;
import jes.ioc.s.grzh.MessageReportService;
import jes.ioc.s.grzh.report.ProcessorFlowHelper;
import jes.ioc.s.grzh.report.support.exception.ProcessorFlowException;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.utils.JdbcUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class FeedbackController
{
	private static final Logger			logger				= Logger.getLogger(FeedbackController.class);
	@Autowired
	private DictionaryService			dictionaryService;
	@Autowired
	private FeedBackInfoService			feedBackInfoService;

	@Autowired
	private FeedBackMessageService		feedBackMessageService;

	@Autowired
	private MessageReportService		messageReportService;
	@Autowired
	private ProcessorFlowHelper			processorFlowHelper;

	@RequestMapping(value = "feedbackManage.do", params = "f=*.0802")
	public String feedbackManage(ModelMap model, @RequestParam("ssId") String ssId,
			@RequestParam(value = "summaryType", required = false) String summaryType)
	{
		// The template gets exactly two values: the branch list and ssId.
		Map<String, Object> params = new HashMap<String, Object>();
		// 取登入机构及下辖机构
		Login login = LoginManager.getLogin();
		// Branches are looked up for the current login's user id within the given subsystem.
		params.put("orgList", messageReportService.getBranch(ssId, login.getUserId()));
		params.put("ssId", ssId);
		// The merged script is handed to the generic "nojsp" view under "content" instead of being
		// rendered by a page template.
		String content = TextTemplateUtil.mergingByClassPath("vm/grzh/feedback.js", params);
		model.put("content", content);
		return "nojsp";
	}

	@RequestMapping("getFeedBackTable.ajax")
	public @ResponseBody HashMap<String, Object> getFeedBackTable(@RequestParam(value = "dataDate", required = false) String dataDate,
			@RequestParam(value = "start", required = false) String start, @RequestParam(value = "limit", required = false) String limit)
	{

		// Only values longer than 8 characters, such as a date with separators, are converted to
		// the 8-character form. Null or already-compact values pass unchanged.
		if (null != dataDate && dataDate.length() > 8)
		{
			dataDate = DateUtil.toDate8(dataDate);
		}

		Map<String, String> condition = new HashMap<String, String>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		condition.put("dataDate", dataDate);
		// Feedback is filtered to the logged-in user as well as the date.
		condition.put("userId", LoginManager.getUserId());
		// A blank or missing start means the first row.
		if (null == start || "".equals(start.trim()))
		{
			start = "0";
		}

		if (null == limit || "".equals(limit.trim()))
		{
			// A blank limit becomes "2147483647", i.e. Integer.MAX_VALUE, so all matching rows
			// come back in one page.
			limit = Integer.MAX_VALUE + "";
		}

		// 取出反馈信息
		List<jes.ioc.entity.grzh.FeedBackInfo> feedBackInfo = feedBackInfoService.getFeedBackInfo(start, limit, condition);
		// 取总的数量
		Integer feedBackInfoCount = feedBackInfoService.getFeedBackInfoCount(condition);

		// The grid reads rows from "list" and the unpaged count from "total". Both queries use the
		// same condition map.
		result.put("list", feedBackInfo);
		result.put("total", feedBackInfoCount);

		return result;
	}

	@RequestMapping("feedBackReceive.ajax")
	public @ResponseBody String feedBackReceive(@RequestParam("ssId") String ssId)
	{
		String message = "接收反馈成功";
		// Success text is the default and is replaced only if doFeedback throws.
		try
		{
			processorFlowHelper.doFeedback();
		}
		catch (Exception e)
		{
			// A ProcessorFlowException carries a message meant for the user and is returned as is.
			// Any other exception gives a fixed failure text.
			if (e instanceof ProcessorFlowException)
			{
				message = e.getMessage();
			}
			else
			{

				message = "接收反馈失败";
				logger.error("接收反馈失败");
			}
		}

		return message;
	}


	/**
	 * 查询银行账户的基本信息，在反馈管理界面
	 */
	@ResponseBody
	@RequestMapping(value = "bankSearch.ajax", params = "f=GRZH.1011")
	public Object bankSearchDatas(@RequestParam("start") int start, @RequestParam("limit") int limit,
			@RequestParam("ssId") String ssId, @RequestParam Map<String, String> requestParams)
	{
		Map<String, Object> result = new HashMap<String, Object>();
		try
		{
			// The "1=1" lets each optional condition be appended uniformly with " and ".
			String sql = "select * from grzh_fb_bankcode_message where 1=1";
			List<Object> args = new ArrayList<Object>();

			// The date filter is added only for a non-empty dataDate and is bound as an argument,
			// so args stays in step with the placeholders.
			if (!StringUtil.isEmpty(requestParams.get("dataDate")))
			{
				sql += " and FBM_CREATE_TIME=?";
				args.add(requestParams.get("dataDate"));
			}

			// The same condition-extended SQL feeds both the paged row query and the count query,
			// so the total matches the filtered rows.
			String pagingSQL = JdbcUtil.getPagingSQL(JdbcSupportDAO.getDbType(), JdbcUtil.makeSqlCondition(requestParams, sql), start, limit);

			List<Map<String, Object>> rows = JdbcSupportDAO.getJdbcTemplate().queryForList(pagingSQL, args.toArray());
			// The total counts every matching row, not just the current page, so the grid can
			// page.
			result.put("total",
					JdbcSupportDAO.getJdbcTemplate().queryForObject(JdbcUtil.getCountSql(JdbcUtil.makeSqlCondition(requestParams, sql)), args.toArray(), Integer.class));
			result.put("datas", rows);
		}
		catch (Exception e)
		{
			logger.error("数据查询失败！", e);
			// The store's reader takes success false as a failed load, not as an empty result.
			result.put("success", false);
			result.put("msg", "数据查询失败！");
		}
		return result;
	}

	/**
	 * 查询银行账户的具体信息，在反馈管理界面
	 */
	@ResponseBody
	@RequestMapping(value = "bankMessageSearch.ajax", params = "f=GRZH.1011")
	public Object bankMessageSearchDatas(@RequestParam("start") int start, @RequestParam("limit") int limit,
			@RequestParam("ssId") String ssId, @RequestParam Map<String, String> requestParams)
	{
		Map<String, Object> result = new HashMap<String, Object>();
		try
		{
			// Details of a single feedback message are selected by fmId. If fmId is absent, null
			// is bound and the equality matches no rows.
			String sql = "select * from grzh_fb_bankcode where FBM_FEEDBACK_ID = ?";
			Object[] args = new Object[] { requestParams.get("fmId") };

			String pagingSQL = JdbcUtil.getPagingSQL(JdbcSupportDAO.getDbType(), JdbcUtil.makeSqlCondition(requestParams, sql), start, limit);

			List<Map<String, Object>> rows = JdbcSupportDAO.getJdbcTemplate().queryForList(pagingSQL, args);
			// The count reuses the same args array as the row query, since both SQL strings have
			// the same placeholder.
			result.put("total",
					JdbcSupportDAO.getJdbcTemplate().queryForObject(JdbcUtil.getCountSql(JdbcUtil.makeSqlCondition(requestParams, sql)), args, Integer.class));
			result.put("datas", rows);
		}
		catch (Exception e)
		{
			logger.error("数据查询失败！", e);
			// The store's reader takes success false as a failed load, not as an empty result.
			result.put("success", false);
			result.put("msg", "数据查询失败！");
		}
		return result;
	}

}
