package jes.ioc.grzh.comments;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jes.utils.StringUtil;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.tools.ant.util.ReaderInputStream;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 功能描述：Ftp常用类
 */
public class FtpCommons extends FtpSupport {

	/**
	 * Set by connect; every other method expects a connected, logged-in client.
	 */
	private FTPClient ftpClient;

	/*-------------------- 连接 start--------------------*/

	/**
	 * 连接Ftp服务器
	 * @param ip 		 IP地址
	 * @param port 	  	  端口
	 * @param username 用户名
	 * @param password 密码
	 * @return true 	    成功
	 * @return false         失败
	 * @throws Exception 
	 */
	public boolean connect(final String ip, final int port, String username, String password) throws Exception {
		// A new FTPClient is made on each attempt, so a failed connect is never reused by the
		// retry. Login stays outside the retry, so rejected credentials return false at once
		// instead of being retried.
		new Retry() {
			public Object getObject(Map<String, Object> param) throws Exception {
				ftpClient = new FTPClient();
				ftpClient.connect(ip, port);
				return null;
		}}.doRetry();
		boolean flag = ftpClient.login(username, password);
		if(flag){
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			ftpClient.enterLocalPassiveMode();
		}
		return flag;
	}

	/**
	 * 退出
	 * @throws Exception 
	 */
	public void logout() throws Exception {
		if(!StringUtil.isEmpty(ftpClient)){
			if(ftpClient.isConnected()){
				ftpClient.logout();
				ftpClient.disconnect();
			}
		}
	}

	/*-------------------- 连接   end--------------------*/

	/*-------------------- 文件夹 start--------------------*/

	/**
	 * 重命名<br/>
	 * 在重命名时，如果新名称的文件已存在，<br/>
	 * 此方法不会返回改名失败，而是直接覆盖已存在的同名文件
	 * @param ftpPath   Ftp文件路径
	 * @param newName   新名称
	 * @return true 	\u6210\u529f
	 * @return false 	\u5931\u8d25
	 * @throws Exception 
	 */
	public boolean rename(final String ftpPath, final String newName) throws Exception {
		StringBuffer buffer = new StringBuffer();
		// The new path lies in ftpPath's folder. A file already there is first moved aside, then
		// deleted once the rename has succeeded or moved back if it failed, which gives the
		// overwrite described above. A file renamed to its own name is left as it is.
		final String newPath = buffer.append(FileCommons.cutLastPathNode(ftpPath)).append("/").append(newName).toString();
		if(encodeURI(newPath).equals(encodeURI(ftpPath))){
			return true;
		}
		String asidePath = newPath + ".bak";
		boolean aside = ftpClient.rename(encodeURI(newPath), encodeURI(asidePath));
		boolean renamed = (Boolean) new Retry() {
			@Override
			public Object getObject(Map<String, Object> param) throws Exception {
				return ftpClient.rename(encodeURI(ftpPath), encodeURI(newPath));
			}
		}.doRetry();
		if(aside){
			if(renamed){
				deleteFile(asidePath);
			} else {
				ftpClient.rename(encodeURI(asidePath), encodeURI(newPath));
			}
		}
		return renamed;
	}

	/**
	 * 在Ftp上创建文件夹
	 * @param ftpPath Ftp文件路径
	 * @throws Exception 
	 */
	public void createFolder(final String ftpPath) throws Exception {
		String parentPath = FileCommons.cutLastPathNode(ftpPath);
		if(!StringUtil.isEmpty(parentPath)){
			// Parents are created first by recursion, top down. Replies to mkd are not checked, so
			// folders that already exist do not stop it.
			createFolder(parentPath);
		}
		new Retry() {
			@Override
			public Object getObject(Map<String, Object> param) throws Exception {
				ftpClient.mkd(encodeURI(ftpPath));
				return null;
			}
		}.doRetry();
	}

	/**
	 * 删除文件夹
	 * @param ftpPath Ftp文件路径
	 * @throws Exception 
	 */
	public void deleteFolder(final String ftpPath) throws Exception {
		// 删除目录下的所有文件(文件且文件夹)
		deleteFiles(ftpPath, true);
		// Contents go first, depth first, so the folder is empty when rmd is sent.
		new Retry() {
			@Override
			public Object getObject(Map<String, Object> param) throws Exception {
				ftpClient.rmd(encodeURI(ftpPath));
				return null;
			}
		}.doRetry();
	}

