/*
 * Gives FtpSupport's file operations over SFTP through JSch. connect opens a session and an sftp
 * channel and records the account's home folder; every later path is appended to that home, so
 * connect must run first and logout last. Each server call runs in a Retry object's getObject
 * through doRetry, and several calls turn an SftpException into a false result. Folder work
 * recurses: createFolder builds parents first, deleteFolder empties a folder before removing it,
 * and downloadFolder and downloadFiles call each other to write a whole tree into one ZIP stream.
 */
package jes.ioc.grzh.comments;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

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
import java.util.Properties;
import java.util.Vector;

import jes.pub.runtime.JesConfig;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;
import org.apache.tools.ant.util.ReaderInputStream;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

public class SftpCommons extends FtpSupport{

	private static final Logger logger = Logger.getLogger(SftpCommons.class);
	
	/**
	 * Channel type passed to Session.openChannel; JSch returns a ChannelSftp for it, which the
	 * cast in connect relies on.
	 */
	private static String CHANNEL_TYPE_SFTP = "sftp";
	
	/**
	 * JSch连接会话
	 */
	private Session session;
	/**
	 * Sftp连接频道
	 */
	private ChannelSftp channelSftp;
	/**
	 * FTP用户目录
	 */
	private String ftpHome;

	@Override
	public boolean connect(final String ip, final int port, final String username, final String password) throws Exception {
		// The attempt reassigns the session and channelSftp fields, so the checks after doRetry
		// see whatever the last attempt left; an attempt that fails before openChannel leaves
		// channelSftp as it was.
		new Retry() {
			@Override
			public Object getObject(Map<String, Object> params) throws Exception {
				// A session left connected by a failed attempt is closed before the next one.
				if(!StringUtil.isEmpty(session)){
					session.disconnect();
				}
				Properties properties = new Properties();	
				// The server's host key must be in the known_hosts file named by GRZH.JD_SFTP_KNOWN_HOSTS.
				properties.put("StrictHostKeyChecking", "yes");	
				
				JSch jsch = new JSch();
				jsch.setKnownHosts(JesConfig.getConfigValue("GRZH.JD_SFTP_KNOWN_HOSTS", "~/.ssh/known_hosts"));
				// Password and config are set on the session before connect, since JSch uses them
				// while the connection is made.
				session = jsch.getSession(username, ip, port);	
				session.setPassword(password);		
				session.setConfig(properties);				
				session.connect();																	
				// The sftp channel runs over the connected session and must be connected on its
				// own; every file operation below goes through it.
				channelSftp = (ChannelSftp)session.openChannel(CHANNEL_TYPE_SFTP);	
				channelSftp.connect();													
				return null;
			}
		}.doRetry();
		
		if(StringUtil.isEmpty(session) || StringUtil.isEmpty(channelSftp)){
			return false;
		}
		
		// The home folder becomes the prefix of each path: with a home of /home/u and a path of
		// /test, the server path is encodeURI of /home/u/test.
		ftpHome = channelSftp.getHome();
		
		return true;
	}

	@Override
	public void logout() throws Exception {
		// The channel is closed before its session, and each is touched only if it exists and is
		// still connected, so logout can follow a failed or repeated connect.
		if(!StringUtil.isEmpty(channelSftp) && channelSftp.isConnected()){
			channelSftp.exit();
			channelSftp.disconnect();				
		}
		if(!StringUtil.isEmpty(session)  && session.isConnected()){					
			session.disconnect();
		}
	}

