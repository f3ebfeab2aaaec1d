/*
 * Controller for the report message generation page. It renders the page script from a template
 * filled with model values, serves the paged report list, starts generation for a legal-entity
 * institution and date, streams report downloads, marks reports as downloaded, pages account
 * counts and deletes reports from a JSON key list. Before calling doReport, generation records the
 * formatted date in a static list on MessageReportService. Failures come back to the page as text
 * or as alert scripts rather than as HTTP errors.
 */
package jes.ioc.web.c.grzh;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jes.ioc.s.grzh.MessageReportService;
import jes.ioc.s.grzh.report.ProcessorFlowHelper;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.DictionaryService;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 报文生成
 */
@Controller
public class GenerateReportController
{
	private static final Logger					logger	= Logger.getLogger(GenerateReportController.class);
	@Autowired
	private MessageReportService				messageReportService;
	@Autowired
	private DictionaryService					dictionaryService;
	@Autowired
	private ProcessorFlowHelper					processorFlowHelper;

	/**
	 * 
	 * @param model
	 * @param ssId
	 * @param summaryType
	 * @return
	 */
	@RequestMapping(value = "grzhMsgGeneration.do", params = "f=*.0301")
	public String gotoPage(ModelMap model, @RequestParam("ssId") String ssId, @RequestParam("stepId") String stepId, @RequestParam("flowId") String flowId,
			@RequestParam(value = "summaryType", required = false) String summaryType,
			@RequestParam(value = "dataDate", required = false) String dataDate)
	{
		// 取得登录信息
		LoginManager.getLogin();
		// These entries are put before the template merge below, because the model itself is the
		// template's parameter map.
		model.put("ssId", ssId);
		model.put("stepId", stepId);
		model.put("flowId", flowId);
		
		model.put("instIdAndName", messageReportService.getInstIdAndName());
		// 查询报文状态字典数据
		model.put("statusDict", dictionaryService.getDictMapFromCache("R_STATUS"));
		// Only the entries already in the model are visible to the template; jsContent is added
		// after the merge.
		model.put("jsContent", TextTemplateUtil.mergingByClassPath("/vm/grzh/createReport.js", model));
		return "nojsp4jsDownload";
	}

	/**
	 * 报文生成页面中的播文生成表格数据查询
	 */
	@SuppressWarnings("static-access")
	@RequestMapping(value = "getGenerateDataList.ajax", params = "f=GRZH.0301")
	public @ResponseBody Map<String, Object> getGenerateReport(@RequestParam("instId") String instId,
			@RequestParam(value = "dataDate", required = false) String dataDate, @RequestParam("start") int start, @RequestParam("limit") int limit)
	{
		// A null or empty date is passed through unchanged, and any other value is converted to
		// 8-character form.
		if (null != dataDate && !dataDate.equals(""))
		{
			dataDate = DateUtil.toDate8(dataDate);
		}
		return messageReportService.getReportData(instId, dataDate, start, limit);
	}

	/**
	 * 报文生成页面中的播文生成按钮
	 * 
	 * @param dataDate
	 * 数据日期
	 * @param requestParams
	 * 查询条件
	 * @return 存储和状态信息
	 */
	@RequestMapping(value = "generateReportDataList.ajax", params = "f=GRZH.0306")
	public @ResponseBody String getGenerateReportDataList(@RequestParam("dataDate") String dataDate,
			@RequestParam(value = "reportId", required = false) String reportId, @RequestParam Map<String, String> requestParams)
	{
		String generateReport = requestParams.get("generateReport");
		String instId = requestParams.get("instId");
		// 判断法人机构是否已经选择
		if (null == instId || "".equals(instId.trim()))
		{
			return "请选择合法的法人机构...";
		}

		// A date shorter than 8 characters is rejected before any conversion. For example, a
		// 6-character value returns the date-selection message.
		if (dataDate.length() < 8)
		{
			return "日期选择不正确,稍候请重新选择...";
		}

		String formattedDate = DateUtil.toDate8(dataDate);
		// Generation runs only when the generateReport parameter is exactly "generateReport". Any
		// other value returns "生成错误".
		if ("generateReport".equals(generateReport))
		{
			try
			{
				// The date is added to the shared static list before doReport runs, and it is not
				// removed here if doReport throws.
				MessageReportService.generateDataDateList.add(formattedDate);
				processorFlowHelper.doReport(instId, formattedDate);
				return "报文生成处理完成";
			}
			catch (Exception e)
			{
				logger.error("", e);
				// The exception's message becomes the response text, so the page shows the
				// service's own error description.
				return e.getMessage();
			}
		}
		else
		{
			return "生成错误";
		}
	}