	/**
	 * 下载文件夹
	 * @param folderPath 文件夹路径
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public void downloadFolder(String folderPath, ZipOutputStream zout) throws Exception {
		downloadFolder(folderPath, "", zout);
	}

	/**
	 * 下载文件夹
	 * @param folderPath 文件夹路径
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public void downloadFolder(String folderPath, String nodePaths, ZipOutputStream zout) throws Exception {
		// 使用列表库提供的方法查询本级目录树下的所有文件
		List<FileBean> files = listFolder(folderPath, "name", false);
		// 下载目录下的所有文件
		downloadFiles(files, nodePaths, zout);
	}

	@Override
	public List<FileBean> listFolder(final String ftpPath, final String order, final boolean desc) throws Exception {
		List<FileBean> beans = new ArrayList<FileBean>();
		// 如果文件路径为空，则直接返回空集合
		if(!StringUtil.isEmpty(ftpPath)){
			// The whole listing is retried, so a partial list from a failed attempt is dropped.
			beans = (List<FileBean>) new Retry() {
				@Override
				public Object getObject(Map<String, Object> param) throws Exception {
					List<FileBean> beans = new ArrayList<FileBean>();
					FTPFile[] files = ftpClient.listFiles(encodeURI(ftpPath));
					if(!StringUtil.isEmpty(files)){
						for (FTPFile ftpfile : files) {
							// Reverses encodeURI so names come back in localCharset.
							String name = new String(ftpfile.getName().getBytes(ftpCharset), localCharset);
							if(name.contains("AC") || name.contains("RE")){
								continue;
							}
							String extension = null;
							Long size = new Long(ftpfile.getSize());
							Date updateTime = ftpfile.getTimestamp().getTime();
							boolean isFolder = ftpfile.isDirectory();
							if(!isFolder){
								extension = FileCommons.getExtension(name);
							}
							FileBean bean = new FileBean(ftpPath, name, extension, size, updateTime, isFolder, false);
							beans.add(bean);
						}
						// 按照指定模式排序
						Collections.sort(beans, new FileOrderBean(order, desc));
					}
					// Filtering applies only when the listed folder itself is one of the filter's
					// scopes.
					if(!StringUtil.isEmpty(fileFilter)){
						if(fileFilter.getScopes().contains(ftpPath)){
							beans = fileFilter.doFilter(beans);
						}
					}
					return beans;
				}
			}.doRetry();
		}
		return beans;
	}

	/**
	 * 判断指定的路径是否为文件夹
	 * @param path 文件夹路径
	 * @return true 	是文件夹
	 * @return false 	非文件夹
	 * @throws Exception 
	 */
	public boolean isFolder(String path) throws Exception {
		if(StringUtil.isEmpty(path)){
			throw new Exception("指定的路径为空");
		}
		// Returns true only if the listing of path's parent folder (the working folder for a
		// top-level path) holds an entry named like path's last node and that entry is a folder.
		String parentPath = FileCommons.cutLastPathNode(path);
		List<FileBean> beans = this.listFolder(StringUtil.isEmpty(parentPath) ? "/" : parentPath, "name", false);
		if(!StringUtil.isEmpty(beans)){
			for (FileBean bean : beans) {
				if (bean.getName().equals(FileCommons.getLastPathNode(path))) {
					return bean.getIsFolder();
				}
			}
		}
		return false;
	}

	/*-------------------- 文件夹   end--------------------*/

	/*-------------------- 文件 start--------------------*/

	/**
	 * 在Ftp上创建文件
	 * @param localIn 本地输入流
	 * @param ftpPath Ftp路径
	 * @return true 	成功
	 * @return false 	失败
	 * @throws Exception 
	 */
	public boolean createFile(final InputStream localIn, final String ftpPath) throws Exception {
		// Parent folders are created first so a file can be stored into a new tree. localIn is not
		// closed here; the caller owns it.
		String parentPath = FileCommons.cutLastPathNode(ftpPath);
		if(!StringUtil.isEmpty(parentPath)){
			createFolder(parentPath);
		}
		return (Boolean) new Retry() {
			@Override
			public Object getObject(Map<String, Object> param) throws Exception {
				return ftpClient.storeFile(encodeURI(ftpPath), localIn);
			}
		}.doRetry();
	}

