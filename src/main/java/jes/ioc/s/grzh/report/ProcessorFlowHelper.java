/*
 * Runs the report and feedback batches through a ProcessorFlow bean whose Spring name comes from
 * configuration. doReport locks pending data for an institution and every institution under it
 * with one new batch id. It then has the flow pack the data, inserts a report row per produced
 * file, turns send results into report statuses and can mail an HTML summary. doFeedback takes the
 * files the flow scanned, builds one summary record per file and passes the file to a parser
 * chosen by message type. The parsers update account receipt status, store error and monthly rows,
 * or refresh bank-code mappings. Both entry points call init first and do nothing when it returns
 * false.
 */
package jes.ioc.s.grzh.report;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jes.ioc.dao.grzh.AccountMapper;
import jes.ioc.dao.grzh.BankCodeMappingMapper;
import jes.ioc.dao.grzh.FeedBackInfoMapper;
import jes.ioc.dao.grzh.FeedBackMessageMapper;
import jes.ioc.dao.grzh.FeedBackMonthMessageMapper;
import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.dao.grzh.SearchDataMapper;
import jes.ioc.entity.grzh.BankCodeMapping;
import jes.ioc.entity.grzh.FeedBackInfo;
import jes.ioc.entity.grzh.FeedBackMessage;
import jes.ioc.entity.grzh.FeedBackMonthMessage;
import jes.ioc.entity.grzh.GrzhReport;
import jes.ioc.entity.grzh.Mail;
import jes.ioc.entity.grzh.MessageReportExceptionInstance;
import jes.ioc.grzh.comments.FileCommons;
import jes.ioc.grzh.comments.MathCalculate;
import jes.ioc.s.grzh.report.support.ProcessorFlow;
import jes.ioc.s.grzh.report.support.bean.PackupResult;
import jes.ioc.s.grzh.report.support.bean.ScanResult;
import jes.ioc.s.grzh.report.support.bean.SendResult;
import jes.ioc.s.grzh.report.support.exception.ProcessorFlowException;
import jes.ioc.util.grzh.FileUtil;
import jes.ioc.util.grzh.SendMailUtil;
import jes.pub.entity.Inst;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.utils.StringUtils;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

/**
 * desc 帮助生成处理流程
 * 
 */
@Service
public class ProcessorFlowHelper {
    
    /**
     * logger
     */
    private final static Logger logger = Logger.getLogger(ProcessorFlowHelper.class);
    
    /**
     * 报文生成每次生成的最大报文数
     */
    public final static int EVERY_GENERATE_NUM=1000;
    
    /**
     * SpringContextUtil 
     * 这里用来获取配置文件中的相应bean的实例，避免多次创建
     */
    private static ApplicationContext applicationContext;
    
    /**
     * GRZH 个人账户处理流程
     */
    private ProcessorFlow processorFlow;
    
    /**
     * 字典服务
     */
    @Autowired
    private DictionaryService dictionaryService;
    
    /**
     * 个人账户持久化
     */
    @Autowired
    private AccountMapper accountMapper;
    
    /**
     * 个人账户报文持久化
     */
    @Autowired
    private MessageReportMapper messageReportMapper;
    
    /**
     * 反馈信息
     */
    @Autowired
    private FeedBackInfoMapper feedbackInfoMapper;
    
    /**
     * 联行号信息持久化
     */
    @Autowired
    private BankCodeMappingMapper bankCodeMappingMapper;
    
    /**
     * 反馈记录持久化
     */
    @Autowired
    private FeedBackMessageMapper feedBackMessageMapper;
    
    /**
     * 月度反馈
     */
    @Autowired
    private FeedBackMonthMessageMapper feedBackMonthMessageMapper;
    
    /**
     * 查询
     */
    @Autowired
    private SearchDataMapper searchDataMapper;
    
