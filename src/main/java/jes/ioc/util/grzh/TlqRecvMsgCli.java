package jes.ioc.util.grzh;

import com.tongtech.tlq.base.TlqConnContext;
import com.tongtech.tlq.base.TlqConnection;
import com.tongtech.tlq.base.TlqException;
import com.tongtech.tlq.base.TlqMessage;
import com.tongtech.tlq.base.TlqMsgOpt;
import com.tongtech.tlq.base.TlqQCU;

import jes.subsystem.s.JdbcSupportDAO;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 以TLQ API模式实现的应用客户端范例——TLQ消息的接收
 */
public class TlqRecvMsgCli {
    // 队列管理器名
    private String pQcuName = null;
    // 队列名
    private String pQueName = null;
    // 应用连接上下文
    private TlqConnContext pTlqConnContext = null;
    // TLQ连接
    private TlqConnection pTlqConnection = null;
    // 队列管理器对象
    private TlqQCU pTlqQCU = null;
    // 收发的缓冲消息计数
    private int pBufCount = 0;
    // 收发的文件消息计数
    private int pFileCount = 0;
    // 等待消息的时间(封装在TlqMsgOpt类中)
    private int pWaitInterval = 0;

    private static Logger logger = LogManager.getLogger(TlqRecvMsgCli.class.getName());

    /**
     * 构造函数
     * @param aQcuName  队列管理器名
     * @param aQueName  队列名
     * @param aWaitInterval  等待消息的时间
     * @throws TlqException  JNI内部异常
     */
    public TlqRecvMsgCli(String aQcuName, String aQueName, int aWaitInterval) throws TlqException {

        pQcuName = aQcuName;
        pQueName = aQueName;
        pWaitInterval = aWaitInterval;
        pTlqConnContext = new TlqConnContext();
        //Client之间通信固定BrokerId = 111，用于定义TTQConnContext结构体的BrokerId为111
        pTlqConnContext.BrokerId = 111;
    }



    public TlqRecvMsgCli(String aQcuName, String aQueName, int aWaitInterval,String LogFileName,String FilesDir,String HostName,String ListenPort)
            throws TlqException {
        pQcuName = aQcuName;
        pQueName = aQueName;
        pWaitInterval = aWaitInterval;
        pTlqConnContext = new TlqConnContext();
        // 单进程配置为-1，表示不需要BrokerID
        pTlqConnContext.BrokerId = -1;
        pTlqConnContext.LogFileName =LogFileName; //日志文件名 区分大小写
        pTlqConnContext.FilesDir = FilesDir;   // 存放文件的主机目录
        pTlqConnContext.HostName=HostName; // 主机名或IP地址
        pTlqConnContext.ListenPort =Integer.parseInt(ListenPort); //服务主机通信端口号
    }


    /**
     * 打印TLQ异常信息
     * @param aStr  日志前缀
     * @param e     TlqException
     */
    public void printTLQException(String aStr, TlqException e) {
        logger.error(aStr + "tlqErrno=" + e.getTlqErrno() + ",sysErrno="
                + e.getSysErrno() + ",errsStr=" + e.getErrorCause());
    }


    public void connectToTLQ() throws TlqException {
        try{

            pTlqConnection = new TlqConnection(pTlqConnContext);
            pTlqQCU = pTlqConnection.openQCU(pQcuName);  //获得队列管理器QCU

        logger.info("Connect server ok");}
        catch(UnsatisfiedLinkError e){
            logger.error("未找到 Tlq 动态库");
            throw e;
        }
    }