	@Override
	public boolean createFile(Reader reader, String ftpPath) throws Exception {
		return createFile(new ReaderInputStream(reader), ftpPath);
	}

	/**
	 * 删除Ftp文件
	 * @param ftpPath  文件路径
	 * @return true 		成功
	 * @return false 		失败
	 * @throws Exception 
	 */
	public boolean deleteFile(final String ftpPath) throws Exception {
		return (Boolean) new Retry() {
			@Override
			public Object getObject(Map<String, Object> param) throws Exception {
				return ftpClient.deleteFile(encodeURI(ftpPath));
			}
		}.doRetry();
	}

	/**
	 * 删除指定目录下的文件及子级文件、目录
	 * @param ftpPath 文件路径
	 * @param recursive 是否递归删除
	 * @throws Exception 
	 */
	public void deleteFiles(String ftpPath, boolean recursive) throws Exception {
		List<FileBean> beans = listFolder(ftpPath, "name", false);
		// 删除目录下的所有文件
		deleteFiles(beans, recursive);
	}

	/**
	 * 删除指定目录下的文件及子级文件、目录
	 * @param beans 文件列表
	 * @param subset 是否删除子集文件及文件夹
	 * @throws Exception 
	 */
	public void deleteFiles(List<FileBean> beans, boolean subset) throws Exception {
		if(!StringUtil.isEmpty(beans)){
			for (FileBean bean : beans) {
				String fullPath = new StringBuffer(bean.getPath()).append("/").append(bean.getName()).toString();
				// Folders are removed recursively only when subset is true; otherwise deleteFile
				// is called on them as well.
				if(bean.getIsFolder() && subset){
					deleteFolder(fullPath);
				} else {
					deleteFile(fullPath);
				}
			}
		}
	}

	/**
	 * 下载文件
	 * @param ftpPath FTP源路径
	 * @param out 本地输出流
	 * @return true 	成功
	 * @return false 	失败
	 * @throws Exception 
	 */
	public boolean downloadFile(final String ftpPath, final OutputStream out) throws Exception {
		return (Boolean) new Retry() {
			@Override
			public Object getObject(Map<String, Object> param) throws Exception {
				// out is not closed here, which lets many files share one zip stream; the caller
				// owns it.
				return ftpClient.retrieveFile(encodeURI(ftpPath), out);
			}
		}.doRetry();
	}

	/**
	 * 下载文件
	 * @param beans 文件列表
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public void downloadFiles(List<FileBean> beans, ZipOutputStream zout) throws Exception {
		downloadFiles(beans, "", zout);
	}

	/**
	 * 下载文件
	 * @param beans 文件列表
	 * @param zout 压缩输出流
	 * @throws Exception 
	 */
	public void downloadFiles(List<FileBean> beans, String nodePaths, ZipOutputStream zout) throws Exception {
		if(!StringUtil.isEmpty(beans)){
			for (FileBean bean : beans) {
				String entryName = bean.getName();
				// 维护下一级目录树
				if(!StringUtil.isEmpty(nodePaths)){
					StringBuffer buffer = new StringBuffer();
					entryName = buffer.append(nodePaths).append(File.separatorChar).append(entryName).toString();	
				}
				String fullName = new StringBuffer(bean.getPath()).append("/").append(bean.getName()).toString();
				if(bean.getIsFolder()){
					// 压缩子级文件夹
					downloadFolder(fullName, entryName, zout);
				} else {
					// 压缩子级文件
					zout.putNextEntry(new ZipEntry(entryName));
					downloadFile(fullName, zout);
				}
			}
		}
	}

	/*-------------------- 文件   end--------------------*/

	
	public static void main(String[] args) throws Exception {
		FtpSupport ftpCommon = new FtpCommons();
		ftpCommon.connect("10.0.1.102", 21, "administrator", "<password>");
		ftpCommon.createFile(new FileInputStream("E:/temp/201702工作任务.txt"), "/UDL/test/201702工作任务.txt");
		ZipOutputStream zout = null;
		try {
			zout = new ZipOutputStream(new FileOutputStream("C:/rqms_test.zip"));
			zout.setEncoding("GB18030");
			ftpCommon.downloadFolder("/UDL/test", zout);
			zout.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if(zout != null){
					zout.close();
				}
			} catch (Exception e) {
				throw e;
			}
		}
		ftpCommon.logout();

	}

}
