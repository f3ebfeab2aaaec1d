package jes.ioc.grzh.comments;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jes.utils.StringUtil;

public class FileCommons
{
	/**
	 * copyFile inserts this before the extension when source and target are the same path, so
	 * a.txt becomes a_copy.txt.
	 */
	private static final String COPY_FIX = "_copy";

	/**
	 * <code>createFolder</code> 创建一个文件夹，父目录不存在时创建父目录。自动将“/”,"\"转换为系统相应的分隔符，文件夹名称尾部是否有“/”或“\”不影响创建文件夹
	 * 
	 * @param sourcePath
	 */
	public static void createFolder(String sourcePath)
	{
		sourcePath = changeSeparator(sourcePath);

		File refFile = new File(sourcePath);

		if (!refFile.exists())
		{
			refFile.mkdirs();
		}
	}

	/**
	 * <code> deleteFolder</code> 1.删除源目录所有文件，包括子文件夹（递归）；2.自动将“/”,"\"转换为系统相应的分隔符
	 * 
	 * @param sourcePath
	 */
	public static void deleteFolder(String sourcePath)
	{
		sourcePath = changeSeparator(sourcePath);

		// 删除目录下所有文件
		deleteFiles(sourcePath, true);

		// Contents go first because File.delete removes only an empty directory.
		File refFile = new File(sourcePath);

		if (refFile.exists() && refFile.isDirectory())
		{
			refFile.delete();
		}
	}

	/**
	 * <code>deleteFiles</code> 1.删除源目录所有非文件夹文件或者所有文件（递归）；2.自动将“/”,"\"转换为系统相应的分隔符；
	 * 3.文件夹名称尾部是否有“/”或“\”不影响删除指定文件夹下的文件
	 * 
	 * @param sourcePath 源目录
	 * 
	 * @param recursive true：同时递归删除子文件夹，false：只删除非文件夹文件
	 */
	public static void deleteFiles(String sourcePath, boolean recursive)
	{
		sourcePath = changeSeparator(sourcePath);

		File refFile = new File(sourcePath);

		if (refFile.exists() && refFile.isDirectory())
		{
			List<FileBean> fileBeanList = listFolder(sourcePath, FileOrderBean.ORDER_MODE_NAME, false, null);

			// With recursive false, only files directly inside sourcePath are removed. Subfolder
			// entries reach deleteFile, which skips anything that is not a file, so nested files
			// stay.
			deleteFiles(fileBeanList, recursive);
		}
	}

	/**
	 * <code>deleteFiles</code> 删除文件或文件夹（递归）
	 * 
	 * @param fileList 文件
	 * @param recursive 是否删除文件夹的标志，true：递归删除文件夹，false：只删除非文件夹文件
	 */
	public static void deleteFiles(List<FileBean> fileList, boolean recursive)
	{
		if (!StringUtil.isEmpty(fileList))
		{
			for (int i = 0; i < fileList.size(); i++)
			{
				FileBean fileBean = fileList.get(i);

				// getPath holds the listed folder with its trailing separator already stripped, so
				// one separator joins it to the name.
				StringBuffer filePath = new StringBuffer(fileBean.getPath()).append(File.separator).append(fileBean.getName());

				if (fileBean.getIsFolder() && recursive)
				{
					// 删除文件夹
					deleteFolder(filePath.toString());
				}
				else
				{
					deleteFile(filePath.toString());
				}
			}
		}
	}

	/**
	 * <code>listFolder</code> 列出目录文件
	 * 
	 * @param sourcePath 路径
	 * 
	 * @param order 排序方式， 如：名称 <code>FileOrderBean.ORDER_MODE_NAME</code>, 类型 <code>FileOrderBean.ORDER_MODE_TYPE</code>、 大小
	 *            <code>FileOrderBean.ORDER_MODE_SIZE</code> 与最近修改时间 <code>FileOrderBean.ORDER_MODE_LAST_MODIFIED</code> 等。
	 * 
	 * @param desc 排列结果是否倒序，true：倒序排列，false：顺序排列
	 * @param fileFilter 过滤器（fileFilter）,对列出的文件进行过滤
	 * @return <code>List&lt;FileBean&gt;</code>文件属性集合
	 */
	public static List<FileBean> listFolder(String sourcePath, String order, boolean desc, FileFilter fileFilter)
	{
		boolean isFolder;
		Long fileSize;
		Date lastModified;
		Boolean isHidden;

		sourcePath = changeSeparator(sourcePath);

		List<FileBean> list = new ArrayList<FileBean>();
		File refFile = new File(sourcePath);

		// 当前文件夹存在并且是文件夹
		if (refFile.exists() && refFile.isDirectory())
		{
			File[] files = refFile.listFiles();// 遍历该路径下所有的目录集合。

			if (!StringUtil.isEmpty(files))
			{
				for (File file : files)
				{
					String fileName = file.getName();
					String fileType = null;
					// Folders keep a null type; only files get a lowercased extension.
					isFolder = file.isDirectory();// 判断是否是文件夹

					if (!isFolder)
					{
						fileType = getExtension(fileName);
					}

					// 该文件的大小
					fileSize = file.length();

					// 该文件的获取最后一次修改时间
					lastModified = new Date(file.lastModified());

					// 判断一个文件是否为隐藏文件
					isHidden = file.isHidden();

					// 文件属性对象
					FileBean fileBean = new FileBean(sourcePath, fileName, fileType, fileSize, lastModified, isFolder, isHidden);

					list.add(fileBean);
				}

				// Sorted before filtering, so the filter receives the ordered list.
				Collections.sort(list, new FileOrderBean(order, desc));
			}
		}

		// 文件过滤
		if (!StringUtil.isEmpty(fileFilter))
		{
			List<String> filterScopes = fileFilter.getScopes();

			for (String filterPath : filterScopes)
			{
				filterPath = changeSeparator(filterPath);

				// Matches only the exact listed directory, not its subfolders, with both sides
				// normalized. Each matching scope applies doFilter once more.
				if (filterPath.equals(sourcePath))
				{
					list = fileFilter.doFilter(list);
				}
			}
		}

		return list;
	}

