/*
 * Implements ProcessorFlow for ProcessorFlowHelper: packup writes one report file for the batch
 * through GenerateReportUtil and marks its data generated. send does nothing. feedbackScan moves
 * each file in the feedback directory into temRecv and sorts it into a message type by its name.
 */
package jes.ioc.s.grzh.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.entity.grzh.GrzhReport;
import jes.ioc.grzh.comments.FileBean;
import jes.ioc.grzh.comments.FileCommons;
import jes.ioc.s.grzh.report.support.ProcessorFlow;
import jes.ioc.s.grzh.report.support.bean.PackupResult;
import jes.ioc.s.grzh.report.support.bean.ScanResult;
import jes.ioc.s.grzh.report.support.bean.SendResult;
import jes.ioc.util.grzh.GenerateReportUtil;
import jes.pub.entity.Inst;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.Login;
import jes.subsystem.dao.InstMapper;
import jes.utils.DateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * desc SG 报文处理流程
 *
 */

@Service
public class SGProcessorFlow implements ProcessorFlow{
	/**
     * logger
     */
    private final static Logger logger = Logger.getLogger(JDProcessorFlow.class);
    
    /**
     * 报文持久化
     */
    @Autowired
    private MessageReportMapper messageReportMapper;
    
    /**
     * 机构持久化
     */
    @Autowired
    private InstMapper instMapper;
	/**
	 * 打包个人账户
	 */
	@Override
	public List<PackupResult> packup(String reportId, String instId, String dataDate) {
		List<PackupResult> packupResults = new ArrayList<PackupResult>();
        // Only the reportId filter is set; a count of 0 returns an empty list, which the helper
        // mails as zero records.
        int count = messageReportMapper.findGenerateReportCount(null, null, null, null, null, reportId, null);
        if(count == 0){//判断此批次报文总条数是否大于0
            return packupResults;
        }
        GenerateReportUtil util = new GenerateReportUtil();
        PackupResult result;
        try{
            int rowCount = 0;
            //生成个人账户报文 cams00100101
			rowCount = util.generateReport(instMapper.selectAllInfo(instId).getPbocInstCode14(), "cams00100101",
					count, reportId, messageReportMapper);
			String status = "S";
			// The full path is read from the util's reportName field, which generateReport has
			// just set.
			String fullpath = util.reportName;
			//更新当前批次的报文数据为已生成
			messageReportMapper.updateGeneratedReportData(reportId);
			result=new PackupResult();
			result.setFullpath(fullpath);
			result.setReportId(reportId);
			result.setRowCount(rowCount);
			result.setStatus(status);
			packupResults.add(result);
            	
        }catch (Exception e) {
        	
        	 //出错时解锁当前批次的报文数据
        	messageReportMapper.unLockReportDataByReportId(reportId);
        	 logger.error("packup...fail.........", e);
		}
  
		return packupResults;
	}
	/**
	 * 不做发送，返回null
	 */
	@Override
	public List<SendResult> send(List<PackupResult> results) {
		// The null return makes the helper skip status updates, so reports packed by this flow
		// stay at "01".
		return null;
	}

	/**
	 * 扫描反馈目录，将反馈文件移至temRecv目录并收集扫描结果
	 */
	@Override
	public List<ScanResult> feedbackScan() {
		ScanResult result;
		List<ScanResult> ls = new ArrayList<ScanResult>();
		String receivePath = JesConfig.getConfigValue("GRZH.FEEDBACK_DIR");
		
		try {
			FileCommons.createFolder(receivePath + "/temRecv");
			for (FileBean tem : FileCommons.listFolder(receivePath, "name", false, null)) {
				String fileName = tem.getPath() + "/" + tem.getName();
				String fileShortName = tem.getName();// 剪切后的文件名
				
				// Folders are skipped; each file is copied into temRecv and then deleted from the
				// source, so scanned files leave the feedback directory.
				if (!tem.getIsFolder()) {
					// 复制文件
					FileCommons.copyFile(fileName, receivePath + "/temRecv/" + fileShortName);
					// 删除源文件
					FileCommons.deleteFile(fileName);
					// A name without a dot is taken whole, and a name shorter than the fields below
					// gets no type and a shorter bank code, so one odd name does not stop the scan.
					String baseName = fileShortName.split("\\.", 2)[0];// 去掉扩展名的文件名
					
					String fbReportType = null;
					// The type comes from the base-name suffix, e.g. a base ending "rf" is
					// cams.007; otherwise "cams00900101" at offset 17 marks a monthly file, and an
					// unmatched name keeps a null type.
					if(baseName.endsWith("rr")){
						fbReportType="cams.006.001.01";
					}else if(baseName.endsWith("rf")){
						fbReportType="cams.007.001.01";
					}else if(baseName.endsWith("rl")){
						fbReportType="cams.008.001.01";
					}else if(baseName.endsWith("rz")){
						fbReportType="cams.012.001.01";
					}else if(fileShortName.startsWith("cams00900101", 17)){//月度反馈
						fbReportType="cams.009.001.01";
					}
					
					String fbReportName = fileShortName;
					// Characters 1 to 14 of the file name are taken as the 14-digit institution
					// code.
					String bankId = fbReportName.substring(1, Math.min(15, fbReportName.length()));//14位机构编码
					//根据金融机构信息填充反馈报文的bankId
					// 机构缓存
					Map<String, Inst> cachedBank = Login.getCachedBank(instMapper);
					Inst bankObj = null;
					for (Inst o : cachedBank.values()) {
						if (bankId.equals(o.getPbocInstCode14())) {
							bankObj = o;
							break;
						}
					}
					//找到机构时使用机构号，否则保留14位编码
					if (bankObj != null) {
						bankId = bankObj.getInstId();
					}
					// The data date defaults to today and is replaced by the date of the report
					// row that downReport finds for this name.
					String dataDate =DateUtil.getToday2();
					GrzhReport grzhReport = messageReportMapper.downReport(fbReportName);
					if(null != grzhReport){
						dataDate = grzhReport.getReportDataDate();
					}
					result = new ScanResult();
					result.setBankId(bankId);
					result.setDataDate(dataDate);
					result.setFullpath(receivePath + "/temRecv/" + fileShortName);
					result.setReportName(fbReportName);
					result.setReportStyle(fbReportType);
					ls.add(result);
				}
			}
		} catch (Exception e) {
			// One failure ends the scan, but the files gathered before it are still returned.
			logger.error("接收反馈报文失败", e);
		}
		return ls;
	}

}
