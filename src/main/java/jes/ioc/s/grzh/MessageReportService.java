/*
 * Turns pending account data into report files and moves them through encryption and sending. Rows
 * for an institution and its child institutions are locked in batches, written into report files
 * through GenerateReportUtil and recorded as GrzhReport rows. Unless the vendor setting is 03 or
 * 04, each file is encrypted to a .dat and sent through TlqSendMsgCli, and the status goes from 01
 * (unencrypted) to 05 (encrypted) to 02 (sent). Reports left at 01 or 05 are retried on the next
 * generation run. The service also downloads and deletes files inside the report base directory,
 * pages report and account data, receives and decrypts feedback files, and updates feedback status
 * from a composite key.
 */
package jes.ioc.s.grzh;

import com.sansec.svs.MessageEncrypt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.dao.grzh.SearchDataMapper;
import jes.ioc.entity.grzh.GrzhReport;
import jes.ioc.entity.grzh.MessageReport;
import jes.ioc.grzh.comments.FileCommons;
import jes.ioc.util.grzh.CertAppAPI;
import jes.ioc.util.grzh.DatFilesUtil;
import jes.ioc.util.grzh.GenerateReportUtil;
import jes.ioc.util.grzh.TlqRecvMsgCli;
import jes.ioc.util.grzh.TlqSendMsgCli;
import jes.pub.entity.Inst;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.s.DictionaryService;
import jes.utils.DateUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MessageReportService {
	private static final Logger logger = Logger.getLogger(MessageReportService.class);
	/**
	 * Serves as the starting lock budget for each pass of lockAndGenerateReport, shared across all
	 * child institutions of that pass.
	 */
	public static final int EVERY_GENERATE_NUM = 1000; //每个报文最多锁定的账户数
	public static Set<String> generateDataDateList = new HashSet<String>();

	@Autowired
	private SearchDataMapper searchDataMapper;
	@Autowired
	private MessageReportMapper messageReportMapper;
	@Autowired
	private InstMapper instMapper;
	@Autowired
	private DictionaryService dictionaryService;
	
	/**
	 * get description for code in dictionary
	 * @param group
	 * @param code
	 * @return
	 */
	private String getDictValue(String group,String code){
		// The cached group maps each code to a row map whose "value" entry holds the description.
		Map<String, Map<String, String>> dictMap = dictionaryService.getDictMapFromCache(group);
		Map<String, String> map = dictMap.get(code);
		// An unknown code is returned unchanged, so unmapped values still show as their raw code
		// instead of null.
		if(null == map) return code ;
		return map.get("value");
	}

	/**
	 * 下载报文
	 * @param response
	 */
	public boolean fileDownload(HttpServletRequest request,HttpServletResponse response,String reportName) throws Exception{
		// The base directory comes from GenerateReportUtil, so downloads and deletes resolve
		// against the same root that report generation writes to.
		GenerateReportUtil reportUtil = new GenerateReportUtil();
		String reportBaseDir = reportUtil.getReportBaseDir();
		String reportGeneratePath = reportBaseDir + "/" + reportName;
		// Rejects names such as "../x" that canonicalize outside the base directory, before any
		// header is written.
		if (!isInsideDir(reportBaseDir, reportGeneratePath)) {
			return false;
		}
		
		File reportFile = new File(reportGeneratePath);
		// The length is read before streaming so it can go into the Content-Length header.
		long fileLength = reportFile.length();
		String reportFileName = reportFile.getName();
		BufferedInputStream bis = null;
		BufferedOutputStream out = null;
		try {
			response.setContentType("application/bin");
			response.setHeader("Content-Disposition", "attachment;filename="
					+ new String(reportFileName.getBytes()));
			response.setHeader("Content-Length", String.valueOf(fileLength));
			bis = new BufferedInputStream(new FileInputStream(reportGeneratePath));
			out = new BufferedOutputStream(response.getOutputStream());
			byte[] buff = new byte[2048];
			int bytesRead;
			// Copies in 2048-byte chunks until read returns -1, so files of any size are streamed
			// without loading them whole.
			while (-1 != (bytesRead = bis.read(buff, 0, buff.length))) {
				out.write(buff, 0, bytesRead);
			}
			response.flushBuffer();
			return true;
		}catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			// Both streams are closed here on success and on failure. If closing the input throws,
			// the output close is skipped.
			try {
				if(null != bis) bis.close();
				if(null != out) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
	 * test.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String basePath = new File(baseDir + "/").getCanonicalPath();
			// A trailing separator is added because getCanonicalPath drops it. Without it, a base
			// of "/data/rep" would also accept "/data/report2/x". The base directory itself then
			// fails the test, since its own canonical path lacks the separator.
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 报文下载完成后更新报文报文
	 * @param reportID
	 */
	public void updateGrzhReportAfterDownload(String reportID) {
		this.messageReportMapper.updateGrzhReportAfterDownload(reportID);
	}

	/**
	 * 分页查询报文数据
	 * @param instId
	 * @param dataDate
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> getReportData(String instId, String dataDate, int pageNumber, int pageSize) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The first RowBounds argument is the MyBatis row offset, so pageNumber is used as the
		// number of rows to skip, not a page index.
		List<GrzhReport> data = messageReportMapper.getReportData(new RowBounds(pageNumber, pageSize), instId,dataDate);
		// The total is counted separately with the same filters, so the caller can size pagination
		// independently of the page returned.
		int total = messageReportMapper.getReportDataCount(instId, dataDate);
		map.put("list", data);
		map.put("total", total);
		return map;
	}

	/**
	 * 生成报文时获取分支机构
	 * @param ssId
	 * @param userId
	 * @return
	 */
	public List<Map<String, Object>> getBranch(String ssId, String userId) {
		return messageReportMapper.getBranchBySsId(ssId, userId);
	}
	
	/**
	 * Returns the first node from the mapper, or null when it returns null or an empty list.
	 */
	private String getTlqNode(String tlqConfigNode){
		List<String> tlqNodeByInstId = messageReportMapper.getTlqNodeByInstId(tlqConfigNode);
		if(tlqNodeByInstId != null && tlqNodeByInstId.size() > 0){
			return tlqNodeByInstId.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * Is false only while lockReportDataWithHistory's mapper call is running. Because the service
	 * is a Spring singleton, the flag is shared by every caller of this bean.
	 */
	private boolean lockReportDataWithHistoryFinished = true;
	public boolean lockReportDataWithHistoryFinished(){
		return lockReportDataWithHistoryFinished;
	}
	/**
	 * Returns the mapper's result directly; the flag reset happens after the value is computed.
	 */
	public int lockReportDataWithHistory(String dataDate, String instId) {
		// Set back to true in finally, so a failed mapper call does not block later runs.
		lockReportDataWithHistoryFinished = false;
		try {
			return messageReportMapper.lockReportDataWithHistory(dataDate,instId);
		} finally {
			lockReportDataWithHistoryFinished =true;
		}
	}
	
	/**
	 * 锁定本机构及下级机构的数据并生成报文
	 * @param instId
	 * @param dataDate
	 * @param reportId
	 * @param reportUtil
	 * @return
	 * @throws Exception
	 */
	public int lockAndGenerateReport(String instId, String dataDate, String reportId,GenerateReportUtil reportUtil) throws Exception{
		// lockAccount totals the rows locked in this pass, and count is what remains of the
		// 1000-row budget.
		int lockAccount = 0;
		int count = EVERY_GENERATE_NUM;
		List<String> instIdList = searchDataMapper.getSelfAndChildrenInstIdsByInstId(instId);
		// Institutions are visited in the mapper's order, each locking up to the remaining budget.
		// Example: if the first locks 600, count drops to 400; if the next locks 400, count
		// reaches 0 and the loop stops.
		for (String instIdTemp : instIdList) {
			int lockReportData = messageReportMapper.lockReportData(reportId,dataDate, instIdTemp,count);
			lockAccount += lockReportData;
			count -= lockReportData;
			if(count==0) break;
		}
		// The report is generated under the requesting institution's 14-character PBOC code, even
		// when the rows came from child institutions.
		String instCode = instMapper.selectAllInfo(instId).getPbocInstCode14();
		// The pass's locked total and the shared reportId go to the generator, which tracks across
		// calls whether the report is complete.
		int generateCount = reportUtil.generateReportLessThanM4(instCode, "cams00100101", lockAccount, reportId,messageReportMapper);
		// Marks this report's locked rows as generated after the file is written, so the next pass
		// locks only rows not yet included.
		messageReportMapper.updateGeneratedReportData(reportId);
		return generateCount;
	}
	
	/**
	 * 生成报文
	 * @param instId
	 * @param dataDate
	 * @throws Exception
	 */
	public void getGenerateReport(String instId, String dataDate) throws Exception {
		// Falls back to "SYSTEM" when no login is bound, for example when run outside a web
		// request.
		String userName = "SYSTEM";
		Login login = LoginManager.getLogin();
		if(login != null){
			userName = login.getUserId();
		}
		int generateCount = 0;//生成的数据条数
		
		// One UUID covers all passes of this call, so every batch locked in the loop below belongs
		// to the same report.
		String reportId = UUID.randomUUID().toString();
		GenerateReportUtil reportUtil = new GenerateReportUtil();
		//同一报文反复锁定数据,直到报文生成完成
		do {
			generateCount += lockAndGenerateReport(instId, dataDate, reportId,reportUtil);
		} while (!reportUtil.generateReportFinished());
		// A run that locked nothing stops here, which is also what ends the recursion at the
		// bottom of this method.
		if(generateCount == 0){//生成的报文无账户,直接返回
			return;
		}
		String reportName = reportUtil.reportName;
		String accountNumber = String.valueOf(generateCount);
		
		GrzhReport grzhReport = new GrzhReport();
		grzhReport.setReportID(reportId);
		grzhReport.setReportName(reportName);
		grzhReport.setReportBranch(instId);
		grzhReport.setReportCreateTime(DateUtil.getNowTime());
		grzhReport.setReportDataDate(dataDate);
		grzhReport.setReportRowCount(accountNumber);
		// Starts at 01 (unencrypted). It is raised to 05 and then 02 only as each step below
		// succeeds.
		grzhReport.setReportStatus("01");
		grzhReport.setReportCreater(userName);
		grzhReport.setReportErrorCount("0");
		
		// The encrypted file keeps the report name up to its first dot and takes a .dat suffix,
		// for example "abc.txt" becomes "abc.dat".
		String datFileName =  reportUtil.reportName.substring(0, reportUtil.reportName.indexOf(".")) +".dat";
			
		// Defaults to "03" when the setting is absent; vendors 03 and 04 skip encryption and
		// sending entirely.
		String encryVendor = JesConfig.getConfigValue("GRZH.ENCRYPTION_VENDOR","03");
		try{
			if(!"03".equals(encryVendor) && !"04".equals(encryVendor)){
				encrypt(reportName, datFileName);
				logger.error("本次加密结束....");
				grzhReport.setReportStatus("05");
				tlqSendMsg(datFileName, dataDate,"F");
				logger.error("本次发送结束....");
				grzhReport.setReportStatus("02");
			}
		}catch(Exception e){
			logger.error("加密或者发送文件时候产生异常...",e);
		}finally{
			logger.error("插入报文表数据....");
			// Inserting in finally records the report whether or not encryption and sending
			// succeeded.
			messageReportMapper.insert(grzhReport);
		}
		if(!"03".equals(encryVendor) && !"04".equals(encryVendor)){//上一次未加密的报文
			// Runs after the insert, so a report whose encryption or send just failed is retried
			// here at once. Any exception from this retry leaves getGenerateReport without
			// recursing.
			dealLastUnencryptedGrzhReport(dataDate);
		}
		//继续为剩余数据生成报文
		getGenerateReport(instId, dataDate);
	}
	
	/**
	 * 加密并发送上一次未加密或未发送的Grzh报文
	 * @param dataDate
	 */
	private void dealLastUnencryptedGrzhReport(String dataDate) throws Exception{
		// Reports at 01 are encrypted, marked 05, sent, then marked 02. The status is saved after
		// each step, so a failure leaves the report at the last completed stage.
		List<GrzhReport> grzhReports = messageReportMapper.getGrzhReportsByReportStatus("01");//未加密状态
		for (GrzhReport grzhReport : grzhReports) {
			String reportName = grzhReport.getReportName();
			// Derives the same .dat name as getGenerateReport, so the retry finds the file written
			// by encrypt.
			String datFileName = reportName.substring(0, reportName.indexOf(".")) +".dat";
			encrypt(reportName, datFileName);
			messageReportMapper.updateGrzhReportStatusByReportName("05",reportName);
			tlqSendMsg(datFileName, dataDate,"F");
			messageReportMapper.updateGrzhReportStatusByReportName("02",reportName);
		}
		//处理加密未发送的报文  05 已加密 02 已发送
		List<GrzhReport> grzhReportsR = messageReportMapper.getGrzhReportsByReportStatus("05");
		for (GrzhReport grzhReport : grzhReportsR) {
			String reportName = grzhReport.getReportName();
			String datFileName = reportName.substring(0, reportName.indexOf(".")) +".dat";
			tlqSendMsg(datFileName, dataDate,"F");
			messageReportMapper.updateGrzhReportStatusByReportName("02",reportName);
		}
	}
	
	/**
	 * 发送Tlq文件
	 * @param datFileName
	 * @param dataDate
	 * @param messageFlag
	 */
	public void tlqSendMsg(String datFileName, String dataDate,String messageFlag) throws Exception {
		String brokerId = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_BROKERID");
		String qcuName = JesConfig.getConfigValue("GRZH.TLQ_QCUNAME");
		// Outgoing files use the CSEND_CAMS_ prefix on the configured queue, while tlqRecvMsg
		// reads from the CREC_CAMS_ counterpart.
		String queName = "CSEND_CAMS_" + JesConfig.getConfigValue("GRZH.TLQ_QUENAME");
		
		// Takes characters 17 through 28 of the .dat name, 12 characters, the same length as
		// "cams00100101". The name must therefore be at least 29 characters long.
		String name = datFileName.substring(17, 29);
    	String msgType = "";
    	
        // Maps the compact code to its dotted message type, for example "cams00100101" becomes
        // "cams.001.001.01".
        if ("cams00100101".equals(name)) {
        	msgType="cams.001.001.01";
        }else if ("cams00200101".equals(name)) {
        	msgType="cams.002.001.01";
        }else if ("cams00300101".equals(name)) {
        	msgType="cams.003.001.01";
        }else if ("cams00400101".equals(name)) {
        	msgType="cams.004.001.01";
        }else if ("cams00500101".equals(name)) {
        	msgType="cams.005.001.01";
        }else if ("cams01000101".equals(name)) {
        	msgType="cams.010.001.01";
        }else if ("cams01100101".equals(name)) {
        	msgType="cams.011.001.01";
        }else{
        	// An unrecognized code returns without connecting or sending and without an exception,
        	// so callers still go on to mark the report as sent.
        	return;
        }
		String queNumber = JesConfig.getConfigValue("GRZH.TLQ_QUENAME");
		String orgNumber = JesConfig.getConfigValue("GRZH.ORGANIZATION_CODE");
		logger.error("本次加密文件名为...."  +datFileName);
		// Passed as 0 to both constructors.
		int reName = 0;
		TlqSendMsgCli t = null;
		try {
			// A BROKERID setting of -1 selects the fully configured connection. A missing or
			// non-numeric setting throws NumberFormatException, which the catch below logs and
			// passes on.
			if(Integer.valueOf(brokerId) == -1 ){
				String logFileName = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_LOGFILENAME");
				String filesDir = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_FILESDIR_SEND");
				String connId = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_CONNID");
				String hostName = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_HOSTNAME");
				String listenPort = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_LISTENPORT");
				String connTime = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_CONNTIME");
				String blockSize = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_BLOCKSIZE");
				String replyTmout = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_REPLYTMOUT");
				
				logger.error("qcuName:"+qcuName+",queName:"+queName+",msgType:"+messageFlag+",fileName:"+datFileName+",reName:"+reName+",logFileName:"+logFileName+",filesDir:"+filesDir
       					+",connId:"+connId+",hostName:"+hostName+",listenPort:"+listenPort+",connTime:"+connTime+",blockSize:"+blockSize+",replyTmout:"+replyTmout);
				
				 // The port, connection time, block size and reply timeout settings are parsed as
				 // integers; a missing or non-numeric one throws inside the try and is logged and
				 // rethrown.
				 t = new TlqSendMsgCli(qcuName, queName, messageFlag, datFileName, reName,logFileName, filesDir, connId, hostName, Integer.parseInt(listenPort), Integer.parseInt(connTime), Integer.parseInt(blockSize),Integer.parseInt(replyTmout));	
			}else{
				// For any other broker id, only the queue manager, queue, flag, file name and
				// reName are passed.
				t = new TlqSendMsgCli(qcuName, queName, messageFlag, datFileName, reName);
			}

			t.connectToTLQ(); //连接到TLQ
			// The connection must be opened before sendMsg. The data date goes with the message
			// type.
			t.sendMsg(msgType, dataDate);
		} catch (Exception e) {
			// Passed on, so the caller does not mark the report as sent.
			logger.error("发送文件到TLQ,程序运行异常...",e);
			throw e;
		} finally {
			// The connection is released whether or not sending succeeded.
			if (t != null) t.disconnectToTLQ();
		}
	}
	
	/**
	 * 接收Tlq文件
	 */
	public void tlqRecvMsg() {
		String brokerId = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_BROKERID");
		String qcuName = JesConfig.getConfigValue("GRZH.TLQ_QCUNAME");
		// Unlike sending, receiving failures below are only logged, so callers cannot tell from
		// this method whether any file arrived.
		String queName = "CREC_CAMS_" + JesConfig.getConfigValue("GRZH.TLQ_QUENAME");
		
		int reName = 0;
		TlqRecvMsgCli t = null;
		try {
			if(Integer.valueOf(brokerId) == -1 ){
				String logFileName = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_LOGFILENAME");
				String filesDir = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_FILESDIR_RECV");
				String connId = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_CONNID");
				String hostName = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_HOSTNAME");
				String listenPort = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_LISTENPORT");
				String connTime = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_CONNTIME");
				
				logger.error("qcuName:"+qcuName+",queName:"+queName+",reName:"+reName+",logFileName:"+logFileName+",filesDir:"+filesDir
       					+",connId:"+connId+",hostName:"+hostName+",listenPort:"+listenPort+",connTime:"+connTime);
				
				// The fully configured branch reads files into FILESDIR_RECV, the same directory
				// decrypt later reads from.
				t = new TlqRecvMsgCli(qcuName, queName, Integer.parseInt(connTime), logFileName, filesDir, hostName, listenPort);
			}else{
				// Passes 30 in the position that the configured branch fills with the parsed
				// connection time.
				t = new TlqRecvMsgCli(qcuName, queName, 30);
			}
			
			//连接到TLQ
            t.connectToTLQ();
            //接收消息
            t.receiveMsg();
            logger.error("TLQ接收文件结束..");
		} catch (Exception e) {
			logger.error("TLQ接收文件失败,程序运行异常...",e);
			e.printStackTrace();
		} finally {
			//释放TLQ连接
			if (t != null) t.disconnectToTLQ();
		}
	}
	
	/**
	 * 加密报文文件
	 * @param reportName
	 * @param datFileName
	 */
	public void encrypt(String reportName,String datFileName) {
		/**************************************加密相关********************************************************************************/
		String vendor = JesConfig.getConfigValue("GRZH.ENCRYPTION_VENDOR");
		// Any other vendor value makes this method a no-op, so no .dat file is produced.
		if("01".equalsIgnoreCase(vendor) || "02".equalsIgnoreCase(vendor)){
			String encAppName = JesConfig.getConfigValue("GRZH.ENCAPPNAME");
			String signAppName = JesConfig.getConfigValue("GRZH.SIGNAPPNAME");
			String dataVersion = JesConfig.getConfigValue("GRZH.ENCRYPTION_DATA_VERSION");
			String unionId = JesConfig.getConfigValue("GRZH.ORGANIZATION_CODE");
			String serverInfo = JesConfig.getConfigValue("GRZH.SERVERINFO");
			// One UTC timestamp is taken before the vendor call, so the time passed in is fixed at
			// the start of encryption.
			String encryptTime = DatFilesUtil.getUTCTimeStr();//加密时的统一系统时间
			// Reads the plain report from REPORT_DIR and writes the encrypted file under
			// ENCRYPTION_REPORT_DIR with the .dat name that tlqSendMsg later sends.
			String sourceReportDir = JesConfig.getConfigValue("GRZH.REPORT_DIR") + "/" + reportName;
			String detFileDir = JesConfig.getConfigValue("GRZH.ENCRYPTION_REPORT_DIR") + "/" +datFileName;
			if("01".equalsIgnoreCase(vendor)){//卫士通加密
				String ip = JesConfig.getConfigValue("GRZH.ENCRYPTION_SERVER_IP");
				String port = JesConfig.getConfigValue("GRZH.ENCRYPTION_SERVER_PORT");
				// The port setting is parsed with Integer.valueOf, so a missing or non-numeric
				// value throws NumberFormatException.
				CertAppAPI res = new CertAppAPI(ip,Integer.valueOf(port));
				res.toUnionEncryptDataForPBankGRJZASN1(encAppName, signAppName, Integer.valueOf(dataVersion), unionId, serverInfo, encryptTime, sourceReportDir, detFileDir);
			}else if("02".equalsIgnoreCase(vendor)){//三未信安加密
				MessageEncrypt messageEncrypt = new MessageEncrypt();
				// init is called on each new MessageEncrypt before Encrypt.
				messageEncrypt.init();
				messageEncrypt.Encrypt(encAppName, signAppName, Integer.valueOf(dataVersion), unionId, serverInfo, encryptTime, sourceReportDir, detFileDir);
			}
		}
	}
	
	/**
	 * 解密请求方法
	 * @param recvReportName
	 * @param feedbackDirectName
	 */
	public void decrypt(String recvReportName,String feedbackDirectName) {
		/**************************************解密相关********************************************************************************/
		String vendor = JesConfig.getConfigValue("GRZH.ENCRYPTION_VENDOR");
		// Uses the same vendor rule as encrypt; other values leave the received file untouched.
		if("01".equalsIgnoreCase(vendor) || "02".equalsIgnoreCase(vendor)){
			String encAppName = JesConfig.getConfigValue("GRZH.ENCAPPNAME");
			String signAppName = JesConfig.getConfigValue("GRZH.SIGNAPPNAME");
			String recFileDir = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_FILESDIR_RECV") + "/" +recvReportName;
			// Output goes to a recieveFile subfolder of FEEDBACK_DIR, spelled exactly as here.
			String detFileDir = JesConfig.getConfigValue("GRZH.FEEDBACK_DIR") + "/recieveFile/" + feedbackDirectName;
			if("01".equalsIgnoreCase(vendor)){//卫士通解密
				String ip = JesConfig.getConfigValue("GRZH.ENCRYPTION_SERVER_IP");
				String port = JesConfig.getConfigValue("GRZH.ENCRYPTION_SERVER_PORT");
				CertAppAPI res = new CertAppAPI(ip,Integer.valueOf(port));
				res.toUnionDecryptDataForPBankGRJZASN1(encAppName, signAppName, recFileDir, detFileDir);
			}else if("02".equalsIgnoreCase(vendor)){//三未信安解密
				MessageEncrypt messageEncrypt = new MessageEncrypt();
				messageEncrypt.init();
				messageEncrypt.Decrypt(encAppName, signAppName, recFileDir, detFileDir);
			}
		}
	}
	
	
	/**********************************************************************************************************************************
	 **********************************************下载报文****************************************************************************
	 **********************************************************************************************************************************/
	public GrzhReport downGrzhReport(String reportID) {
		return this.messageReportMapper.downReport(reportID);
	}
	
	/************************************************************************************************************************************
	 ******************************************************联网核查账户信息*****************************************************************
	 *************************************************************************************************************************************/
	public Map<String,Object> getAccountInfo(int pageNumber,int pageSize,String reportId,String disPreStep) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Passes null for every filter except disPreStep and reportId, and the count call uses the
		// same filters so the total matches the listed rows.
		List<MessageReport> data = this.messageReportMapper.findGenerateReportWithHistory(new RowBounds(pageNumber, pageSize), null,null, null,null, disPreStep, reportId, null);
		int total = this.messageReportMapper.findGenerateReportWithHistoryCount(null, null, null,null, disPreStep, reportId, null);
		// Replaces each coded field in the loaded entities in place with its dictionary
		// description; codes missing from a group stay as raw codes.
		for (MessageReport item : data) {
			item.setDepositIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", item.getDepositIdentityType()));
			item.setDepositType(getDictValue("DEPOSIT_TYPE", item.getDepositType()));
			item.setDepositNation(getDictValue("DEPOSIT_NATION", item.getDepositNation()));
			item.setDepositSex(getDictValue("DEPOSIT_SEX", item.getDepositSex()));
			
			// Agent fields reuse the depositor's identity-type and nation groups.
			item.setAgentIdentityType(getDictValue("DEPOSIT_IDENTITY_TYPE", item.getAgentIdentityType()));
			item.setAgentNation(getDictValue("DEPOSIT_NATION", item.getAgentNation()));
				
			item.setAccountVariety(getDictValue("ACCOUNT_VARIETY", item.getAccountVariety()));
			item.setCardStatus(getDictValue("CARD_STATUS", item.getCardStatus()));
			item.setAccountType(getDictValue("ACCOUNT_TYPE", item.getAccountType()));
			item.setAccountStatus(getDictValue("ACCOUNT_STATUS", item.getAccountStatus()));
			item.setCurrencyId(getDictValue("CURRENCY_ID", item.getCurrencyId()));
			
			item.setIsSoldierSafe(getDictValue("TRUE_FALSE", item.getIsSoldierSafe()));
			item.setIsSocietySafe(getDictValue("TRUE_FALSE", item.getIsSocietySafe()));
			item.setVerifyResult(getDictValue("VERIFY_RESULT", item.getVerifyResult()));
			item.setNotVerifyReason(getDictValue("NOT_VERIFY_REASON", item.getNotVerifyReason()));
			item.setDisposalWay(getDictValue("DISPOSAL_WAY", item.getDisposalWay()));
			item.setInfoType(getDictValue("INFO_TYPE", item.getInfoType()));
			item.setOpenChannel(getDictValue("OPEN_CHANNEL", item.getOpenChannel()));
		}
		map.put("list", data);
		map.put("total", total);
		return map;
	}

	/**
	 * 删除报文文件及报文记录
	 * @param params
	 */
	public void delReport(List<Map<String, String>> params) {
		// Each entry must carry reportID and reportName.
		for (Map<String, String> map : params) {
			String reportId = map.get("reportID");
			String reportName = map.get("reportName");
			String reportBaseDir = new GenerateReportUtil().getReportBaseDir();
			String reportReceivePath = reportBaseDir + "/"+reportName;
			// The file is deleted only if its path resolves inside the report base directory, but
			// the database updates below run in either case.
			if (isInsideDir(reportBaseDir, reportReceivePath)) {
				FileCommons.deleteFile(reportReceivePath);
			}
			
			// Resets the report's account rows before removing the report record, so those
			// accounts can be locked into a later report.
			messageReportMapper.updateAccountDataForDelReport(reportId);//重置删除报文的账号的交易数据和账号其他信息的状态
			messageReportMapper.deleteByRid(reportId);//删除报文记录
		}
	}
	
	/**
	 * 更新反馈状态
	 * @param disKey
	 * @return
	 */
	public int syncDisKey(String disKey) {
		//disKey格式: 日期_机构号_流水号_类型_账号分支代码
		String[] splitStr = disKey.split("_");
		// disKey must split into at least five parts, otherwise indexing throws
		// ArrayIndexOutOfBoundsException. Extra parts are ignored.
		String transDate = splitStr[0];
		String instId = splitStr[1];
		String jylsh = splitStr[2];
		String type = splitStr[3];
		String accountBranch = splitStr[4];
		// transDate must be yyyyMMdd; its yyyy-MM-dd form is passed along with the raw value.
		String newDateStr = DateUtil.convertDate(transDate, "yyyyMMdd", "yyyy-MM-dd");

		// instId is passed twice, in the institution and final positions of each of the three
		// updates.
		int syncDisKeyA = messageReportMapper.syncDisKeyA(disKey, transDate, instId, jylsh, type, accountBranch, newDateStr,instId);
		int syncDisKeyC = messageReportMapper.syncDisKeyC(disKey, transDate, instId, jylsh, type, accountBranch, newDateStr,instId);
		int syncDisKeyP = messageReportMapper.syncDisKeyP(disKey, transDate, instId, jylsh, type, accountBranch, newDateStr,instId);

		// Returns the combined row count of the A, C and P updates, so 0 means no row in any of
		// them matched.
		return syncDisKeyA+syncDisKeyC+syncDisKeyP;
	}
	
	/**
	 * 获取具有法人权限机构编号和名称
	 * @return
	 */
	public List<Map<String, String>> getInstIdAndName() {
		Map<String, String> map = null;
		List<Inst> instsByLegalPerson = instMapper.getInstsByLegalPerson();
		List<Map<String, String>> instIdAndNames = new ArrayList<Map<String, String>>();
		for (Inst item : instsByLegalPerson) {
			// A new map is created for each institution, so list entries never share state.
			map = new HashMap<String, String>();
			map.put("instId", item.getInstId());
			map.put("instName", item.getInstName());
			instIdAndNames.add(map);
		}
		return instIdAndNames;
	}

}