	/**
	 * <code>copyFile</code> 复制文件。如果目标文件路径中的目录不存在时，自动创建目录；将“/”,"\"转换为系统相应的分隔符；
	 * 源路径与目标路径相同时，在目标文件名后追加 _copy。
	 * 
	 * @param sourcePath 源文件路径
	 * @param targetPath 目标文件路径
	 */
	public static void copyFile(String sourcePath, String targetPath) throws Exception
	{
		sourcePath = changeSeparator(sourcePath);
		targetPath = changeSeparator(targetPath);

		if (!StringUtil.isEmpty(sourcePath) && !StringUtil.isEmpty(targetPath))
		{
			createFolder(cutLastPathNode(targetPath));

			InputStream in = null;

			try
			{
				// Plain string comparison after normalization, so a relative and an absolute
				// spelling of one file are not caught. FileOutputStream truncates an existing
				// target.
				if (sourcePath.equals(targetPath))
				{
					targetPath = addFixName(targetPath, COPY_FIX, false);
				}

				in = new FileInputStream(sourcePath);

				// The source is closed below also when the target cannot be opened.
				StreamCommons.binaryTransport(in, new FileOutputStream(targetPath));
			}
			catch (Exception e)
			{
				throw e;
			}
			finally
			{
				if (in != null)
				{
					in.close();
				}
			}
		}
	}

	/**
	 * <code>changeSeparator</code> 1.自动转换“/”,"\"为系统相应的分隔符；2.自动剔除文件后面的分隔符。
	 * 
	 * @param sourcePath
	 * @param removeLast 是否去除后面的分隔符,true:去除,false:不去除
	 */
	public static String changeSeparator(String sourcePath, boolean removeLast)
	{
		if (!StringUtil.isEmpty(sourcePath))
		{
			sourcePath = sourcePath.replace('\\', File.separatorChar).replace('/', File.separatorChar);

			// Only one trailing separator is removed: "a/b/" becomes "a/b", and a path that is
			// just "/" becomes an empty string.
			if (removeLast && sourcePath.endsWith(File.separator))
			{
				sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
			}
		}

		return sourcePath;
	}

	/**
	 * <code>changeCompatSeparator</code> 1.自动转换“/”,"\"为uri的分隔符"/"；2.
	 * 自动剔除文件后面的分隔符。<code>replace</code> 方法完成分隔符的替换
	 * 
	 * @param sourcePath
	 * @param removeLast 是否去除后面的分隔符,true:去除,false:不去除
	 */
	public static String changeCompatSeparator(String sourcePath, boolean removeLast)
	{
		if (!StringUtil.isEmpty(sourcePath))
		{
			sourcePath = sourcePath.replace('\\', '/');

			if (removeLast && sourcePath.endsWith("/"))
			{
				sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
			}
		}

		return sourcePath;
	}

	/**
	 * <code>changeCompatSeparator</code> 自动转换“/”,"\"为uri的分隔符"/"；并且自动剔除文件后面的分隔符。
	 * 
	 * @param sourcePath
	 */
	public static String changeCompatSeparator(String sourcePath)
	{
		return changeCompatSeparator(sourcePath, true);
	}

	/**
	 * <code>getLastPathNode</code> 返回文件最后一级节点
	 * 
	 * @param sourcePath 传入的文件路径
	 */
	public static String getLastPathNode(String sourcePath)
	{
		sourcePath = changeSeparator(sourcePath);

		// With no separator, lastIndexOf gives -1 and the whole string is returned.
		return sourcePath.substring(sourcePath.lastIndexOf(File.separator) + 1, sourcePath.length());
	}

