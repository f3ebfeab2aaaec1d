package jes.ioc.util.grzh;

import com.tongtech.tlq.base.TlqConnContext;
import com.tongtech.tlq.base.TlqConnection;
import com.tongtech.tlq.base.TlqException;
import com.tongtech.tlq.base.TlqMessage;
import com.tongtech.tlq.base.TlqMsgOpt;
import com.tongtech.tlq.base.TlqQCU;

import jes.pub.runtime.JesConfig;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class TlqSendMsgCli {

	private String pQcuName = null;
	private String pQueName = null;
	private String pMsgType = null;
	private String pFileName = null;

	private TlqConnContext pTlqConnContext = null;
	private TlqConnection pTlqConnection = null;
	private TlqQCU pTlqQCU = null;

	private int pBufCount = 0;
	private int pFileCount = 0;
	private int pReName = 0;

	/**
	 * 日志
	 **/
	private static Logger logger = LogManager.getLogger(TlqSendMsgCli.class
			.getName());

	// 报文序号
	static int pId = 0;

	/**
	 * 客户端连接上下文 参数不支持在使用中改变 如果改变，设定新的TlqConnContext设定参数后重新注册连接
	 * 所有配置以默认参数配置
	 * 
	 * @param qcuName
	 *            QCU名字
	 * @param queName
	 *            在排队管理器中已存在、可用的Queue名字
	 * @param msgType
	 *            发送的消息类型：1. B：发送buffer消息 2. F：发送文件消息
	 * @param fileName
	 *            目的文件名字或路径名字
	 * @param reName
	 *            是否需要文件重名
	 * @throws TlqException
	 */
	public TlqSendMsgCli(String qcuName, String queName, String msgType,
			String fileName, int reName) throws TlqException {

		pQcuName = qcuName;
		pQueName = queName;
		pMsgType = msgType;
		pFileName = fileName;
		pReName = reName;
		pTlqConnContext = new TlqConnContext();
		pTlqConnContext.BrokerId = 111;
	}

	/**
	 * 
	 * 客户端连接上下文 参数不支持在使用中改变 如果改变，设定新的TlqConnContext设定参数后重新注册连接
	 * 配置以参数的方式手动设定
	 * 
	 * @param qcuName
	 *            QCU名字
	 * @param queName
	 *            在排队管理器中已存在、可用的Queue名字
	 * @param msgType
	 *            发送的消息类型：1. B：发送buffer消息 2. F：发送文件消息
	 * @param fileName
	 *            目的文件名字或路径名字
	 * @param reName
	 *            是否需要文件重名
	 * @param logFileName
	 *            日志文件路径+文件名
	 * @param filesDir
	 *            接收文件时需要用到的临时目录
	 * @param reserved
	 *            未使用
	 * @param hostName
	 *            tlq服务器地址或ip
	 * @param listenPort
	 *            tlq服务端口
	 * @param connTime
	 *            连接时间
	 * @param blockSize
	 *            块大小
	 * @param replyTimeout
	 *            回复超时
	 * @throws TlqException
	 */
	public TlqSendMsgCli(String qcuName, String queName, String msgType,
						String fileName,int reName,String logFileName, String filesDir,
						String reserved, String hostName, int listenPort, int connTime,
						int blockSize, int replyTimeout) throws TlqException {

		pQcuName = qcuName;
		pQueName = queName;
		pMsgType = msgType;
		pFileName = fileName;
		pReName = reName;

		logger.error("new TlqConnContext(多参数) ...  创建tlq连接上下文....");
		pTlqConnContext = new TlqConnContext();
		pTlqConnContext.BrokerId = -1;
		pTlqConnContext.LogFileName = logFileName;
		pTlqConnContext.FilesDir = filesDir;
		pTlqConnContext.HostName = hostName;
		pTlqConnContext.ListenPort = listenPort;
		pTlqConnContext.ConnTime = connTime;
		pTlqConnContext.BlockSize = blockSize;
		pTlqConnContext.ReplyTmout = replyTimeout;
	}

	public void printTLQException(String prefix, TlqException e) {
		logger.error(prefix + "tlqErrno=" + e.getTlqErrno() + ",sysErrno="
				+ e.getSysErrno() + ",errsStr=" + e.getErrorCause());
	}

	/**
	 * 连接排队管理器并打开QCU
	 * 
	 * @throws TlqException
	 */
	public void connectToTLQ() throws TlqException {
		logger.error("TlqConnection start v123 456....");
		pTlqConnection = new TlqConnection(pTlqConnContext);

		logger.error("TlqConnection openQCU v123 ...."+ pQcuName);
		pTlqQCU = pTlqConnection.openQCU(pQcuName);
		logger.info("Connect server ok");
	}

	/**
	 * 断开连接
	 */
	public void disconnectToTLQ() {

		// 释放QCU对象
		try {
			if (pTlqQCU != null)
				pTlqQCU.close();
			pTlqQCU = null;
		} catch (TlqException e) {
			e.printStackTrace();
		}

		// 断开排队管理器连接
		try {
			if (pTlqConnection != null)
				pTlqConnection.close();
			pTlqConnection = null;
		} catch (TlqException e) {
			e.printStackTrace();
		}

		logger.info("Disconnect server ok");
	}

	/**
	 * 断开并重连服务器
	 * 
	 * @return 0：重连成功，-1：重连失败
	 */
	public int reconnectToTLQ() {
		int lRetryCount = 0;

		while (lRetryCount < 3) {
			try {
				Thread.sleep(3 * 1000);
				disconnectToTLQ();
				connectToTLQ();
				break;

			} catch (Exception e) {
			}
			lRetryCount++;
		}

		if (lRetryCount >= 3) {
			logger.error("Over times of reconnection ");
			return -1;
		}

		return 0;
	}

	/**
	 * 错误码处理方法 0，返回类 1，链接初始化类 2，等待重试类
	 */
	private final int ERR_PROC_RETURN = 0;
	private final int ERR_PROC_RECONN = 1;
	private final int ERR_PROC_RETRY = 2;

	/**
	 * 重试次数
	 */
	private int pRetryCount = 0;

	/**
	 * 通过TLQException判断下一步操作
	 * 
	 * @param e
	 *            TlqException
	 * @return 操作类型
	 */
	public int getProcByTLQException(TlqException e) {
		try {
			// 判断是否超过阀值，如果超过则返回
			pRetryCount++;
			if (pRetryCount > 3) {
				logger.error("Retry count has been over limit[3] of definition");
				return ERR_PROC_RETURN;
			}

			// 输出排队管理器错误信息
			printTLQException("Tlq infomation from API:", e);

			// 返回错误码
			int lTlqErrNo = e.getTlqErrno();
			switch (lTlqErrNo) {
			// 文件已存在
			case 10:
				logger.error("File has been existed");
				return ERR_PROC_RETURN;

			// 队列不存在/队列名称不存在
			case 1005:
			case 2102:
				logger.error("Queue name did not exist");
				return ERR_PROC_RETURN;

			// 队列消息长度超过限制
			case 2104:
				logger.error("Size of message is greater than size of queue configuration");
				return ERR_PROC_RETURN;

			// 读空，写满
			case 2603:
				logger.error("Queue has no message");
				return ERR_PROC_RETURN;

			// 文件不存在
			case 4:
			case 9:
				logger.error("File did not exist");
				return ERR_PROC_RETURN;

			// 队列空间不足，等待后重试
			case 1017:
				Thread.sleep(3000);
				return ERR_PROC_RETRY;

			// 连接类错误，等待后重连
			case 54:
			case 58:
			case 59:
			case 1000:
			case 1029:
				Thread.sleep(3000);
				return ERR_PROC_RECONN;
			default:
				// 其它错误码全部提示退出
				logger.error("Please use tlqerror " + lTlqErrNo + " for detail");
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ERR_PROC_RETURN;
	}

	/**
	 * 创建ID，格式为：时间戳_自增序号
	 * 
	 * @return
	 */
	public synchronized static String createID() {
		StringBuffer lBuf1 = new StringBuffer();
		lBuf1.append(System.currentTimeMillis());
		lBuf1.append("_");
		lBuf1.append(pId);

		pId++;
		return lBuf1.toString();
	}

	/**
	 * 创建指定长度的字符串字节数组
	 * 
	 * @param lTotalCount
	 *            生成的数据长度
	 * @return
	 */
	public byte[] createBytes(int lTotalCount) {
		StringBuffer lSBuf1 = new StringBuffer(lTotalCount);
		for (int i = 0; i < lTotalCount; i++) {
			lSBuf1.append('a');
		}
		return lSBuf1.toString().getBytes();
	}

	/**
	 * 发送bufer消息
	 * 
	 * @param lSize
	 *            消息长度
	 * @throws TlqException
	 */
	public void sendBuffMsg(int lSize) throws TlqException {
		TlqMessage lTlqMessage = new TlqMessage();
		TlqMsgOpt lTlqMsgOpt = new TlqMsgOpt();

		// 设置主消息属性 需要按实际需求设定必要的属性
		lTlqMessage.MsgType = '\0';
		lTlqMessage.Persistence = '\u0001';
		lTlqMessage.Priority = '\u0004';
		lTlqMessage.Expiry = 1000;

		// 设置消息
		byte[] lMessage = createBytes(lSize);
		lTlqMessage.MsgSize = lSize;
		lTlqMessage.setMsgData(lMessage);

		// 设置操作选项
		lTlqMsgOpt.QueName = pQueName;

		// 发送消息
		pTlqQCU.putMessage(lTlqMessage, lTlqMsgOpt);
		pBufCount++;

		logger.info("Send a buf message ok. MessageID["
				+ new String(lTlqMessage.MsgId) + "]");
	}

	/**
	 * 发送文件消息 设置消息发送类型为文件
	 * 
	 * @param filename
	 *            文件名字
	 * @param msgNameSuffix
	 *            msgName属性的后缀
	 * @param smsgRef
	 *            用户上下文中的smsgref
	 * @throws TlqException
	 */
	public void sendFileMsg(String filename,String msgNameSuffix,String smsgRef) throws TlqException {

		// 构造发送的消息
		String lMsgData=null;
		TlqMessage lTlqMessage = new TlqMessage();
		TlqMsgOpt lTlqMsgOpt = new TlqMsgOpt();

		// 设置主消息属性 需要按实际需求设定必要的属性
		lTlqMessage.MsgType = '\u0001';
		lTlqMessage.Persistence = '\u0001';
		lTlqMessage.Priority = '\u0004';
		lTlqMessage.Expiry = 1000;

		// 设置消息内容
		if (pReName == 0){
			lMsgData=filename+" "+ filename;
		} else if (pReName == 1) {
			lMsgData=filename;
		}

		lTlqMessage.MsgSize = lMsgData.getBytes().length;
		lTlqMessage.setMsgData(lMsgData.getBytes());
		setMessageHeader(lTlqMessage,msgNameSuffix,smsgRef);//设置其它属性
		// 设置操作选项
		lTlqMsgOpt.QueName = pQueName;

		// 发送消息
		pTlqQCU.putMessage(lTlqMessage, lTlqMsgOpt);
		pFileCount++;

		logger.info("Send a file message ok. MessageID["
				+ new String(lTlqMessage.MsgId) + "]");
	}

	/**
	 * 发送消息 如果发送过程中出现错误，则根据错误类型进行重试、断开重连或退出，退出时抛出该错误
	 */
	public void sendMsg(String msgNameSuffix,String smsgRef) throws TlqException {
		logger.info("------Begin to send message------");
		int lProcType = 0;
		for (int i = 0; i < 1; i++) {
			try {
				if (pMsgType.equals("B")) {
					sendBuffMsg(10);
				} else {
					sendFileMsg(pFileName,msgNameSuffix,smsgRef);
				}

				logger.debug("发送文件成功!");
				// 成功以后，重置重试的连续计数
				pRetryCount = 0;
			} catch (TlqException e) {
				// 对错误进行处理
				lProcType = getProcByTLQException(e);

				if (lProcType == ERR_PROC_RETRY) {
					logger.error("Queue has no space,Retry to send message");
					i--;
					continue;
				} else if (lProcType == ERR_PROC_RECONN) {
					logger.error("Socket has been closed,Disconnect and reconnect to server");
					int lRet = reconnectToTLQ();
					if (lRet < 0) {
						throw e;
					}
					i--;
					continue;
				} else {
					logger.error("Send message failed");
					throw e;
				}
			}
		}

		logger.info("BufCount[" + this.pBufCount + "]+FileCount["
				+ this.pFileCount + "] = TotalCount["
				+ (this.pBufCount + this.pFileCount) + "]");
		logger.info("------Send message over------");

	}




	/*设置消息头*/
	public void setMessageHeader(TlqMessage tlqMessage,String msgNameSuffix,String smsgRef){
		if (null==tlqMessage){
			return;
		}
		String smsgid= JesConfig.getConfigValue("GRZH.msgName_smsgid");
		tlqMessage.setStringProperty("msgName",
				smsgid
				+JesConfig.getConfigValue("GRZH.Smsgver")
				+JesConfig.getConfigValue("GRZH.ssrcnode")
				+JesConfig.getConfigValue("GRZH.sdesnode")
				+msgNameSuffix);
		tlqMessage.setUsrContext((JesConfig.getConfigValue("GRZH.ssapp")
				+JesConfig.getConfigValue("GRZH.sgapp")
				+JesConfig.getConfigValue("GRZH.smsgref")+smsgRef
				+JesConfig.getConfigValue("GRZH.ssrcbankcode")
				+JesConfig.getConfigValue("GRZH.sfilenum")
				+JesConfig.getConfigValue("GRZH.sfiletot")
		).getBytes());
	}


	/**
	 * 程序入口
	 * 
	 * @param argv
	 *            输入参数 必须按照固定格式输入参数 -> QCUName QueName  
	 *            MsgType FileName ReName
	 * @throws Exception
	 */
	public static void main(String[] argv) throws Exception {

		String lQcuName = null;
		String lQueName = null;
		String lMsgType = null;
		String lFileName = null;
		int lReName=0;

		// 判断参数
		if (argv.length != 5) {
			logger.debug("---------客户端方式发消息，请输入参数--------");
			logger.debug("[      格式] java SendMsgCli QCUName QueName MsgType(B/F) FileName ReName");
			logger.debug("            ReName是否需要文件重名：0：否     1：是   ");
			logger.debug("[ 发BUF消息]  java SendMsgCli qcu1 lq B no 0");
			logger.debug("[发文件消息]    java SendMsgCli qcu1 lq F test.txt 0");
			return;
		}

		lQcuName = argv[0];
		lQueName = argv[1];
		lMsgType = argv[2];
		lFileName = argv[3];
		lReName=Integer.parseInt(argv[4]);

		// 创建客户端对象
		TlqSendMsgCli lSendMsgCli = new TlqSendMsgCli(lQcuName, lQueName,
				lMsgType, lFileName,lReName);

		// 登陆到服务器
		lSendMsgCli.connectToTLQ();

		// 发送消息
		lSendMsgCli.sendMsg("", "");

		// 断开服务器连接
		lSendMsgCli.disconnectToTLQ();
	}
}