    /**
     * 机构持久化
     */
    @Autowired
    private InstMapper instMapper;
    /**
     * 初始化
     * @return true 初始化成功 / false 初始化失败
     * @throws ProcessorFlowException
     */
    private boolean init()throws ProcessorFlowException{
        // All three settings are required and a blank one throws; the vendor value is also used as
        // the Spring bean name of the flow looked up below.
        String encryptionVendor = JesConfig.getConfigValue("GRZH.ENCRYPTION_VENDOR");
        String reportDir = JesConfig.getConfigValue("GRZH.REPORT_DIR");
        String feedbackDir = JesConfig.getConfigValue("GRZH.FEEDBACK_DIR");
        if(StringUtil.isEmpty(encryptionVendor) || StringUtil.isEmpty(reportDir) || StringUtil.isEmpty(feedbackDir)){
            logger.error("请配置报文初始化参数 ...");
            throw new ProcessorFlowException("请配置报文初始化参数 ...");
        }
        // applicationContext is static, so the first web context found is kept and shared by every
        // instance; outside a web request context Spring can return null here, leaving
        // processorFlow unset.
        if(StringUtil.isEmpty(applicationContext)) {
            applicationContext = ContextLoader.getCurrentWebApplicationContext();
        }
        if(!StringUtil.isEmpty(applicationContext)){
            // The flow bean is looked up again on every init call, using the vendor value read
            // just above.
            processorFlow = (ProcessorFlow)applicationContext.getBean(encryptionVendor);
        }
        // Returning false rather than throwing lets doReport and doFeedback skip the run quietly
        // while no flow is available.
        if(StringUtil.isEmpty(processorFlow)){
            logger.warn("processorFlow 等待初始化 ...");
            return false;
        }
        return true;
    }
    
