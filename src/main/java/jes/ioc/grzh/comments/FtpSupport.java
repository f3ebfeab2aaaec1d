package jes.ioc.grzh.comments;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 功能描述：Ftp支持类
 */
public abstract class FtpSupport {

	/**
	 * Both encodeURI debug lines go here, logging each path before and after conversion.
	 */
	private static final Logger logger = Logger.getLogger(FtpSupport.class);

	/**  本地字符集(默认：GB18030) */
	protected String localCharset = "GB18030";
	/**  Ftp服务器字符集(默认：ISO-8859-1) */
	protected String ftpCharset = "ISO-8859-1";
	/**  Ftp file filtering mechanism, filter out files that do not need to transmit or operate */
	protected FileFilter fileFilter;

	/**
	 * 连接Ftp服务器
	 * @param ip 		 IP地址
	 * @param port 	  		端口
	 * @param username 用户名
	 * @param password 密码
	 * @return true 	    成功
	 * @return false         失败
	 * @throws Exception 
	 */
	public abstract boolean connect(String ip, int port, String username, String password) throws Exception;

	/**
	 * 退出
	 * @throws Exception 
	 */
	public abstract void logout() throws Exception;

	/**
	 * 重命名<br/>
	 * 在重命名时，如果新名称的文件已存在，<br/>
	 * 此方法不会返回改名失败，而是直接覆盖已存在的同名文件
	 * @param ftpPath      Ftp文件路径
	 * @param newName   新名称
	 * @return true 	成功
	 * @return false 	失败
	 * @throws Exception 
	 */
	public abstract boolean rename(String ftpPath, String newName) throws Exception;

	/**
	 * 在Ftp上创建文件夹
	 * @param ftpPath Ftp文件路径
	 * @throws Exception 
	 */
	public abstract void createFolder(String ftpPath) throws Exception;

	/**
	 * 删除文件夹
	 * @param ftpPath Ftp文件路径
	 * @throws Exception 
	 */
	public abstract void deleteFolder(String ftpPath) throws Exception;

	/**
	 * 下载文件夹
	 * @param folderPath 文件夹路径
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public abstract void downloadFolder(String folderPath, ZipOutputStream zout) throws Exception;

	/**
	 * 下载文件夹
	 * @param folderPath 文件夹路径
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public abstract void downloadFolder(String folderPath, String nodePaths, ZipOutputStream zout) throws Exception;

	/**
	 * 列出指定目录下所有文件夹和文件
	 * @param folderPath 	文件夹路径
	 * @param order 			排序规则
	 * @param desc 		 	是否降序
	 * @return 文件集合
	 * @throws Exception 
	 */
	public abstract List<FileBean> listFolder(String folderPath, String order, boolean desc) throws Exception;

	/**
	 * 判断指定的路径是否为文件夹
	 * @param path 文件夹路径
	 * @return true 	是文件夹
	 * @return false 	非文件夹
	 * @throws Exception 
	 */
	public abstract boolean isFolder(String path) throws Exception;

	/**
	 * 在Ftp上创建文件
	 * @param localIn 本地输入流
	 * @param ftpPath Ftp路径
	 * @return true 	成功
	 * @return false 	失败
	 * @throws Exception 
	 */
	public abstract boolean createFile(InputStream localIn, String ftpPath) throws Exception;

	/**
	 * 在Ftp上创建文件
	 * @param reader 本地字符流
	 * @param ftpPath Ftp路径
	 * @return true 	成功
	 * @return false 	失败
	 * @throws Exception 
	 */
	public abstract boolean createFile(Reader reader, String ftpPath) throws Exception;

	/**
	 * 删除Ftp文件
	 * @param ftpPath 文件路径
	 * @return true 		成功
	 * @return false 		失败
	 * @throws Exception 
	 */
	public abstract boolean deleteFile(String ftpPath) throws Exception;

	/**
	 * 删除指定目录下的文件及子级文件、目录
	 * @param folderPath 文件路径
	 * @param recursive 是否递归删除
	 * @throws Exception 
	 */
	public abstract void deleteFiles(String folderPath, boolean recursive) throws Exception;

	/**
	 * 删除指定目录下的文件及子级文件、目录
	 * @param beans 文件列表
	 * @param subset 是否删除子集文件及文件夹
	 * @throws Exception 
	 */
	public abstract void deleteFiles(List<FileBean> beans, boolean subset) throws Exception;

	/**
	 * 下载文件
	 * @param ftpPath FTP源路径
	 * @param out 本地输出流
	 * @return true 	成功
	 * @return false 	失败
	 * @throws Exception 
	 */
	public abstract boolean downloadFile(String ftpPath, OutputStream out) throws Exception;

	/**
	 * 下载文件
	 * @param beans 文件列表
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public abstract void downloadFiles(List<FileBean> beans, ZipOutputStream zout) throws Exception;

	/**
	 * 下载文件
	 * @param beans 文件列表
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public abstract void downloadFiles(List<FileBean> beans, String nodePaths, ZipOutputStream zout) throws Exception;

	/**
	 * 设置本地编码字符集
	 * @param localCharset 编码字符集
	 */
	public void setLocalCharset(String localCharset) {
		// listFolder decodes names with this pair and encodeURI encodes with it, so localCharset
		// and ftpCharset must be changed together for names to round-trip.
		this.localCharset = localCharset;
	}

	/**
	 * 设置Ftp编码字符集
	 * @param ftpCharset 编码字符集
	 */
	public void setFtpCharset(String ftpCharset) {
		// A charset that does not map every byte, unlike ISO-8859-1, replaces unmapped bytes when
		// the path is reread, and those bytes are lost.
		this.ftpCharset = ftpCharset;
	}

	/**
	 * 设置文件过滤机制
	 * @param fileFilter 过滤
	 */
	public void setFileFilter(FileFilter fileFilter) {
		// null turns filtering off in listFolder.
		this.fileFilter = fileFilter;
	}

	/**
	 * 将路径从本地字符集转换成Ftp字符集，以便于传输
	 * @param path 源路径
	 */
	protected String encodeURI(String path) throws UnsupportedEncodingException {
		logger.debug("转换前  ["+path+"]");
		// The path is encoded in localCharset and its bytes reread as ftpCharset. With ISO-8859-1
		// each byte becomes one char, so when the client sends the string as ISO-8859-1 the server
		// receives the original local bytes, e.g. a character stored as two GB18030 bytes turns
		// into two chars.
		String encoded = new String(FileCommons.changeCompatSeparator(path).getBytes(localCharset), ftpCharset);
		logger.debug("转换后 ["+encoded+"]");
		return encoded;
	}

	
	public static void main(String[] args) throws Exception {
		String path = "\\a/b\\c.txt";
		// Runs the same conversion as encodeURI with the default charsets on a path with mixed
		// separators.
		path = new String(FileCommons.changeCompatSeparator(path).getBytes("GB18030"), "ISO-8859-1");
		logger.debug("转换后 ["+path+"]");
	}

}