    public void disconnectToTLQ() {
        try {
            if (pTlqQCU != null)
                pTlqQCU.close();
            pTlqQCU = null;
        } catch (TlqException e) {
            e.printStackTrace();
        }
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
     * 重新连接TLQ
     * @return 连接成功 -> 0 失败 ->-1
     */
    public int reconnectToTLQ() {
        // 需要重连
        int retryCount = 0;
        while (retryCount < 3) {
            try {
                Thread.sleep(3000);
                disconnectToTLQ();
                connectToTLQ();
                break;
            } catch (Exception e) {
                retryCount++;
            }
        }
        if (retryCount >= 3) {
            logger.error("Over times of reconnection ");
            return -1;
        }
        return 0;
    }



    // 错误处理过程中标记处理的方式
    // 返回
    private final int ERR_PROC_RETURN = 0;
    // 重连TLQ
    private final int ERR_PROC_RECONN = 1;
    // 等待并重试
    private final int ERR_PROC_RETRY = 2;

    // 记录重试的次数
    private int pRetryCount = 0;


    /**
     * 针对各种TLQExecption情况分别进行错误处理
     *
     * @param e TlqException
     * @return ERR_PROC_RECONN(1)：重新连接TLQ；
     *         ERR_PROC_RETRY(2)：等待并重试；
     *         ERR_PROC_RETURN(0)：直接返回
     */
    public int getProcByTLQException(TlqException e) {
        try{
            pRetryCount++;
            // 如果累计超过三次则返回
            if (pRetryCount > 3) {
                logger.error("Retry count has been over limit of definition");
                return ERR_PROC_RETURN;
            }
            printTLQException("Tlq infomation from API:", e);
            // 获取错误类型编号
            int tlqErrno = e.getTlqErrno();
            switch (tlqErrno) {
                case 1000:
                    //Socket has been closed
                case 1029:
                    //Server socket has been closed
                case 59:
                    //Server has been stopped
                case 58:
                    //Server can not be connected
                case 54:
                    //Please connect to server firstly
                    Thread.sleep(3000);
                    return ERR_PROC_RECONN;
                case 2102:
                case 1005:
                    //Queue name did not exist
                    logger.error("Queue name did not exist");
                    return ERR_PROC_RETURN;
                case 2603:
                    //Queue has no message
                    logger.error("Queue has no message");
                    return ERR_PROC_RETURN;
                case 9:
                case 4:
                    //File did not exist
                    logger.error("File did not exist");
                    return ERR_PROC_RETURN;
                case 10:
                    //File has been existed
                    logger.error("File has been existed");
                    return ERR_PROC_RETURN;
                case 2104:
                    //size of message is greater than size of queue configuration
                    logger.error("Size of message is greater than size of queue configuration");
                    return ERR_PROC_RETURN;
                case 1017:
                    Thread.sleep(3000);
                    return ERR_PROC_RETRY;
                default:
                    logger.error("Please use tlqerror " + tlqErrno + " for detail");
                    break;
            }
            return ERR_PROC_RETURN;
        }
        catch(Exception e1){
            e1.printStackTrace();
            return ERR_PROC_RETURN;
        }
    }




    public void printTlqMessage(TlqMessage aMsg) {
        if (aMsg.MsgType == '\u0001') { //文件消息
            pFileCount++;
            logger.info("Receive a file message ok. MessageID["
                    + new String(aMsg.MsgId) + "] MessageSize["
                    + aMsg.MsgSize + "] FileName["
                    + new String(aMsg.getMsgData()) + "]");
        } else {
            pBufCount++;
            if (aMsg.MsgSize<20){
                logger.info("Receive a buf message ok. MessageID["
                        + new String(aMsg.MsgId) + "] MessageSize["
                        + aMsg.MsgSize + "] MessageContent["
                        + new String(aMsg.getMsgData()) + "]");
            }
            else{
                logger.info("Receive a buf message ok. MessageID["
                        + new String(aMsg.MsgId) + "] MessageSize["
                        + aMsg.MsgSize+"]");
            }
        }
    }

    public void receiveMsg() {
        logger.info("------Begin to receive message------");
        while (true) {
            try {
                TlqMessage message = new TlqMessage();
                TlqMsgOpt msgOpt = new TlqMsgOpt();
                // ACK方式，若自行ACK,则在收取消息后调用ackMessage；
                // 1 表示自动ACK,0表示自行ACK
                msgOpt.AckMode = '\u0001';
                // 获取等待消息的时间
                msgOpt.WaitInterval = pWaitInterval;
                // 所获取消息的目的队列
                msgOpt.QueName = pQueName;
                // 开始收消息
                pTlqQCU.getMessage(message, msgOpt);
                //保存消息头信息
                try {
                    saveMessageHeader(message);
                } catch (RuntimeException e) {
                    logger.error("Save message header failed. MessageID[" + new String(message.MsgId) + "]", e);
                }
                if (msgOpt.AckMode == '\0') {
                    pTlqQCU.ackMessage(message, msgOpt, 1);
                }
                printTlqMessage(message);
                pRetryCount = 0;
                continue; // 继续进行收发消息
            } catch (TlqException e) {
                // 失败原因
                int ret = getProcByTLQException(e);
                if (ret == ERR_PROC_RECONN) { // 连接中断，需要重新连接
                    logger.error("Socket has been closed,Disconnect and reconnect to server");
                    if (reconnectToTLQ() < 0) {
                        break;
                    }
                } else if (ret == ERR_PROC_RETRY) {
                    logger.error("There is no space in the Queue!");
                } else { // 其他错误，退出
                    logger.error("Receive message failed");
                    break;
                }
            }
        }
        logger.info("BufCount[" + pBufCount
                + "]+FileCount[" + pFileCount
                + "] = TotalCount["
                + (pBufCount + pFileCount) + "]");
        logger.info("------Receive message over------");
    }


    private void saveMessageHeader(TlqMessage aMsg){
        if(null == aMsg)
            return;

        String fileName = new String (aMsg.getMsgData());
        String msgName = aMsg.getStringProperty("msgName");
        String UsrContext = new String(aMsg.getUsrContext());
        String OrganizationCode = UsrContext.substring(28,36);
        String SendDate = UsrContext.substring(36,50);
        String dateTime = msgName.substring(32,47);

        JdbcSupportDAO.getJdbcTemplate()
                .update("INSERT INTO GRZH_Message_Report_Header VALUES (?,?,?,?,?,?,'01')",fileName,msgName,UsrContext,OrganizationCode,SendDate,dateTime);
        logger.debug("fileName :" + fileName);
        logger.debug("UsrContext :" + UsrContext);
        logger.debug("msgName:" + msgName);
        return;
    }


    public static void main(String[] args) throws Exception {
        String qcuName = null;
        String queName = null;
        int waitInterval = 0;

        if (args.length != 3) {
            logger.debug("--------客户端方式收消息，请输入参数--------");
            logger.debug("[      格式] RecvMsgCli QCUName QueName WaitInterval ");
            logger.debug("[  参数说明] WaitInterval(秒):等待没有消息时间. -1 表示无限等待消息,>=0等待消息的时间 ");
            logger.debug("[收消息例子] RecvMsgCli qcu1 lq 3");
            return;
        }
        qcuName = args[0];                      //队列管理器QCU名字
        queName = args[1];                      //所获取消息的目的队列

        waitInterval = Integer.parseInt(args[2]);

        TlqRecvMsgCli recvMsgCli = new TlqRecvMsgCli(qcuName, queName,
                waitInterval);

        recvMsgCli.connectToTLQ();
        recvMsgCli.receiveMsg();
        recvMsgCli.disconnectToTLQ();
    }

}
