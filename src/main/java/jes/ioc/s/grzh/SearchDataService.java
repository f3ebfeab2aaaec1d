/*
 * Answers report queries over account data: a paged CSV export, task counts per workflow step, and
 * receipt and submission statistics with percentage rates. Each public method calls
 * SearchDataMapper, or a JDBC template for the overdue count, and either returns a map of values
 * to the caller or writes straight to the HTTP response. Paged lists pass pageNo to MyBatis
 * RowBounds as a row offset, not a page index. Percentages use the pattern "#.##", so they keep at
 * most two decimals and drop trailing zeros.
 */
package jes.ioc.s.grzh;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.dao.grzh.SearchDataMapper;
import jes.ioc.entity.grzh.IntegratedData;
import jes.ioc.util.grzh.GenerateReportUtil;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.utils.JdbcUtil;
import jes.utils.StringUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SearchDataService {
	
	private static final Logger logger=Logger.getLogger(SearchDataService.class);
	/**
	 * Rows fetched per export query, and also the step used to move past an empty chunk.
	 */
	private int limit=10000;
	@Autowired
	private SearchDataMapper searchDataMapper;
	@Autowired
	private DictionaryService dictionaryService;
	@Autowired
	private MessageReportMapper messageReportMapper;
	
	/**
	 * Streams the CSV in chunks of limit rows, encoded in UTF-8 as declared. A failure is logged
	 * and thrown on with the file left unfinished, so the caller can still answer with an error.
	 */
	public void exportDataExcel(HttpServletResponse response,String bankId,String dataDate,String accountId) throws IOException{
		GenerateReportUtil generateReportUtil=new GenerateReportUtil();
		String reportName=DateUtil.getTodayYYYYMMDD()+"数据导出"+".csv";
		response.setContentType("application/bin");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out=null;
		try {
			// The file name is URL-encoded so that its non-ASCII part survives in the header.
			response.setHeader("Content-Disposition", "attachment;filename="+java.net.URLEncoder.encode(reportName==null?"null":reportName, "UTF-8"));
			out=new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));
			// The header row goes out before any data, so it is the first line even when no rows
			// match.
			writeExportDataHeader(out);
			int i=0;
			// The count is read once, before the loop, and i is the running row offset. With 0
			// rows the loop still runs once, gets an empty chunk and ends when i becomes 10000.
			// With exactly 10000 rows, one full chunk and then one empty chunk end it.
			int allCount=findIntegratedDataCount(bankId, dataDate, accountId);
			while(i<=allCount){
				List<IntegratedData> dataList=findIntegratedData(bankId, dataDate, accountId,i,limit);
				// An empty chunk, such as when rows are gone since the count, still moves i by
				// limit, so the loop cannot spin forever.
				if(dataList.size()==0){
					i+=limit;
				}else{
					i+=dataList.size();
				}
				generateReportUtil.writeCsvReportList(dataList,out);
			}
			response.flushBuffer();
		} catch (IOException | RuntimeException e) {
			logger.error("数据导出,输入输出异常....",e);
			// Not closed: a closed writer would end the response as a whole file.
			out=null;
			throw e;
		}finally{
			generateReportUtil.closePrintWriter(out);
		}
	}

	/**
	 * Writes the fixed column header line, and does nothing for a null writer.
	 */
	private void writeExportDataHeader(PrintWriter out) {
		String header="存款人姓名,存款人身份证件种类,存款人身份证件号码,身份证件到期日,发证机关所在地的地区代码,存款人类别,存款人国籍（地区）,存款人性别,存款人邮编,存款人地址,存款人电话,代理人名称,代理人身份证件种类,代理人身份证件号码,代理人国籍（地区）,代理人电话,开户银行金融机构编码,账号,账户种类,介质号,介质到期日,账户介质,介质注销日期,介质状态,账户类型,I、III类户绑定账户账号,II、III类户绑定账户开户银行金融机构编码,开户日期,销户日期,账户状态,币种,是否为军人保障卡,是否为社会保障卡,核实结果,无法核实原因,处置方法,信息类型,开户渠道,备注,开通的非柜面交易渠道,是否为联名账户,开户地地区代码,预留字段4,预留字段5";
		if(null == out){
			return;
		}
		out.println(header);
	}
	/**
	 * 从缓存中读出字典单个值
	 * @param dictType
	 * @param key
	 * @return
	 */
	private String getDictValue(String dictType,String key){
		// Takes the dictionary cached for dictType and returns the "value" entry for key. A code
		// with no dictionary entry comes back unchanged, so the raw code is shown.
		Map<String, Map<String, String>> dictMap = dictionaryService.getDictMapFromCache(dictType);
		Map<String, String> wdMap = dictMap.get(key);
		if(null == wdMap){
			return key;
		}
		return wdMap.get("value");
	}
	/***
	 * 状态数量统计
	 * @param ssId
	 * @return
	 */
	public Map<String, Object> getTaskCountData(String ssId) {
		Map<String, Object> result = new HashMap<String, Object>();
		// Needs a current login, whose user id scopes the three mapper counts.
		String userId = LoginManager.getLogin().getUserId();
		String nopass = searchDataMapper.getNopassCount(ssId, userId);//未通过
		String fill = searchDataMapper.getTaskCountByDisCurrStepStatus("fill",ssId,userId);//待填报
		String audit = searchDataMapper.getTaskCountByDisCurrStepStatus("audit",ssId,userId);//待审核
		String generate = searchDataMapper.getTaskCountByDisCurrStepStatus("generate",ssId,userId);//待生成报文
		result.put("nopass", nopass);
		result.put("fill", fill);
		result.put("audit", audit);
		result.put("generate", generate);
		// The overdue count, unlike the others, is filtered by neither ssId nor user. It counts
		// the rows of getOverdueSql through JdbcUtil.getCountSql.
		String sql = this.getOverdueSql();//逾期数据
		Integer overdue = JdbcSupportDAO.getJdbcTemplate().queryForObject(JdbcUtil.getCountSql(sql), Integer.class);
		result.put("overdue", overdue);
		return result;
	}

	public int findIntegratedDataCount(String bankId, String dataDate,
			String accountId) {
		return searchDataMapper.findIntegratedDataCount(bankId,dataDate,accountId);
	}

	public List<IntegratedData> findIntegratedData(String bankId, String dataDate,
			String accountId,int pageNo,int pageSize) {
		// pageNo is the number of rows to skip, so the export passes its running offset here
		// directly.
		return searchDataMapper.findIntegratedData(new RowBounds(pageNo, pageSize),bankId,dataDate,accountId);
	}
	
	
	/**
	 * 回执批量
	 * @param dataDateFrom
	 * @return
	 */
	public Map<String, Object> getFeedbackDataSearch(String dataDateFrom, String dataDateTo, String summaryType){
		Map<String, Object> result=new HashMap<String, Object>();
		// Each row has a FEEDBACKTYPE and its ERRORTOTAL. Totals for cams.007.001.01 go to FE and
		// those for cams.008.001.01 go to LE. Other types are ignored, and a type with no row
		// keeps "0.0". With no rows at all, the map comes back empty, without a rate.
		List<Map<String, String>> list=searchDataMapper.getFeedbackDataErrorTotal(dataDateFrom, dataDateTo,summaryType);
		String LETotal = "0.0";
		String FETotal = "0.0";
		if(list.size()==0){
			return result;
		} else {
			for(Map<String, String> map : list){
				if("cams.007.001.01".equals(map.get("FEEDBACKTYPE"))){
					FETotal = String.valueOf(map.get("ERRORTOTAL"));
					continue;
				}
				if("cams.008.001.01".equals(map.get("FEEDBACKTYPE"))){
					LETotal = String.valueOf(map.get("ERRORTOTAL"));
				}
			}
		}
		DecimalFormat df = new DecimalFormat("#.##");
		// Share of cams.008 errors among all errors, in percent with at most two decimals. LE 3
		// and FE 1 give "75"; with no error of either type the share is "0".
		double errorTotal = Double.parseDouble(LETotal) + Double.parseDouble(FETotal);
		String rate = errorTotal > 0 ? df.format(Double.parseDouble(LETotal) / errorTotal * 100) : "0";
		result.put("rate", rate);
		result.put("FETotal", FETotal);
		result.put("LETotal", LETotal);
		return result;
	}

	public Map<String, Object> getFeedbackDataList(String dataDateFrom,
			String dataDateTo, String summaryType,int pageNo,int pageSize) {
		DecimalFormat df = new DecimalFormat("#.##");
		Map<String, Object> result=new HashMap<String, Object>();
		// Paging applies to raw rows before merging, so a page can hold fewer entries than
		// pageSize. The total comes from a separate count query.
		List<Map<String, String>> list=searchDataMapper.getFeedbackDataList(new RowBounds(pageNo,pageSize),dataDateFrom, dataDateTo, summaryType);
		if(list.size()==0){
			return result;
		}
		Map<String, Map<String, String>> listMap = new HashMap<String, Map<String, String>>();
		for(Map<String, String> map : list){
			// Codes are translated before the merge key is built, so the key uses the translated
			// labels.
			map.put("ACCOUNTVARIETY", getDictValue("ACCOUNT_VARIETY", map.get("ACCOUNTVARIETY")));
			map.put("INFOTYPE", getDictValue("INFO_TYPE", map.get("INFOTYPE")));
			if("cams.007.001.01".equals(map.get("FEEDBACKTYPE"))){
				map.put("FE", String.valueOf(map.get("ERRORNUMBER")));
			}else if("cams.008.001.01".equals(map.get("FEEDBACKTYPE"))){
				map.put("LE", String.valueOf(map.get("ERRORNUMBER")));
			}
			// Rows with the same date, bank, account, account variety and info type become one
			// entry. The first row seen is kept, and later rows update it.
			String key = map.get("DATADATE") + map.get("BANKID") + map.get("ACCOUNTID") + map.get("ACCOUNTVARIETY") + map.get("INFOTYPE");
			if(null == listMap.get(key)){
				listMap.put(key, map);
			} else {
				//合并
				Map<String, String> m = listMap.get(key);
				// A later row's ERRORNUMBER fills FE if the kept row has none, and otherwise LE if
				// that is empty. RETURNNUMBER values are added, so both must be integer text.
				if(null == m.get("FE")){
					m.put("FE", String.valueOf(map.get("ERRORNUMBER")));
				} else if(null == m.get("LE")){
					m.put("LE", String.valueOf(map.get("ERRORNUMBER")));
				}
				m.put("RETURNNUMBER", String.valueOf(Integer.parseInt(m.get("RETURNNUMBER").toString()) + Integer.parseInt(map.get("RETURNNUMBER").toString())));
			}
		}
		List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();
		// Entries come from a HashMap, so the list order is not the query order.
		for(Map.Entry<String, Map<String, String>> m : listMap.entrySet()){
			datalist.add(m.getValue());
		}
		for(Map<String, String> map : datalist){
			String feStr = StringUtil.isEmpty(map.get("FE")) ? "0" : map.get("FE");
			String leStr = StringUtil.isEmpty(map.get("LE")) ? "0" : map.get("LE");
			// FE 1 and LE 3 give size 4, so FERATE is "25%" and LERATE is "75%". A missing FE or
			// LE counts as 0, and a size of 0 gives "0%" for both.
			int size = Integer.parseInt(feStr) + Integer.parseInt(leStr);
			String feRate = null;
			String leRate = null;
			if(size <= 0){
				feRate = "0";
				leRate = "0";
			} else {
				feRate = df.format(Double.parseDouble(feStr) / size * 100);
				leRate = df.format(Double.parseDouble(leStr) / size * 100);
			}
			map.put("FERATE", feRate + "%");
			map.put("LERATE", leRate + "%");
		}
		result.put("list", datalist);
		result.put("total", searchDataMapper.getFeedbackDataCount(dataDateFrom, dataDateTo, summaryType));
		return result;
	}
	
	public Map<String, Object> getSubmittedDataSearch(String dataDateFrom, String dataDateTo,
			String summaryType) {
		Map<String, Object> result=new HashMap<String, Object>();
		DecimalFormat df = new DecimalFormat("#.##");
		// A null row means there are no totals, and the map comes back empty. Values are read
		// through String.valueOf, so numeric columns parse as well as text.
		Map<String, String> map=searchDataMapper.getSubmittedDataTotal(dataDateFrom, dataDateTo, summaryType);
		if(map==null){
			return result;
		}
		
		Double total = Double.parseDouble(String.valueOf(map.get("TOTAL")));//报送总量
		Double successTotal = Double.parseDouble(String.valueOf(map.get("SUCEESSTOTAL")));//	报送成功量
		// A total of 200 with 150 successes gives "75"; a total of 0 gives "0".
		String rate = total > 0 ? df.format((successTotal / total) * 100) : "0";
		result.put("total", total);
		result.put("suceessTotal", successTotal);
		result.put("rate", rate);
		return result;
	}

	public Map<String, Object> getSubmittedDataList(String dataDateFrom,
			String dataDateTo, String summaryType,int pageNo,int pageSize) {
		Map<String, Object> result=new HashMap<String, Object>();
		
		List<Map<String, String>> list=searchDataMapper.getSubmittedDataList(new RowBounds(pageNo,pageSize),dataDateFrom, dataDateTo, summaryType);
		if(list.size()==0){
			return result;
		}
		DecimalFormat df = new DecimalFormat("#.##");
		for(Map<String, String> map : list){
			Double reportcount = Double.parseDouble(String.valueOf(map.get("REPORTCOUNT")));
			// REPORTCOUNT 3 with SUCCESSCOUNT 2 gives "66.67", which is stored as "66.67%". The
			// Float round trip turns a whole rate such as "75" into "75.0%", and zero reports give
			// "0.0%".
			String rate = reportcount > 0 ? df.format((Double.parseDouble(String.valueOf(map.get("SUCCESSCOUNT"))) / reportcount) * 100) : "0";
			map.put("RATE", Float.parseFloat(rate) + "%");
		}
		int cnt=searchDataMapper.getSubmittedDataCount(dataDateFrom, dataDateTo, summaryType);
		result.put("list", list);
		result.put("total", cnt);
		return result;
	}

	/**
	 * 逾期sql
	 * @return
	 */
	public String getOverdueSql() {
		// The offset in days comes from configuration, with a default of 1. It must be an integer
		// string, or Integer.valueOf throws.
		String overDueOffsetDay = JesConfig.getConfigValue("GRZH.OVERDUE_OFFSET_DAY", "1");
		String dataDate = DateUtil.getOffsetDay8(Integer.valueOf(overDueOffsetDay));
		// A row still at fill or audit counts as overdue when a date is before the cutoff. The
		// date depends on INFO_TYPE: the start date for 01, the data date for 02 and the end date
		// for 03. The cutoff is placed into the SQL as a string literal, so it must match the
		// format of those columns.
		return "select * from GRZH_ACCOUNT_A where INFO_TYPE ='01' and ACCOUNT_START_DATE < '" + dataDate + "' and DIS_CURR_STEP in ('fill','audit')"
				+ " union all select * from GRZH_ACCOUNT_A where INFO_TYPE ='02' and DATA_DATE < '" + dataDate + "' and DIS_CURR_STEP in ('fill','audit')"
				+ " union all select * from GRZH_ACCOUNT_A where INFO_TYPE ='03' and ACCOUNT_END_DATE < '" + dataDate + "' and DIS_CURR_STEP in ('fill','audit')";
	}
	
}