	@Override
	public boolean rename(final String ftpPath, final String newName) throws Exception {
		
		// Logs the parent part, the last node and the new name that the rename below works with.
		logger.debug(FileCommons.cutLastPathNode(ftpPath));
		logger.debug(FileCommons.getLastPathNode(ftpPath));
		logger.debug(newName);
				
		// A file already at the new name is first moved aside, then deleted once the rename has
		// succeeded or moved back if it failed. A file renamed to its own name is left as it is.
		final String newPath = encodeURI(new StringBuffer().append(ftpHome).append(FileCommons.cutLastPathNode(ftpPath)).append("/").append(newName).toString());
		if(newPath.equals(encodeURI(new StringBuffer().append(ftpHome).append(ftpPath).toString()))){
			return true;
		}
		String asidePath = newPath + ".bak";
		boolean aside = true;
		try {
			// An SftpException here is taken to mean nothing was at the new name, so aside stays
			// false and nothing is restored or removed afterwards.
			channelSftp.rename(newPath, asidePath);
		} catch (SftpException e) {
			aside = false;
		}
		// The rename is done relative to the parent folder: the channel changes into it, renames
		// the last node to newName, then changes back to the home folder.
		boolean renamed = (boolean)new Retry() {					
			@Override
			public Object getObject(Map<String, Object> params) throws Exception {
				try {				
					channelSftp.cd(encodeURI(new StringBuffer().append(ftpHome).append(FileCommons.cutLastPathNode(ftpPath)).toString()));
					channelSftp.rename(FileCommons.getLastPathNode(ftpPath), newName);
					channelSftp.cd(ftpHome);
				} catch (SftpException e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
		}.doRetry();
		if(aside){
			if(renamed){
				channelSftp.rm(asidePath);
			} else {
				channelSftp.rename(asidePath, newPath);
			}
		}
		return renamed;
	}

	@Override
	public void createFolder(final String ftpPath) throws Exception {
		// Recursion on the parent comes before this folder, so for a three-level path the top
		// folder is made first; it stops once the cut parent is empty.
		String parentPath = FileCommons.cutLastPathNode(ftpPath);
		if(!StringUtil.isEmpty(parentPath)){
			createFolder(parentPath);
		}
		new Retry() {					
			@Override
			public Object getObject(Map<String, Object> params) throws Exception {
				String fullPath = encodeURI(new StringBuffer().append(ftpHome).append(ftpPath).toString());
				try{
					// A successful cd proves the folder exists, and the channel is moved back to
					// the home; mkdir is tried only when cd fails.
					channelSftp.cd(fullPath);
					channelSftp.cd(ftpHome);
				}catch(SftpException e){
					channelSftp.mkdir(fullPath);
				} 
				return null;
			}
		}.doRetry();
	}

	@Override
	public void deleteFolder(final String ftpPath) throws Exception {
		// Children, subfolders included, are removed first, because an SFTP rmdir only removes an
		// empty folder.
		deleteFiles(ftpPath, true);		
		new Retry() {					
			@Override
			public Object getObject(Map<String, Object> params) throws Exception {
				channelSftp.rmdir(encodeURI(new StringBuffer().append(ftpHome).append(ftpPath).toString()));	
				return null;
			}
		}.doRetry();
	}

	@Override
	public void downloadFolder(String ftpPath, ZipOutputStream out) throws Exception {
		downloadFolder(ftpPath, "", out);
	}

	@Override
	public void downloadFolder(String ftpPath, String parentPath, ZipOutputStream out) throws Exception {
		// The listing is sorted by name ascending, so ZIP entries follow that order within each
		// folder.
		downloadFiles(listFolder(ftpPath, "name", false), parentPath, out);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FileBean> listFolder(final String path, final String order, final boolean desc) throws Exception{
		List<FileBean> items = new ArrayList<FileBean>();
		// An empty path returns an empty list without any server call.
		if(!StringUtil.isEmpty(path)){
			items = (List<FileBean>)new Retry() {					
				@Override
				public Object getObject(Map<String, Object> params) throws Exception {
					List<FileBean> items = new ArrayList<FileBean>();								
					// ls returns an entry for each name in the folder, . and .. included, which
					// the loop skips.
					Vector<?> vector = channelSftp.ls(encodeURI(new StringBuffer().append(ftpHome).append(path).toString()));
					if(!StringUtil.isEmpty(vector)){   
						for(ChannelSftp.LsEntry entry : (Vector<ChannelSftp.LsEntry>)vector){		
							
							// The name is re-encoded with ftpCharset and those bytes are decoded
							// with localCharset; the skip check and the FileBean both use the
							// converted name.
							String name = new String(entry.getFilename().getBytes(ftpCharset), localCharset);
																			
							if(".".equals(name) || "..".equals(name)){
								continue;
							}
							SftpATTRS attrs = entry.getAttrs();		
							
							String extension = null;
							Long size =  new Long(attrs.getSize());
							// getMTime() gives seconds
							Date modifyTime = new Date(attrs.getMTime() * 1000L);
							boolean isFolder = attrs.isDir();
							
							//只有文件才取扩展名
							if(!isFolder){																
								extension = FileCommons.getExtension(name);
							}
														
							// Each FileBean keeps the listed folder path, from which callers
							// rebuild a child's path as path, a slash and the name.
							items.add(new FileBean(path, name, extension, size, modifyTime, isFolder, false));						
						}							  		
						// Sorting happens only when ls gave a non-empty result; FileOrderBean
						// takes the order key and the direction.
						Collections.sort(items, new FileOrderBean(order, desc));
					}
					
					// The filter runs only when fileFilter is set and its scopes contain this
					// exact path, and it receives the sorted list.
					if(!StringUtil.isEmpty(fileFilter) && fileFilter.getScopes().contains(path)){													
						items = fileFilter.doFilter(items);						
					}
					
					return items;
				}
			}.doRetry();
		}
		return items;
	}

	@Override
	public boolean isFolder(final String path) throws Exception {
		
		if(StringUtil.isEmpty(path)){
			throw new Exception("指定的路径为空");
		}
		
		// The entry of path is looked for in the listing of its parent folder, the home folder
		// for a top-level path.
		String parentPath = FileCommons.cutLastPathNode(path);
		List<FileBean> items =  listFolder(StringUtil.isEmpty(parentPath) ? "/" : parentPath, "name", false);
		if(!StringUtil.isEmpty(items)){
			for(FileBean item : items){
				// Both the name and the folder flag must match; a plain file of that name gives
				// false, as does a missing entry.
				if(item.getName().equals(FileCommons.getLastPathNode(path)) && item.getIsFolder()){
					return true;
				}
			}	
		}
				
		return false;
	}

	@Override
	public boolean createFile(final InputStream in, final String newFilePath) throws Exception {
		
		String parentPath = FileCommons.cutLastPathNode(newFilePath);
		// Missing parent folders are made first so the upload has a folder to write into.
		if(!StringUtil.isEmpty(parentPath)){
			createFolder(parentPath);
		}
		
		return (boolean)new Retry() {					
			@Override
			public Object getObject(Map<String, Object> params) throws Exception {
				try{
					channelSftp.put(in, encodeURI(new StringBuffer().append(ftpHome).append(newFilePath).toString()));
				}catch(SftpException e){
					// Only an SftpException gives false; any other exception leaves getObject.
					return false;
				} 
				return true;				
			}
		}.doRetry();
	}

	@Override
	public boolean createFile(final Reader in, final String newFilePath) throws Exception {
		// Wraps the Reader in Ant's ReaderInputStream so the byte upload above does the work.
		return createFile(new ReaderInputStream(in), newFilePath);
	}

	@Override
	public boolean deleteFile(final String filePath) throws Exception {
		return (boolean)new Retry() {					
			@Override
			public Object getObject(Map<String, Object> params) throws Exception {
				try{
					channelSftp.rm(encodeURI(new StringBuffer().append(ftpHome).append(filePath).toString()));
				}catch(SftpException e){
					return false;
				} 
				return true;
			}
		}.doRetry();
	}

	@Override
	public void deleteFiles(String parentPath, boolean containsFolder) throws Exception {
		// Lists the folder by name and hands over the whole listing; with containsFolder false,
		// subfolders are passed to deleteFile.
		deleteFiles(listFolder(parentPath, "name", false), containsFolder);
	}

	@Override
	public void deleteFiles(List<FileBean> items, boolean containsFolder) throws Exception {
		String path;			
		if(!StringUtil.isEmpty(items)){	
			for(FileBean item : items){
				path = new StringBuffer(item.getPath()).append("/").append(item.getName()).toString();
				if(item.getIsFolder() && containsFolder){	
					// deleteFolder calls deleteFiles on the subfolder with containsFolder true, so
					// the whole subtree is removed before its rmdir.
					deleteFolder(path);							
				}else{
					deleteFile(path);					
				}
			}
		}
	}
	
	@Override
	public boolean downloadFile(final String filePath, final OutputStream out) throws Exception {
		return (boolean)new Retry() {					
			@Override
			public Object getObject(Map<String, Object> params) throws Exception {
				try{
					// Nothing here closes out; downloadFiles passes its ZIP stream, so the bytes
					// go into the entry opened just before.
					channelSftp.get(encodeURI(new StringBuffer().append(ftpHome).append(filePath).toString()), out);
				}catch(SftpException e){
					return false;
				} 
				return true;
			}
		}.doRetry();
	}
	
	@Override
	public void downloadFiles(List<FileBean> items, final ZipOutputStream out) throws Exception {
		downloadFiles(items, "", out);
	}

	@Override
	public void downloadFiles(List<FileBean> items, String parentPath, final ZipOutputStream out) throws Exception {
		String entryName, filePath;
		
		if(!StringUtil.isEmpty(items)){	
			for(FileBean item : items){
				entryName = item.getName();
				
				if(!StringUtil.isEmpty(parentPath)){
					// Entry names nest by joining with File.separatorChar: parent docs and name
					// a.txt give docs/a.txt where the separator is a slash.
					entryName = new StringBuffer().append(parentPath).append(File.separatorChar).append(entryName).toString();
				}

				filePath = new StringBuffer(item.getPath()).append("/").append(item.getName()).toString();
				
				if(item.getIsFolder()){										
					// A folder adds no entry of its own; its entry name becomes the parent part
					// for its children's entries.
					downloadFolder(filePath, entryName, out);	
				}else{
					// Each file opens a new entry named entryName before its bytes are written.
					out.putNextEntry(new ZipEntry(entryName));
					downloadFile(filePath, out);
				}
			}
		}		
	}
	
	/**
	 * Manual run against a server: connects, lists /test, zips /test to a local file, uploads that
	 * file twice, renames one copy, deletes it, removes /test/ftp_c and logs out.
	 */
	public static void main(String[] args) throws Exception {
		FtpSupport sftp = new SftpCommons();
		sftp.connect("192.168.10.168", 22, "root", "password");
		
		List<FileBean> items =  sftp.listFolder("/test", "name", false);
		if(!StringUtil.isEmpty(items)){
			for(int i=0; i<items.size();i++){
				FileBean item = items.get(i);
				logger.debug(item.getName() + " > " + item.getIsFolder());
			}	
		}
	
		ZipOutputStream out = null;
		try{
			out = new ZipOutputStream(new FileOutputStream("C:/Users/demo/Desktop/rqms_test.zip"));
			out.setEncoding("GB18030");
			sftp.downloadFolder("/test", out);
			out.flush();
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(out != null){
					out.close();				
				}
			}catch(Exception e){
				throw e;
			}
		}
		
		sftp.createFile(new FileInputStream("C:/Users/demo/Desktop/rqms_test.zip"), "/test/ftp_c/test/rqms_test.zip");
		sftp.createFile(new FileInputStream("C:/Users/demo/Desktop/rqms_test.zip"), "/test/ftp_c/rqms_test.zip");
		sftp.rename("/test/ftp_c/test/rqms_test.zip", "rqms_test_c.zip");
		sftp.deleteFile("/test/ftp_c/test/rqms_test_c.zip");
		sftp.deleteFolder("/test/ftp_c");
		
		sftp.logout();
	}

}