    /**
     * 执行报文
     * @param instId 机构号
     * @param dataDate 日期
     * @throws Exception 
     */
    public void doReport(String instId,String dataDate)throws Exception{
        if(this.init()){     
            // This id tags every row locked for the batch; packup and the later unlock and update
            // calls find the batch by it.
            String reportId = UUID.randomUUID().toString();//生成此批次报文的批号
            // The ids returned are locked one by one, so the batch covers the given institution's
            // whole subtree under a single reportId.
            List<String> instIds = searchDataMapper.getSelfAndChildrenInstIdsByInstId(instId);
            for (String childId : instIds) {
                messageReportMapper.lockReportData(reportId,dataDate,childId,0);
            }
            //result 是打包后的信息  有打包结果，报文名字，及报文的记录数  全路径
            List<PackupResult> results= processorFlow.packup(reportId,instId,dataDate);
            //生成邮件信息
            StringBuffer sb = new StringBuffer();
            sb.append("<html><body>");
            // With nothing packed, the mail reports a count of zero and results becomes an empty
            // list, so the loop and the send call below still run without a null check.
            if(results == null || results.size() <= 0){
                sb.append("数据日期：" + dataDate + "</br>");
                sb.append("法人机构：" + instId + "</br>");
                sb.append("当期待打包数量：" + 0);
                results = new ArrayList<PackupResult>();//未打包时按空列表继续
            }
            for (PackupResult result : results) {
                String fullpath = result.getFullpath();
                
                String reportName = FileCommons.getLastPathNode(fullpath);
                // Every packed file starts at status "01" with error count "0"; only the send step
                // below can move it on.
                String reportStatus = "01";
                GrzhReport grzhReport = new GrzhReport();
                grzhReport.setReportID(result.getReportId());
                grzhReport.setReportName(reportName);
                // The branch saved is the requested instId, not the child ids locked above, so one
                // report row stands for the whole subtree.
                grzhReport.setReportBranch(instId);
                grzhReport.setReportDataDate(dataDate);
                grzhReport.setReportRowCount(String.valueOf(result.getRowCount()));
                grzhReport.setReportErrorCount("0");
                grzhReport.setReportStatus(reportStatus);
                grzhReport.setReportCreater(getUserId());
                grzhReport.setReportCreateTime(DateUtil.getNowTime());
                messageReportMapper.insert(grzhReport);
                sb.append("报文名称：" + reportName + "</br>");
                sb.append("数据日期：" + dataDate + "</br>");
                sb.append("法人机构：" + instId + "</br>");
                sb.append("总记录数：" + result.getRowCount() + "</br>");
                // The mail counts every packed row as a success and zero as failures; actual
                // failures are recorded only when feedback is parsed.
                sb.append("成功记录数：" + result.getRowCount() + "</br>");
                sb.append("失败记录数：" + 0 + "</br>");
            }
            sb.append("</body></html>");
            //由处理流程发送，并根据发送结果更新报文状态
            List<SendResult> sendResults = processorFlow.send(results);
            if(!StringUtil.isEmpty(sendResults)){
            	for (SendResult result : sendResults) {
            		String sendStatus = result.getStatus();
            		String reportStatus = "02";
            		// Mapping: "E" gives "05", "F" leaves the row unchanged, and any other status,
            		// null included, gives "02".
            		if ("E".equals(sendStatus)) {
						reportStatus = "05";
					}else if ("F".equals(sendStatus)) {
						reportStatus = null;//发送失败
					}
            		if (reportStatus != null) {
            			messageReportMapper.updateReportStatus(result.getReportId(), reportStatus);
					}
				}
            }           
            // Mail errors are logged and swallowed, so the report rows already inserted and
            // updated stand even if mailing fails.
            try {
                Mail mail = new Mail();
                mail.setTitle("个人账户报文生成结果");
                // Mail goes out only when the setting is exactly "Y"; only the title is set on the
                // Mail here.
                if("Y".equals(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_YESorNO"))) {
                    // flag is a Boolean; a null return would throw when unboxed and end up in the
                    // catch below.
                    Boolean flag = SendMailUtil.sendEmail(mail, sb.toString());
                    if (!flag) {
                        logger.error("邮件发送失败");
                    }else {
                        logger.debug("邮件发送成功");
                    }
                  }
            } catch (Exception e) {
               logger.error("邮件发送失败", e);
            }
        }
    }
    
    /**
     * 执行反馈
     * @throws Exception 
     */
    public void doFeedback()throws Exception{
        if(this.init()){
            //获取所有的反馈报文扫描结果
            List<ScanResult> scanResults = processorFlow.feedbackScan();
            if(!StringUtil.isEmpty(scanResults)){
                for (ScanResult result : scanResults) {
                    String fullpath = result.getFullpath();
                    String reportStyle = result.getReportStyle();
                    String reportName = result.getReportName();
                    String bankId = result.getBankId();
                    String dataDate = result.getDataDate();
                    
                    // Each scanned file gets a fresh id; the parsers use it to link their error
                    // and monthly rows to this summary record.
                    String fbId = UUID.randomUUID().toString();
                    String fbName = FileCommons.getLastPathNode(fullpath);
                    //对象赋值
                    FeedBackInfo fbInfo = new FeedBackInfo();
                    fbInfo.setFbId(fbId);
                    fbInfo.setFbName(fbName);
                    fbInfo.setFbType(reportStyle);
                    fbInfo.setFbReportName(reportName);
                    // Defaults: message code "9900", status "02" and all counts "0"; the type
                    // handlers overwrite only the fields they find in the file.
                    fbInfo.setFbMessageCode("9900");
                    fbInfo.setFbStatus("02");
                    fbInfo.setFbRowCount("0");
                    fbInfo.setFbErrorFCount("0");
                    fbInfo.setFbErrorLCount("0");
                    fbInfo.setFbDataDate(dataDate);
                    // The branch is the scan's bankId, which is an institution id when the scan
                    // matched one and the raw code otherwise.
                    fbInfo.setFbBranch(bankId);
                    fbInfo.setFbCreateTime(DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));
                    fbInfo.setFbCreater(getUserId());
                    File feedbackFile = new File(fullpath);
                    // A null or unrecognised style runs no parser, but the summary record is still
                    // saved with its defaults.
                    if("cams.006.001.01".equals(reportStyle)){
                        this.doCAMS00600101(fbInfo, feedbackFile);
                    }else if("cams.007.001.01".equals(reportStyle)){
                        this.doCAMS00700101(fbInfo, feedbackFile);
                    }else if("cams.008.001.01".equals(reportStyle)){
                        this.doCAMS00800101(fbInfo, feedbackFile);
                    }else if("cams.009.001.01".equals(reportStyle)){
                        this.doCAMS00900101(fbInfo, feedbackFile);
                    }else if("cams.012.001.01".equals(reportStyle)){
                        // CAMS012 files are read twice: first to store statistics and detail rows,
                        // then to update bank-code mappings and accounts.
                        this.doCAMS01200101(feedbackFile);
                        this.doCAMS01300101(feedbackFile);
                    }
                    // Only the save is guarded; an exception from a parser above is not caught
                    // here and ends the whole doFeedback loop.
                    try{
                        if(!"cams.012.001.01".equals(reportStyle)){    //CAMS012（联行号报文）不插入反馈记录
                            feedbackInfoMapper.save(fbInfo);
                        }
                    }catch (Exception e) {
                        logger.error(e);
                    }
                    
                }
            }
        }
    }

