/*
 * Implements the ProcessorFlow steps for exchanging report files over FTP or SFTP. packup
 * regenerates the report file for one report id and returns its path. send uploads those files,
 * marking each first as .tmp and then as .txt, both locally and on the server. feedbackScan
 * downloads two server folders of feedback files, zips and unpacks them locally, and turns each
 * file into ScanResult entries with bank id, data date, path, name and message style. Server
 * settings come from GRZH.* configuration read on each call, and each call creates its own client.
 */
package jes.ioc.s.grzh.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.dao.grzh.SearchDataMapper;
import jes.ioc.entity.grzh.GrzhReport;
import jes.ioc.entity.grzh.MessageReportExceptionInstance;
import jes.ioc.grzh.comments.FileBean;
import jes.ioc.grzh.comments.FileCommons;
import jes.ioc.grzh.comments.FileFilter;
import jes.ioc.grzh.comments.FileZipPackage;
import jes.ioc.grzh.comments.FtpCommons;
import jes.ioc.grzh.comments.FtpSupport;
import jes.ioc.grzh.comments.SftpCommons;
import jes.ioc.s.grzh.report.support.ProcessorFlow;
import jes.ioc.s.grzh.report.support.bean.PackupResult;
import jes.ioc.s.grzh.report.support.bean.ScanResult;
import jes.ioc.s.grzh.report.support.bean.SendResult;
import jes.ioc.util.grzh.FileUtil;
import jes.ioc.util.grzh.GenerateReportUtil;
import jes.pub.entity.Inst;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.Login;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.s.DictionaryService;
import jes.utils.DateUtil;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipOutputStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JDProcessorFlow implements ProcessorFlow {

	private final static Logger logger = Logger.getLogger(JDProcessorFlow.class);
	@Autowired
	private MessageReportMapper messageReportMapper;
	@Autowired
	private InstMapper instMapper;
	@Autowired
	private DictionaryService dictionaryService;
	@Autowired
	private SearchDataMapper searchDataMapper;
	/**
	 * getScopes returns the folders given through setScopes, here only the pre-check failure
	 * folder, and doFilter keeps only entries whose names are longer than 70 characters.
	 */
	private class FtpPreCheckFilter implements FileFilter {
		private List<String> scopes;

		public void setScopes(List<String> scopes) {
			this.scopes = scopes;
		}

		@Override
		public List<FileBean> doFilter(List<FileBean> fileBeans) {
			// Entries are removed in place through the iterator, so the list passed in is changed
			// and then returned; a name of exactly 70 characters is removed and one of 71 is kept.
			if (!StringUtil.isEmpty(fileBeans)) {
				// 去除文件名长度不大于70的文件
				for (Iterator<FileBean> it = fileBeans.iterator(); it.hasNext();) {
					FileBean fileBean = it.next();
					// 判断文件名长度
					if (fileBean.getName().length() > 70) {
						continue;
					}
					it.remove();
				}
			}
			return fileBeans;
		}

		@Override
		public List<String> getScopes() {
			logger.error("scopes:"+scopes);
			return scopes;
		}

	}
	/**
	 * Returns an empty list when the report id has no rows or generation fails. Otherwise it
	 * returns a single result with status S, the regenerated file path, and the row count returned
	 * by generateReport, which replaces the count read from the mapper.
	 */
	@Override
	public List<PackupResult> packup(String reportId, String instId, String dataDate) {		
		logger.info("into packup 20170801");
		List<PackupResult> results = new ArrayList<PackupResult>();
		// 获取报文行数
		int rowCount = messageReportMapper.findGenerateReportCount(null, null, null, null, null, reportId, null);
		// 无数据不上报
		if (rowCount == 0) {
			return results;
		}
		GenerateReportUtil generateReportUtil = new GenerateReportUtil();
		try {
			// 重新生成报文
			rowCount = generateReportUtil.generateReport(instMapper.selectAllInfo(instId).getPbocInstCode14(), null, rowCount, reportId, messageReportMapper);		
			String status = "S";		
			// The path is read from the util's reportName field after generateReport returns, so
			// the same util instance must be used for both.
			String fullpath = generateReportUtil.reportName;		
			// This update runs only after generation succeeded; if generation or this update
			// throws, the unlock in the catch runs instead.
			messageReportMapper.updateGeneratedReportData(reportId);
			
			PackupResult result = new PackupResult();
			result.setFullpath(fullpath);
			result.setReportId(reportId);
			result.setRowCount(rowCount);
			result.setStatus(status);			
			results.add(result);
		} catch (Exception e) {			
			// On any failure the report id is passed to the unlock call and the empty list is
			// returned, so send gets nothing for this report.
			messageReportMapper.unLockReportDataByReportId(reportId);
			logger.error("packup...fail.........",e);
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Returns one SendResult for each file that existed locally. Its status is "S" only when the
	 * remote rename succeeded. If an exception occurs, it returns the results gathered up to that
	 * point. The open file and the server connection are released in either case.
	 */
	@Override
	public List<SendResult> send(List<PackupResult> results) {
		logger.info("into send 201707133");
		List<SendResult> list = new ArrayList<SendResult>();
		if (results.size() == 0) {
			return list;
		}
		FtpSupport ftpSupport = null;
		InputStream input = null;
		// Only "ftp" and "sftp" choose a client; the type defaults to "ftp" and the send folder
		// has a default, while address, port, user and password have none.
		String jdFtpType = JesConfig.getConfigValue("GRZH.JD_FTP_TYPE","ftp");
		String jdFtpIP = JesConfig.getConfigValue("GRZH.JD_FTP_IP");
		String jdFtpPort = JesConfig.getConfigValue("GRZH.JD_FTP_PORT");
		String jdFtpUser = JesConfig.getConfigValue("GRZH.JD_FTP_USER");
		String jdFtpPassword = JesConfig.getConfigValue("GRZH.JD_FTP_PASSWORD");
		String jdFtpDIRSend = JesConfig.getConfigValue("GRZH.JD_FTP_DIR_SEND","/data/appdata/eaas/inter/bigfile/");
		if ("ftp".equals(jdFtpType)) {
			ftpSupport = new FtpCommons();
		} else if ("sftp".equals(jdFtpType)) {
			ftpSupport = new SftpCommons();
		}
		try {
			// Integer.valueOf throws for a missing or non-numeric port; since that is inside the
			// try, it is logged and the finally still runs. A false connect skips the loop and
			// returns an empty list.
			if (ftpSupport.connect(jdFtpIP, Integer.valueOf(jdFtpPort), jdFtpUser, jdFtpPassword)) {
				jdFtpDIRSend = FileCommons.changeCompatSeparator(jdFtpDIRSend);
				logger.info("jdFtpDIRSend:"+jdFtpDIRSend);
				for (PackupResult packupResult : results) {
					// 将源文件后缀改为.tmp(待上传)(上传完成改为.txt:待反馈)
					String fullpathTemp = this.fileSuffixRenameTo(packupResult.getFullpath(), ".tmp");
					// Worked path: for fullpath "/out/A.txt" the local file becomes "/out/A.tmp"
					// and is uploaded as "<send folder>/A.tmp". It is then renamed on the server
					// to "A.txt" and renamed locally back to "/out/A.txt".
					if (null != fullpathTemp) {
						SendResult sendResult = new SendResult();
						sendResult.setReportId(packupResult.getReportId());						
						// 默认失败
						sendResult.setStatus("F");
						File localFile = new File(fullpathTemp);
						// input holds only the current file's stream; it is closed below on the
						// normal path, and the finally closes it if an exception interrupts this
						// file.
						input = new FileInputStream(localFile);
						// 要上传的文件路径
						String ftpFilePath = jdFtpDIRSend + "/" + localFile.getName();
						logger.info("ftpFilePath:"+ftpFilePath);
						ftpSupport.createFile(input, ftpFilePath);
						// 上传后获得FTP中文件名
						File tempFile = new File(ftpFilePath);
						// This is the same name as localFile's, since the upload path ends with
						// it.
						String ftpFileName = tempFile.getName();
						logger.info("ftpFileName:"+ftpFileName);
						// 修改ftp文件后缀为.txt
						if (ftpSupport.rename(ftpFilePath,ftpFileName.substring(0,ftpFileName.indexOf('.'))+".txt")) {
							sendResult.setStatus("S");
						}
						// 关闭文件流
						input.close();
						// 将源文件后缀修改为.txt
						this.fileSuffixRenameTo(fullpathTemp, ".txt");
						list.add(sendResult);
					}
				}
			}
		} catch (Exception e) {
			logger.error("向FTP发送文件失败........",e);
			e.printStackTrace();
		} finally {
			// 关闭文件流并退出FTP
			try {
				if (null != input) {
					input.close();
				}
				ftpSupport.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Runs two passes over the server. The receive folder's files are zipped into tlq/file,
	 * deleted from the server, and unpacked into tempFile/tlq; each non-.dat file with a name over
	 * 70 characters becomes one ScanResult. The pre-check failure folder, with FtpPreCheckFilter
	 * set on the client, goes the same way through inter/fileback and tempFile/inter, and
	 * splitFileTwo turns each of its non-.dat files into up to two results. Any exception ends the
	 * scan, and the results gathered so far are returned.
	 */
	@Override
	public List<ScanResult> feedbackScan() {
		List<ScanResult> scanResultList = new ArrayList<ScanResult>();
		FtpSupport ftpSupport = null;
		String jdFtpType = JesConfig.getConfigValue("GRZH.JD_FTP_TYPE","ftp");
		String jdFtpIP = JesConfig.getConfigValue("GRZH.JD_FTP_IP");
		String jdFtpPort = JesConfig.getConfigValue("GRZH.JD_FTP_PORT");
		String jdFtpUser = JesConfig.getConfigValue("GRZH.JD_FTP_USER");
		String jdFtpPassword = JesConfig.getConfigValue("GRZH.JD_FTP_PASSWORD");
		String jdFtpDIRRecv = JesConfig.getConfigValue("GRZH.JD_FTP_DIR_RECV","/data/appdata/eaas/tlq/file/");
		String jdFtpDIRPreCheckFail = JesConfig.getConfigValue("GRZH.JD_FTP_DIR_PRE_CHECK_FAIL","/data/appdata/eaas/inter/fileback/");
		String jdReportFeedback = JesConfig.getConfigValue("GRZH.FEEDBACK_DIR");
		jdFtpDIRRecv = FileCommons.changeCompatSeparator(jdFtpDIRRecv);
		jdFtpDIRPreCheckFail = FileCommons.changeCompatSeparator(jdFtpDIRPreCheckFail);
		// 创建保存金电反馈文件的文件夹
		jdReportFeedback = FileCommons.changeCompatSeparator(jdReportFeedback);
		// Local layout under GRZH.FEEDBACK_DIR: tlq/file and inter/fileback keep the dated zips,
		// while tempFile/tlq and tempFile/inter hold their unpacked contents.
		String tlqPath = jdReportFeedback+"/"+"tlq"+"/"+"file";
		FileCommons.createFolder(tlqPath);
		String interPath = jdReportFeedback+"/"+"inter"+"/"+"fileback";
		FileCommons.createFolder(interPath);
		// 创建用来临时存放解压金电反馈文件的文件夹
		String tlqZipPath = jdReportFeedback+"/"+"tempFile"+"/"+"tlq";
		String interZipPath = jdReportFeedback+"/"+"tempFile"+"/"+"inter";
		FileCommons.createFolder(tlqZipPath);
		FileCommons.createFolder(interZipPath);
		if ("ftp".equals(jdFtpType)) {
			ftpSupport = new FtpCommons();
		} else if ("sftp".equals(jdFtpType)) {
			ftpSupport = new SftpCommons();
		}
		try {
			// 连接ftp，失败则直接返回
			if (!ftpSupport.connect(jdFtpIP, Integer.valueOf(jdFtpPort), jdFtpUser, jdFtpPassword)) {
				// Returning here leaves before the logout at the end of the method.
				return scanResultList;
			}
			//获取file文件夹下所有文件
			String jdTlqZip =  tlqPath + "/" + DateUtil.getToday3() + ".zip";
			// The zip is named by today's date, so a second scan on the same day overwrites that
			// day's zip. Server files are deleted only after the zip stream is closed.
			if(ftpSupport.listFolder(jdFtpDIRRecv,"name", false).size()>0){
				ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jdTlqZip));
				try {
					// setEncoding sets the encoding used for entry names written to this zip.
					zos.setEncoding("GB18030");
					// 下载反馈文件到本地
					ftpSupport.downloadFolder(jdFtpDIRRecv,zos);
					// 推送数据
					zos.flush();
				} finally {
					zos.close();
				}
				ftpSupport.deleteFiles(jdFtpDIRRecv,false);
				// The temp folder is wiped and recreated before unpacking, so the listing below
				// holds only this scan's files.
				FileCommons.deleteFolder(tlqZipPath);
				FileCommons.createFolder(tlqZipPath);
				FileZipPackage.unpack(jdTlqZip, tlqZipPath);
				List<FileBean> fileBeans = FileCommons.listFolder(tlqZipPath, "name", false, null);
				for (FileBean fileBean : fileBeans) {
					if (fileBean.getName().endsWith(".dat")) {
						continue;
					}
					ScanResult scanResult = new ScanResult();
					String fileName = fileBean.getName();
					String fullpath= fileBean.getPath()+"/"+fileBean.getName();
					// 文件名长度不大于70的报文不入库
					if(fileName.length()<=70){continue;}
					// The style is read from the name before its first '.': an ending of "rr",
					// "rf", "rl" or "rz" gives cams.006, .007, .008 or .012. Otherwise the
					// characters at indexes 17 to 28 must equal "cams00900101" for cams.009, and
					// any other name leaves reportStyle null.
					String reportPrefix = fileName.substring(0, fileName.indexOf('.'));
					String reportStyle = null;
					if (reportPrefix.endsWith("rr")) {
						reportStyle = "cams.006.001.01";
					}  else if (reportPrefix.endsWith("rf")) {
						reportStyle = "cams.007.001.01";
					} else if (reportPrefix.endsWith("rl")){
						reportStyle = "cams.008.001.01";
					} else if (reportPrefix.endsWith("rz")){
						reportStyle = "cams.012.001.01";
					}else if("cams00900101".equals(fileName.substring(17, 29))){
						reportStyle = "cams.009.001.01";
					}
					String startRs = null;
					String endRs = null;				
					// Example: for "[A][B][C]D.txt" the second '[' is at 3 and the third ']' is at
					// 8, so the name becomes "[B][C].txt". The length test below is always true
					// here, since names of 70 or fewer characters were already skipped.
					int startRsIndex = fileName.indexOf("[", fileName.indexOf("[")+1);
					int endRsIndex = fileName.indexOf("]", fileName.indexOf("]", fileName.indexOf("]")+1)+1);
					// 截取第二个"["到第三个"]"之间的部分作为报文名
					if (fileName.length()>37) {
						startRs = fileName.substring(startRsIndex,endRsIndex+1);
						endRs = ".txt";
						fileName = startRs + endRs;
					}										
					// instNo is the 14 characters after the leading '[' of the derived name. The
					// cached banks are searched for the first whose 14-character PBOC code
					// matches, and bankId falls back to instNo itself when none does.
					String instNo = fileName.substring(1, 15);
					Map<String,Inst> instMap = Login.getCachedBank(instMapper);
					Inst inst = null;
					for(Entry<String, Inst> entry : instMap.entrySet()){
						if(instNo.equals(entry.getValue().getPbocInstCode14())){
							inst=entry.getValue();
							break;
						}
					} 
					String bankId = inst!=null?inst.getInstId():instNo;
					// Today's date is the default; a report already stored under this derived name
					// supplies its own data date instead.
					String dataDate = DateUtil.getToday2();
					// 若报文已入库，获取原数据日期
					GrzhReport find = messageReportMapper.downReport(fileName);				
					if(null!=find){
						dataDate = find.getReportDataDate();
					}	
					scanResult.setBankId(bankId);
					scanResult.setDataDate(dataDate);
					scanResult.setFullpath(fullpath);
					scanResult.setReportName(fileName);
					scanResult.setReportStyle(reportStyle);
					scanResultList.add(scanResult);
				}
			}
			String jdTlqZipReport = interPath + "/" + DateUtil.getToday3() + ".zip";
			// The filter is set on this call's client and stays set for every later call in this
			// method.
			FtpPreCheckFilter ftpPreCheckFilter = new FtpPreCheckFilter();
			List<String> scopes=new ArrayList<String>();
			scopes.add(jdFtpDIRPreCheckFail);
			ftpPreCheckFilter.setScopes(scopes);
			ftpSupport.setFileFilter(ftpPreCheckFilter);
			logger.info("jdFtpDIRPreCheckFail:"+jdFtpDIRPreCheckFail);
			if(ftpSupport.listFolder(jdFtpDIRPreCheckFail,"name", false).size()>0){
				ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jdTlqZipReport));
				try {
					zos.setEncoding("GB18030");
					// 下载反馈文件到本地
					ftpSupport.downloadFolder(jdFtpDIRPreCheckFail,zos);
					// 推送数据
					zos.flush();
				} finally {
					zos.close();
				}
				 // 删除FTP文件
				ftpSupport.deleteFiles(jdFtpDIRPreCheckFail,false);
				FileCommons.deleteFolder(interZipPath);
				FileCommons.createFolder(interZipPath);
				FileZipPackage.unpack(jdTlqZipReport, interZipPath);
				List<FileBean> fileBeans = FileCommons.listFolder(interZipPath, "name", false, null);
				for (FileBean fileBean : fileBeans) {
					if (fileBean.getName().endsWith(".dat")) {
						continue;
					}											
					// Each file here yields zero, one or two results, depending on which code
					// types its records carry.
					List<ScanResult> splitScan = this.splitFileTwo(fileBean);
					if (splitScan.size()>0) {
						scanResultList.addAll(splitScan);
					}							
				}
			}			
		} catch (Exception e) {
			logger.error("ftp获取文件出错...1", e);
		}
		try {
			// Logout failures are only printed, so the list is still returned.
			ftpSupport.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scanResultList;
	}
	/**
	 * 获取金电反馈错误码类型
	 * @param checkCode
	 * @return
	 */
	private String getCheckCodeType(String checkCode) {
		// 从缓存获取数据字典
		dictionaryService.getDictMapFromCache("CHECK_CODE");
		// The CHECK_CODE entry for a code is itself a map, and its "v1" value is the type that
		// splitFileTwo compares with "rf" and "rl". For an unknown code the returned message text
		// matches neither, so that code is dropped.
		Map<String, String> mapMeaning = (Map<String, String>) dictionaryService.getDictMapFromCache("CHECK_CODE").get(checkCode);
		if (null == mapMeaning) {
	        //字典表中添加CheckCode类型
			logger.error("请去字典表中添加CheckCode类型..."+checkCode);
			return "请去字典表中添加CheckCode类型";
		}
		return mapMeaning.get("v1");
	}
	/**
	 * 将同一份报文拆分成两份 分别记录rf和rl类型及错误码 并生成文件入库
	 * @param file 源文件
	 * @return 返回分拆的文件集合
	 */
	private List<ScanResult> splitFileTwo(FileBean file){
		List<ScanResult> scans = new ArrayList<ScanResult>();
		String path = file.getPath()+"/"+file.getName();
		List<String> reports = FileUtil.txtReader(new File(path));
		List<MessageReportExceptionInstance> rlInstances=new ArrayList<MessageReportExceptionInstance>();
		int i = 0;
		List<MessageReportExceptionInstance> rfInstances = new ArrayList<MessageReportExceptionInstance>();
		for (String report : reports) {
			i++;
			// The first line is skipped as a header; lines the parser rejects are skipped too.
			if(i==1){continue;}
			MessageReportExceptionInstance m = new MessageReportExceptionInstance();
			String split = "|";
			logger.info("金电预处理的数据 转成对象是否成功 : "+m.setMessageReportExceptionInstance(report, split));
			if(m.setMessageReportExceptionInstance(report, split)){
				String code = m.getExceptionCode();
				// The -1 limit keeps empty pieces: "E1;E2;" gives "E1", "E2" and "", and each
				// piece is looked up.
				String[] codes = code.split(";", -1);
				// Separate clones let the rf and rl records carry different code lists. For
				// example, with E1 typed rf and E2 typed rl, m1 gets "E1;" and m2 gets "E2;";
				// codes of any other type land in neither.
				MessageReportExceptionInstance m1 = m.clone();
				MessageReportExceptionInstance m2 = m.clone();
				StringBuilder sb1 = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				for (String s : codes) {
					String checkCodeType = this.getCheckCodeType(s);					
					if ("rf".equals(checkCodeType)) {						
						sb1.append(s).append(";");						
					} else if ("rl".equals(checkCodeType)) {
						sb2.append(s).append(";");
					}				
				}
				// A record goes only into the file whose type has codes in it.
				m1.setExceptionCode(sb1.toString());
				if (sb1.length() > 0) {
					rfInstances.add(m1);
				}
				m2.setExceptionCode(sb2.toString());
				if (sb2.length() > 0) {
					rlInstances.add(m2);
				}
			}
		}
		String fileName = file.getName();
		// reportName is characters 1–36 of the file name plus ".txt". This needs a name of at least 37
		// characters. instNo then comes from characters 2–15 of the original name.
		String reportName = fileName.substring(1, 37)+".txt";
		// 拆分生成的rf文件路径
		String pathf = file.getPath()+"/"+fileName.substring(1, 37)+"rf.txt";
		// 拆分生成的rl文件路径
		String pathl = file.getPath()+"/"+fileName.substring(1, 37)+"rl.txt";
		String instNo = reportName.substring(1, 15);
		// Bank matching follows feedbackScan: the first cached bank with this PBOC code, else
		// instNo itself.
		Map<String,Inst> instMap = Login.getCachedBank(instMapper);
		Inst inst = null;
		for(Entry<String, Inst> entry : instMap.entrySet()){
			if(instNo.equals(entry.getValue().getPbocInstCode14())){
				inst=entry.getValue();
				break;
			}
		} 
		String bankId = inst!=null?inst.getInstId():instNo;
		// 若报文已入库，获取原数据日期
		String dataDate = DateUtil.getToday2();
		GrzhReport find = messageReportMapper.downReport(reportName);				
		if(null!=find){
			dataDate = find.getReportDataDate();
		}
		// Both results share reportName, bankId and dataDate. The rf result points at pathf with
		// style cams.007.001.01 and the rl result at pathl with cams.008.001.01. Each file is
		// written only when its list is non-empty.
		GenerateReportUtil generateReport = new GenerateReportUtil();		
		ScanResult rlScan = new ScanResult();			
		ScanResult rfScan = new ScanResult();
		// 若rf文件有数据
		if (rfInstances.size()>0) {													
			rfScan.setBankId(bankId);
			rfScan.setDataDate(dataDate);
			rfScan.setFullpath(pathf);
			rfScan.setReportName(reportName);
			rfScan.setReportStyle("cams.007.001.01");
			scans.add(rfScan);									
			// 生成rf文件						
			generateReport.generateMessageReportException(rfInstances, pathf);					
		}
		// 若rl文件有数据
		if (rlInstances.size()>0) {										
			rlScan.setBankId(bankId);
			rlScan.setDataDate(dataDate);
			rlScan.setFullpath(pathl);
			rlScan.setReportName(reportName);
			rlScan.setReportStyle("cams.008.001.01");
			scans.add(rlScan);										
			// 生成rl文件
			generateReport.generateMessageReportException(rlInstances, pathl);		
		}	
		return scans;
	}
	/**
	 * Called by send to turn a packed file into .tmp before upload and into .txt afterwards.
	 */
	private String fileSuffixRenameTo(String fullpath, String suffix) {
		File oldName = new File(fullpath);
		if (oldName.exists()) {
			// The file's name is cut at its first '.', not the last, and the folder is kept. For
			// example, "/out.d/A.B.tmp" becomes "/out.d/A.txt". The new path is returned whether
			// or not renameTo succeeded.
			File newName = new File(oldName.getParentFile(), oldName.getName().substring(0, oldName.getName().indexOf('.')) + suffix);
			oldName.renameTo(newName);
			return newName.getPath();
		}
		// null means the file does not exist; send then makes no result for it.
		return null;
	}

}
