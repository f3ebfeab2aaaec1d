/*
 * Copies a file or folder tree into a new ZIP archive, and extracts an archive into a folder. pack
 * settles the archive path, refuses an existing archive, then walks the source through packFolder
 * and packFile, which name each entry with getEntryName relative to the source path. unpack checks
 * each entry with isInsideFolder before writing it under the target folder. Both paths go through
 * FileCommons.changeSeparator first, so getEntryName's prefix comparison sees one separator form.
 */
package jes.ioc.grzh.comments;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jes.utils.StringUtil;

/**
 * 功能描述：ZIP压缩包
 */
public class FileZipPackage {

	/** 压缩包扩展名称 */
	private static final String ZIP_EXTENSION = "zip";

	/**
	 * 将源文件压缩到ZIP压缩包<br/>
	 * 如果目标文件为压缩包（如：zip），则压缩包不能存在<br/>
	 * 如果目标文件未指定压缩包，则在目标目录下创建压缩包名称为源文件名称的压缩包
	 * @param sourcePath 源文件路径
	 * @param targetPath 目标文件路径
	 * @throws Exception 
	 */
	public static void pack(String sourcePath, String targetPath) throws Exception {
		sourcePath = FileCommons.changeSeparator(sourcePath);
		targetPath = FileCommons.changeSeparator(targetPath);
		File source = new File(sourcePath);
		// A missing source is not an error: nothing is created and the call returns.
		if(!source.exists()){
			return ;
		}

		ZipOutputStream zout = null;
		try {
			String extension = FileCommons.getExtension(targetPath);
			// The match is exact and case-sensitive, so a target ending in ZIP is treated as a
			// folder; for folder target /out and source /data/docs the archive becomes /out,
			// separator, docs.zip.
			if(ZIP_EXTENSION.equals(extension)){
				// 创建压缩包所在的文件夹
				FileCommons.createFolder(FileCommons.cutLastPathNode(targetPath));
			} else {
				FileCommons.createFolder(targetPath);
				String sourceName = FileCommons.getLastPathNode(sourcePath);
				// 如果目标地址为文件夹，则拼接源文件名称和后缀名称
				StringBuffer path = new StringBuffer(targetPath).append(File.separator).append(sourceName).append(".").append(ZIP_EXTENSION);
				targetPath = path.toString();
			}
			// 判断压缩包是否存在
			if(new File(targetPath).exists()){
				// An existing archive is never overwritten; the caller gets the exception.
				throw new FileExistException(targetPath);
			}
			// The normalized source path is passed on as basePath, so the root's entry is its own
			// name and each descendant's entry is relative to it.
			zout = new ZipOutputStream(new FileOutputStream(targetPath));
			if(source.isDirectory()){
				packFolder(source, sourcePath, zout);
			} else {
				packFile(source, sourcePath, zout);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// A failure while closing is printed, not thrown, so it cannot replace an exception
			// rethrown from the try block.
			try {
				if(zout != null){
					zout.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}


	/**
	 * 解压缩
	 * @param sourcePath
	 * @param targetPath
	 * @throws Exception 
	 */
	public static void unpack(String sourcePath, String targetPath) throws Exception {
		sourcePath = FileCommons.changeSeparator(sourcePath);
		targetPath = FileCommons.changeSeparator(targetPath);
		ZipFile zfile = null;
		try {
			zfile = new ZipFile(sourcePath);

			Enumeration<?> zlist = zfile.entries();
			File baseFolder = new File(new StringBuffer(targetPath).append(File.separator).toString());

			ZipEntry ze = null;
			while (zlist.hasMoreElements()) {
				ze = (ZipEntry) zlist.nextElement();
				String entryName = ze.getName();
				String path = new StringBuffer(targetPath).append(File.separator).append(entryName).toString();
				// An entry whose canonical path leaves targetPath stops extraction with
				// IOException; entries already written stay on disk.
				if(!isInsideFolder(baseFolder, new File(path))){
					throw new IOException("Zip entry is outside of the target folder: " + entryName);
				}
				// Only a name ending in the platform separator is taken as a folder entry; any
				// other entry is written as a file from its stream.
				if(entryName.endsWith(File.separator)){
					FileCommons.createFolder(path);
				} else {
					FileCommons.createFile(zfile.getInputStream(ze), path);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if(zfile != null){
					zfile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if(!folderPath.endsWith(File.separator)){
			folderPath = folderPath + File.separator;
		}
		String filePath = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as /outside from matching folder /out: /out
		// becomes /out/, and a/../../etc/x resolves to /etc/x and is rejected. The second test
		// accepts the folder itself.
		return filePath.startsWith(folderPath) || (filePath + File.separator).equals(folderPath);
	}

	/**
	 * 压缩文件
	 * @param source
	 * @param basePath
	 * @param zout
	 */
	private static void packFile(File source, String basePath, ZipOutputStream zout) {
		BufferedInputStream bis = null;
		try {
			// Exceptions here are printed, not passed on, so pack can return normally after a
			// partial copy; closeEntry in finally ends the entry so the next putNextEntry can
			// start.
			zout.putNextEntry(new ZipEntry(getEntryName(source, basePath)));
			bis = new BufferedInputStream(new FileInputStream(source));
			// 字节流缓冲
			byte[] byteBuffer = new byte[1024];
			int len = 0;
			while((len = bis.read(byteBuffer)) != -1){
				zout.write(byteBuffer, 0, len);
				zout.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(zout != null){
					zout.closeEntry();
				}
				if(bis != null){
					bis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 压缩文件夹及其内部的文件或文件夹
	 * @param source
	 * @param basePath
	 * @param zout
	 */
	private static void packFolder(File source, String basePath, ZipOutputStream zout) {
		try {
			// The folder's own entry is written before its children, so an empty folder still
			// appears in the archive.
			zout.putNextEntry(new ZipEntry(getEntryName(source, basePath)));
			File[] list = source.listFiles();
			if(!StringUtil.isEmpty(list)){
				for(File file : list){
					if (file.isDirectory()) {
						packFolder(file, basePath, zout);
					} else {
						packFile(file, basePath, zout);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到当前文件的压缩包位置
	 * @param source
	 * @param basePath
	 * @return
	 */
	private static String getEntryName(File source, String basePath) {
		String sourceName = source.getName();
		String entryName = null;
		String path = FileCommons.changeSeparator(source.getPath());
		boolean isDirectory = source.isDirectory();
		if(basePath.equals(path)){
			entryName = sourceName;
		} else {
			entryName = path.substring(basePath.length()+1);
		}
		if(isDirectory){
			entryName = new StringBuffer(entryName).append(File.separator).toString() ;
		}
		return entryName;
	}


}