    /**
     * 处理CAMS00600101
     * @param info 概述信息
     * @param feedbackFile 反馈报文
     */
    private void doCAMS00600101(FeedBackInfo info,File feedbackFile) {
        // get(1) needs at least two lines; for a name ending in ".dat" the default code "9900" is
        // kept and the second line is ignored.
        List<String> reportLines = FileUtil.txtReader(feedbackFile);
        if (!feedbackFile.getName().endsWith(".dat")) {
            info.setFbMessageCode(reportLines.get(1));
        }
    }

    /**
     * 处理CAMS00700101
     * @param info 概述信息
     * @param feedbackFile 反馈报文
     */
    private void doCAMS00700101(FeedBackInfo info,File feedbackFile) {
        this.parseFeedbackError(info, feedbackFile);
    }
    
    /**
     * 处理CAMS00800101
     * @param info 概述信息
     * @param feedbackFile 反馈报文
     */
    private void doCAMS00800101(FeedBackInfo info,File feedbackFile) {
        this.parseFeedbackError(info, feedbackFile);
    
    }
    /**
     * 处理CAMS00900101
     * @param info 概述信息
     * @param feedbackFile 反馈报文
     */
    private void doCAMS00900101(FeedBackInfo info,File feedbackFile) {
        //记录行号 
        int lineIndex = 0;
        List<String> reportLines = FileUtil.txtReader(feedbackFile);
        int monthReportNum=0;//月度统计报文天数总数
        for (String reportLine : reportLines) {
            lineIndex=lineIndex+1;
            if (lineIndex == 1) {    //第一行
                String reportDate = reportLines.get(1); //报文中数据日期格式为：yyyyMMdd
                Calendar c = Calendar.getInstance();
                c.set(Integer.parseInt(reportDate.substring(0, 4)), Integer.parseInt(reportDate.substring(4, 6)) - 1,
                    Integer.parseInt(reportDate.substring(6, 8)));
                monthReportNum = reportLines.size() - 4;//减去头、尾的信息，就是本月度统计报文天数总数
                logger.info("月度统计报文天数的统计共 [ " + monthReportNum + " ] 条 ..");
            }else if (lineIndex != monthReportNum + 1
                && lineIndex != monthReportNum + 3
                && lineIndex != monthReportNum + 4
            ) {
                // Every line that reaches here needs at least four "|" columns; fewer makes the
                // index access throw and stops the whole feedback run.
                String[] partReportLine = StringUtils.splitPreserveAllTokens(reportLine, "|");
                FeedBackMonthMessage fbmm = new FeedBackMonthMessage();
                fbmm.setFbmmId(UUID.randomUUID().toString());
                fbmm.setFbmmDataDate(partReportLine[0]);
                fbmm.setFbmmRowCount(partReportLine[1]);
                // Columns 2 and 3 are the two error counts. For example, "20250101|30|2|1" stores 2
                // and 1.
                fbmm.setFbmmErrorFCount(partReportLine[2]);
                fbmm.setFbmmErrorLCount(partReportLine[3]);
                fbmm.setFbmmFeedbackTime(DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));
                fbmm.setFbmmFeedbackId(info.getFbId());
                // The totals line is copied into the summary record instead of being saved as a
                // daily row.
                if(lineIndex==monthReportNum+2){//合计行写入概述信息
                    info.setFbRowCount(fbmm.getFbmmRowCount());
                    info.setFbErrorFCount(fbmm.getFbmmErrorFCount());
                    info.setFbErrorLCount(fbmm.getFbmmErrorLCount());
                }else{
                    feedBackMonthMessageMapper.save(fbmm);
                }  
                
            }
        }
    }
    
    /**
     * 对cams00700101反馈报文和cams00800101反馈报文的解析
     * @param info  反馈记录信息
     * @param feedbackFile  反馈报文
     */
    private void parseFeedbackError(FeedBackInfo info,File feedbackFile){
        String fbId = info.getFbId();    //反馈记录的主键值
        String fbType = info.getFbType();//反馈类型
        String fbDataDate = info.getFbDataDate();//数据日期
        
        List<MessageReportExceptionInstance>  messageReportExceptionInstances = new ArrayList<MessageReportExceptionInstance>();//用于拆分报文时存放对应信息和错误信息
        int lineIndex = 0;//记录行号 
        List<String> reportLines = FileUtil.txtReader(feedbackFile);
        //机构缓存
        Map<String, Inst> cachedBank = Login.getCachedBank(instMapper);
        for (String reportLine : reportLines) {
            lineIndex=lineIndex+1;
            if (lineIndex == 1) {
                //不操作
            }else if (lineIndex == 2){//合计
                String[] partReportLine = StringUtils.splitPreserveAllTokens(reportLine, "|");//解析合计行
                String passed = partReportLine[0];
                String failed = partReportLine[1];
                // The sum from MathCalculate.add is truncated to int; for "95|5" the row count
                // becomes "100".
                info.setFbRowCount(String.valueOf((int)MathCalculate.add(passed,failed)));//总数
                //失败条数
                if("cams.007.001.01".equals(fbType)){
                    info.setFbErrorFCount(failed);
                }
                if("cams.008.001.01".equals(fbType)){
                    info.setFbErrorLCount(failed);
                }
            }else if(lineIndex == 3){//信息列
                //不操作
            }else{//数据列
                MessageReportExceptionInstance re = new MessageReportExceptionInstance();
                // Lines that setMessageReportExceptionInstance rejects are skipped entirely: no
                // status update and no error rows.
                boolean ok = re.setMessageReportExceptionInstance(reportLine,"|");
                if(ok){
                    messageReportExceptionInstances.add(re);
                    Inst bankObj = null;
                    // A linear search of the cached institutions by 14-digit code; with no match
                    // the raw code is used, and the same search is repeated for each error code
                    // below.
                    for (Inst o : cachedBank.values()) {
                        if(re.getBankId().equals(o.getPbocInstCode14())){
                            bankObj =o;
                            break ;
                        }
                    }
                    String bankId;
                    if(bankObj != null){
                        bankId = bankObj.getInstId();
                    }else{
                        bankId = re.getBankId();
                    }
                    String accountId = re.getAccountId();
                    String accountVariety = re.getAccountVariety();//帐号性质
                    String informationType = re.getInfoType();
                    //更新正式表中的回执状态
                    accountMapper.updateAccountFeedBackStatus(fbDataDate, bankId, accountId, accountVariety, informationType);
                    //更新历史表中的回执状态
                    accountMapper.updateAccountHistoryFeedBackStatus(fbDataDate, bankId, accountId, accountVariety, informationType);
                }
            }
        }
        
        //根据具体错误情况，插入错误信息表
        for (MessageReportExceptionInstance re : messageReportExceptionInstances) {
            String check_Code = re.getExceptionCode();//多个错误代码存储，以分号“；”间隔
            // One FeedBackMessage is saved per code, so a record with "A;B" yields two rows under
            // the same feedback id.
            String[] codes = check_Code.split(";");
            for (String code : codes) {
                FeedBackMessage fBMessage = new FeedBackMessage();
                fBMessage.setFbmId(UUID.randomUUID().toString());
                fBMessage.setFbmDataDate(fbDataDate);
                Inst bankObj = null;
                for (Inst o : cachedBank.values()) {
                    if(re.getBankId().equals(o.getPbocInstCode14())){
                        bankObj =o;
                        break ;
                    }
                }
                String bankId;
                if(bankObj != null){
                    bankId = bankObj.getInstId();
                }else{
                    bankId = re.getBankId();
                }
                fBMessage.setFbmBankId(bankId);
                fBMessage.setFbmAccountId(re.getAccountId());
                fBMessage.setFbmAccountVariety(re.getAccountVariety());//帐号性质
                fBMessage.setFbmInfoType(re.getInfoType());
                fBMessage.setFbmFeedbackType(fbType);
                fBMessage.setFbmFeedbackCode(code);
                // getDictValue falls back to the code itself when the CHECK_CODE dictionary has no
                // entry for it.
                fBMessage.setFbmFeedbackText(this.getDictValue("CHECK_CODE", code));
                fBMessage.setFbmFeedbackTime(DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));
                fBMessage.setFbmFeedbackId(fbId);
                feedBackMessageMapper.save(fBMessage);
            }
            
        }
        
    }
    /**
     * 处理CAMS01200101
     * @param feedbackFile 反馈报文
     */
    private void doCAMS01200101(File feedbackFile) {
        List<String> reportLines = FileUtil.txtReader(feedbackFile);
        int lineIndex = 0;//记录行号 
        // One id is shared by the statistics row and every detail row of this file, linking them
        // in the two tables.
        String fbmmId=UUID.randomUUID().toString();//关联成功/失败消息记录与联行号明细记录
        for (String reportLine : reportLines) {
            lineIndex=lineIndex+1;
            if (lineIndex == 1) {//判断为第一行，不操作
                
            }else if (lineIndex == 2){//第二行为成功/失败统计，插入到grzh_fb_bankcode_message表中
                // Each insert has its own try, so a malformed line is logged and the remaining
                // lines are still stored.
                try {
                    String[] partReportLine = StringUtils.splitPreserveAllTokens(reportLine, "|");//解析统计行
                    String successcount= partReportLine[0];//成功行数
                    String errorcount=partReportLine[1];//失败行数
                    String addsql="insert into grzh_fb_bankcode_message (FBM_ID ,FBM_REPORT_NAME , FBM_SUCCESS_COUNT , FBM_ERROR_COUNT, FBM_CREATE_TIME ) values(?,?,?,?,?)";
                    JdbcSupportDAO.getJdbcTemplate().update(addsql, fbmmId, feedbackFile.getName(), successcount, errorcount,
                            String.valueOf(DateUtil.getToday()));
                } catch (Exception e) {
                    //对异常进行记录，并继续循环操作下一条记录
                    logger.error("统计报文反馈数据失败！",e);
                }
            }else{//数据列，入库在grzh_fb_bankcode表中
                try {
                    String[] partReportLine = StringUtils.splitPreserveAllTokens(reportLine, "|");//解析数据行
                    String id = UUID.randomUUID().toString();
                    String bankcode_12=partReportLine[0];
                    String bankcode_14=partReportLine[1];
                    String statusCode=partReportLine[2];
                    String c = partReportLine[2];//错误代码存储
                    // A blank code is looked up as "0" in the BANK_CODE dictionary, while the
                    // stored FB_FEEDBACK_CODE keeps the original blank value.
                    String text =getDictValue("BANK_CODE",StringUtil.isBlank(c)?"0":partReportLine[2]);//空代码按"0"查询
                    String areportsql="insert into grzh_fb_bankcode (FB_ID ,BANKCODE_12 , BANKCODE_14 , FB_FEEDBACK_CODE, FB_FEEDBACK_TEXT,FBM_FEEDBACK_ID ) values(?,?,?,?,?,?)";
                    JdbcSupportDAO.getJdbcTemplate().update(areportsql, id, bankcode_12, bankcode_14, statusCode, text, fbmmId);
                }  catch (Exception e) {
                    //对异常进行记录，并继续循环操作下一条记录
                    logger.error("统计报文反馈数据失败！",e);
                }
                
            }
           
        }
        
    }
    
    /**
     * 处理CAMS01300101，更新联行号映射
     * @param feedbackFile 反馈报文
     */
    private void doCAMS01300101(File feedbackFile) {
        List<String> reportLines = FileUtil.txtReader(feedbackFile);
        for (String reportLine : reportLines) {
            // The header line held at index 0 is skipped.
            if(reportLine==reportLines.get(0)){
                continue;
            }else{
                
                String[] partReportLine = StringUtils.splitPreserveAllTokens(reportLine, "|");//解析数据行
                // A line with one column marks its 12-digit code with status 04; otherwise the
                // first two columns set the 14-digit code for that 12-digit one.
                if(partReportLine.length==1){
                    //只有12位联行号时，将映射状态更新为04
                    bankCodeMappingMapper.updateBankCodeMappingStatus04ByBankCode12(partReportLine[0]);
                    continue;
                }else{
                     String bankCode_12=partReportLine[0];//BANK_CODE_12,
                     String bankCode_14=partReportLine[1];
                    //按12位联行号更新对应的14位联行号
                    bankCodeMappingMapper.updateBankCodeMappingBankCode14ByBankCode12(bankCode_12, bankCode_14);
                }
                
                
            }
        } 
       
         //替换机构账户联行号
        List<BankCodeMapping> list=bankCodeMappingMapper.getBankCodeMappingListBANKCODE_14();
        // After all mapping lines are applied, every pair returned by the mapper query is used to
        // rewrite account bank codes.
        for (BankCodeMapping bankCodeMapping : list) {
            String bankCode_12=bankCodeMapping.getBankcode12();
            String bankCode_14=bankCodeMapping.getBankcode14();
            bankCodeMappingMapper.updateAccountAByBankCodeMapping(bankCode_12,bankCode_14);
        }
            
    }
    
    /**
     * 根据字典的类型和编码查询其对应的值
     * @param type 字典的类型
     * @param code 字典的代码
     * @return 字典代码在字典中对应的值
     */
    private String getDictValue(String type,String code){
        // Returns the code unchanged when the dictionary has no entry for it, otherwise the
        // entry's "value" field.
        Map dicts = dictionaryService.getDictMapFromCache(type);
        Map<String, Object> detail = (Map<String, Object>) dicts.get(code);
        if(null == detail) return code;
        return (String)detail.get("value");
    }
    
    /**
     * 获取当前用户
     * @return  当前用户
     */
    private String getUserId(){
        String userid = LoginManager.getLogin().getUserId();
        // A blank user id, for example in a scheduled run, is stored as "SYSTEM".
        if(StringUtil.isEmpty(userid)){
            userid="SYSTEM";
        }
        return userid;
    }
}