	/**
	 * <code>cutLastPathNode</code> 截取传入文件的上一级文件路径
	 * 
	 * @param sourcePath 传入文件路径
	 */
	public static String cutLastPathNode(String sourcePath)
	{
		sourcePath = changeSeparator(sourcePath);

		String lastPathNode = getLastPathNode(sourcePath);

		String parentPath;

		if (sourcePath.equals(lastPathNode))
		{
			parentPath = "";
		}
		else
		{
			// Removes the node plus its separator. "a/b.txt" is 7 chars and the node is 5, so 7 -
			// 6 leaves "a"; "/b" leaves an empty string.
			parentPath = sourcePath.substring(0, sourcePath.length() - (lastPathNode.length() + 1));
		}

		return parentPath;
	}

	/**
	 * <code>changeSeparator</code> 1.自动转换“/”,"\"为系统相应的分隔符；2.自动剔除文件后面的分隔符。
	 * 
	 * @param sourcePath
	 */
	public static String changeSeparator(String sourcePath)
	{
		return changeSeparator(sourcePath, true);
	}

	/**
	 * <code>deleteFile</code> 删除单个文件，并将"/","\\"转换系统分隔符。文件名后有分隔符也能删除文件
	 * 
	 * @param sourcePath 文件路径
	 */
	public static void deleteFile(String sourcePath)
	{
		sourcePath = changeSeparator(sourcePath);

		File refFile = new File(sourcePath);

		// 如果文件路径所对应的文件存在，并是一个文件，则直接删除
		if (refFile.exists() && refFile.isFile())
		{
			refFile.delete();
		}
	}

	/**
	 * <code>addFixName</code> 给文件名（或文件夹）添加前缀或后缀
	 * 
	 * @param sourcePath 源目录（文件路径）
	 * 
	 * @param fixName 前缀或后缀
	 * 
	 * @param insert 追加的方式，true：作为文件名前缀，false：作为文件名后缀
	 * 
	 * @return 源文件为 a.txt，fixName 为 _b，若insert为 true 则返回 _ba.txt，若为false则为 a_b.txt；若源文件夹为 c，则insert为
	 *         true时返回 _bc，否则为 c_b
	 */
	public static String addFixName(String sourcePath, String fixName, boolean insert)
	{
		String targetFileName;

		String parentPath = cutLastPathNode(sourcePath);

		String fileName = getLastPathNode(sourcePath);

		// The extension comes back lowercased, so "A.TXT" with _copy becomes "A_copy.txt". A
		// dotfile ".cfg" becomes "_copy.cfg".
		String type = getExtension(sourcePath);

		StringBuffer newFilePath = new StringBuffer();

		newFilePath.append(parentPath);

		// 上级路径不含末尾分隔符
		if (!StringUtil.isEmpty(parentPath))
		{
			newFilePath.append(File.separator);
		}

		if (insert)
		{
			newFilePath.append(fixName).append(fileName);
		}
		else
		{
			if (StringUtil.isEmpty(type))
			{
				newFilePath.append(fileName).append(fixName);
			}
			else
			{
				targetFileName = fileName.substring(0, fileName.length() - type.length() - 1);

				newFilePath.append(targetFileName).append(fixName).append(".").append(type);
			}
		}

		return newFilePath.toString();
	}

	/**
	 * <code>getExtension</code> 根据文件路径，返回文件扩展名的小写
	 * 
	 * @param sourcePath 传入文件路径
	 */
	public static String getExtension(String sourcePath)
	{
		String fileName = getLastPathNode(sourcePath);

		String type = "";

		// Only the last dot of the last node counts: "x.tar.gz" gives "gz", and dots in folder
		// names are ignored.
		int position = fileName.lastIndexOf(".");

		if (position > -1)
		{
			type = fileName.substring(position + 1, fileName.length());
		}

		// 文件类型全部变小写
		type = type.toLowerCase();

		return type;
	}

	/**
	 * <code>createFile</code> 以文本方式创建文件，目标文件已存在时抛出 <code>FileExistException</code>。例如"c:\\new.txt"
	 * 
	 * @param reader 文本来源
	 * @param targetPath 目标路径
	 */
	public static void createFile(Reader reader, String targetPath) throws Exception
	{
		targetPath = changeSeparator(targetPath);

		File refFile = new File(targetPath);

		// Also true for an existing directory of that name; "c/new/" and "c/new" give the same
		// check.
		if (refFile.exists())
		{
			throw new FileExistException(targetPath);
		}

		createFolder(cutLastPathNode(targetPath));

		try
		{
			// FileWriter encodes with the platform default charset.
			StreamCommons.textTransport(reader, new FileWriter(targetPath));
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * <code>createFile</code> 以二进制方式创建文件，目标文件已存在时抛出 <code>FileExistException</code>。例如"c:\\new.txt"
	 * 
	 * @param istream
	 * @param targetPath 目标路径
	 */
	public static void createFile(InputStream istream, String targetPath) throws Exception
	{
		targetPath = changeSeparator(targetPath);

		File refFile = new File(targetPath);

		if (refFile.exists())
		{
			throw new FileExistException(targetPath);
		}

		createFolder(cutLastPathNode(targetPath));

		try
		{
			StreamCommons.binaryTransport(istream, new FileOutputStream(targetPath));
		}
		catch (Exception e)
		{
			throw e;
		}
	}
}