	/**
	 * 报文生成页面中的播文下载按钮, 地址栏调用
	 */
	@RequestMapping(value = "downloadReport.do", params = "f=GRZH.0309")
	public String downloadFile(ModelMap model, HttpServletRequest request, HttpServletResponse response,
			@RequestParam("reportName") String reportName)
	{
		// 文件不存在
		if (null == messageReportService.downGrzhReport(reportName))
		{
			// A null result from downGrzhReport means the file is missing. The page gets an alert
			// script instead of the file.
			logger.error(reportName + "文件不存在！");
			// 转义后嵌入脚本字符串
			String safeName = reportName.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
			model.put("jsContent", "<script>Ext.require('Ext.ux.window.Notification');Ext.onReady(function() {" + "window.parent.jesAlert('"
					+ safeName + "文件路径不存在！" + "');" + "});</script>");
			return "nojsp4js";
		}
		try
		{
			// A true result means the file was written to the response. Returning null then tells
			// Spring that no view is to be rendered.
			if (messageReportService.fileDownload(request, response, reportName))
			{
				return null;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			logger.warn("downloadFile(HttpServletRequest, HttpServletResponse, String, String, String)", e);
		}
		catch (Exception e)
		{
			logger.warn("downloadFile(HttpServletRequest, HttpServletResponse, String, String, String)", e);
		}

		// 下载失败: the file's headers are cleared and the page is told, as for a missing file. Once
		// part of the file has gone out, reset throws and the container breaks off the response.
		response.reset();
		// The same escaping as for the missing-file case, applied before the name goes into the
		// failure alert.
		String safeName = reportName.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
		model.put("jsContent", "<script>Ext.require('Ext.ux.window.Notification');Ext.onReady(function() {" + "window.parent.jesAlert('"
				+ safeName + "文件下载失败！" + "');" + "});</script>");
		return "nojsp4js";
	}

	/**
	 * 
	 * @param reportId
	 * 序列号
	 */
	@RequestMapping(value = "updateGrzhReportAfterDownload.ajax")
	public @ResponseBody void updateGrzhReportAfterDownload(@RequestParam("reportId") String reportId)
	{
		// The id is forwarded as is. The method writes no response body.
		messageReportService.updateGrzhReportAfterDownload(reportId);
	}

	/**
	 * 查询账号的笔数
	 * @param model
	 * @param start
	 * @param limit
	 * @param reportId
	 * @param disPreStep
	 * @return
	 */
	@RequestMapping(value = "getReportRowCount.ajax", params = "f=GRZH.0501")
	public @ResponseBody Map<String, Object> reportRowCount(ModelMap model, @RequestParam("start") int start, @RequestParam("limit") int limit,
			@RequestParam(value = "reportID", required = false) String reportId, @RequestParam(value = "disPreStep", required = false) String disPreStep)
	{
		// A missing or empty reportID (note the capital ID in the parameter name) returns an empty
		// map without calling the service.
		if ("".equals(reportId) || null == reportId)
		{
			return new HashMap<String, Object>();
		}
		return messageReportService.getAccountInfo(start, limit, reportId, disPreStep);
	}

	/**
	 * 
	 * @param model
	 * @param requestParams
	 * @return
	 */
	@RequestMapping(value = "delReport.ajax", params = "f=GRZH.0503")
	public @ResponseBody String delReport(ModelMap model, @RequestParam Map<String, String> requestParams)
	{
		// "keys" holds a JSON array of objects, parsed into string maps and passed to delReport as
		// a whole.
		List<Map<String, String>> keys = StringUtil.listFromjson(requestParams.get("keys"));
		messageReportService.delReport(keys);
		// The response body is empty, so the page has nothing to read on success.
		return null;
	}
}
