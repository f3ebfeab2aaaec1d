/*
 * Unpacks a zip archive into a directory and packs a directory tree into a zip archive. Unpacking
 * walks the archive entries, maps each name under the destination, skips any whose path resolves
 * outside it, and copies the rest through a 1024-byte buffer. Packing first flattens the source
 * tree into a list of regular files and empty directories with getFileList. It then opens one
 * ZipOutputStream and hands that list to the recursive writer. The stream is closed only after
 * every entry has been written.
 */
package jes.ioc.util.grzh;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class UnZipFilesUtil {
    private static final Logger logger = Logger
            .getLogger(UnZipFilesUtil.class);

    /**
     * 解压文件
     * 
     * @param src
     *            zip包路径
     * @param dest
     *            解压到文件夹路径
     * @throws IOException
     *            zip包缺失、损坏或写出失败时
     */
    public static void unZipFiles(String src, String dest) throws IOException {
        ZipFile zf = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // 判断文件夹是否存在
            String dest_dir = dest;
            // Normalises dest so it always ends with '/': "out" becomes "out/", "out/" stays as
            // is, and "a/out" becomes "a/out/", because entry names are appended to it directly.
            if (dest_dir.lastIndexOf('/') == -1) {
                dest_dir = dest_dir + "/";
            } else if (dest_dir.lastIndexOf('/') == dest_dir.length() - 1) {
                dest_dir = dest_dir;
            } else {
                dest_dir = dest_dir + "/";
            }
            File dest_dir_file = new File(dest_dir);
            if (!dest_dir_file.exists()) {
                dest_dir_file.mkdirs();
            }
            // The canonical form resolves ".." and symbolic links once, so every entry is compared
            // against the same base path.
            String dest_dir_canonical = dest_dir_file.getCanonicalPath();

            zf = new ZipFile(new File(src));
            for (Enumeration entries = zf.entries(); entries
                    .hasMoreElements();) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String file_name = entry.getName();
                // Any '*' in the joined name is turned into '/', so entry "a*b.txt" under "out/"
                // is written as "out/a/b.txt".
                file_name = (dest_dir + file_name).replaceAll("\\*", "/");
                // Entries whose canonical path leaves the destination, such as "../x.txt", are
                // logged and skipped before any stream is opened for them.
                if (!isInsideDir(dest_dir_canonical, new File(file_name))) {
                    logger.error("zip entry outside destination directory: " + entry.getName());
                    continue;
                }
                in = zf.getInputStream(entry);
                // The folder part is everything before the last '/': "out/a/b.txt" gives "out/a",
                // which is created if missing before the file is written.
                String file_dir = file_name.substring(0,
                        file_name.lastIndexOf('/'));

                File file_dir_file = new File(file_dir);
                if (!file_dir_file.exists()) {
                    file_dir_file.mkdirs();
                }
                File file_dest = new File(file_name);
                // A directory entry ends in '/', so its folder was already created just above; its
                // stream is closed and nothing is written.
                if (file_dest.isDirectory()) {
                    in.close();
                    continue;
                }
                out = new FileOutputStream(file_name);
                byte[] by = new byte[1024];
                int c;
                while ((c = in.read(by)) > 0) {
                    out.write(by, 0, c);
                }
                in.close();
                out.close();
            }
            zf.close();
        } finally {
            // Closes whatever the loop still had open when a read, write or open step threw
            // part-way through an entry.
            if (out != null)
                out.close();
            if (in != null)
                in.close();
            if (zf != null)
                zf.close();
        }
    }

    /**
     * Returns true when f is the base itself or lies beneath it; the separator is added to the
     * prefix so a sibling such as "/data/out2" does not count as inside base "/data/out".
     */
    private static boolean isInsideDir(String baseCanonical, File f) throws IOException {
        String p = f.getCanonicalPath();
        String prefix = baseCanonical.endsWith(File.separator) ? baseCanonical
                : baseCanonical + File.separator;
        return p.equals(baseCanonical) || p.startsWith(prefix);
    }

    /**
     * 压缩文件
     * 
     * @param dest
     *            生成zip的名称
     * @param dirParent
     *            zip解压后，是否会出现以该参数值为名称的文件夹
     * @param sourceDir
     *            需要压缩的文件夹,得到其子文件和文件夹列表
     * @throws IOException
     *            zip文件无法写出或源文件无法读取时
     */
    public static void zipFiles(String dest, String dirParent, String sourceDir) throws IOException {

        // 创建文件夹
        File fileDest = new File(dest);
        // Creates the archive's parent folders; a bare name such as "a.zip" has no parent, so
        // nothing is created.
        File fileDestDir = fileDest.getParentFile();
        if (null != fileDestDir) {
            fileDestDir.mkdirs();
        }

        // 需要压缩的文件夹，返回list
        File[] files = getFileArrays(sourceDir);
        zipFiles(fileDest, dirParent, files);
    }

    /**
     * 获取list
     * 
     * @param path
     * @return
     */
    private static File[] getFileArrays(String path) {
        List<File> resultList = new ArrayList<File>();
        // 普通文件（空文件夹）存入list
        getFileList(path, resultList);
        return resultList.toArray(new File[0]);
    }

    /**
     * 得到list
     * 
     * @param path
     * @param resultList
     *            递归调用
     * @return
     */
    private static List<File> getFileList(String path, List<File> resultList) {
        // Adds regular files, and directories with no children, to resultList depth-first; a
        // non-empty directory contributes only its contents, so "src" holding "a.txt" and an empty
        // "e" yields [src/a.txt, src/e].
        File file = new File(path);
        if (file.isFile()) {
            resultList.add(file);
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files.length == 0) {
                resultList.add(file); // 空文件夹
            }
            for (File file_child : files) {
                getFileList(file_child.getPath(), resultList);
            }
        }
        return resultList;
    }

    /**
     * 压缩文件
     * 
     * @param file
     *            生成zip的名称
     * @param vDirParent
     *            zip解压后，是否会出现以该参数值为名称的文件夹
     * @param files
     *            需要压缩的文件与文件夹（空的）
     */
    private static void zipFiles(File file, String vDirParent, File[] files) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
        try {
            zipFiles(zos, vDirParent, files);
        } finally {
            // Closing the stream writes the zip central directory; without it the archive cannot
            // be read. A failure above still releases the file.
            zos.close();
        }
        logger.debug("*****************压缩完毕*******************");
    }

    /**
     * 压缩文件
     * 
     * @param zos
     *            ziputil
     * @param vDirParent
     *            zip解压后，是否会出现以该参数值为名称的文件夹
     * @param files
     *            需要压缩的文件列表 ,可以为文件与文件夹（空的）
     */
    private static void zipFiles(ZipOutputStream zos, String vDirParent,
            File[] files) throws IOException {
        // 初始化父文件
        if (null != vDirParent) {
            // Any '*' becomes '/' and a trailing '/' is added, so "pkg" becomes "pkg/"; null
            // becomes "", which puts entries at the archive root.
            vDirParent = vDirParent.replaceAll("\\*", "/");
            if (!vDirParent.endsWith("/")) {
                vDirParent += "/";
            }
        }
        if (null == vDirParent) {
            vDirParent = "";
        }

        byte[] buf = new byte[1024];
        FileInputStream in = null;

        try {
            // 循环压缩文件
            for (int i = 0; i < files.length; i++) {
                // A directory gets an entry named by its last path segment plus '/', and its
                // children are then written under that prefix; the empty folder "src/e" with
                // parent "pkg/" gives entry "pkg/e/".
                if (files[i].isDirectory()) {
                    File[] vfilesChild = files[i].listFiles();
                    String dirName = files[i].getName();
                    dirName = dirName.replaceAll("\\*", "/");
                    if (!dirName.endsWith("/")) {
                        dirName += "/";
                    }
                    zos.putNextEntry(new ZipEntry(vDirParent + dirName));
                    zipFiles(zos, vDirParent + dirName, vfilesChild);
                } else {
                    in = new FileInputStream(files[i]);  

                    // 创建该文件对应的父目录
                    File file = new File(vDirParent + (files[i]).getPath());
                    // Creates on the local disk the folder made of vDirParent plus the file's
                    // parent path, relative to the working directory.
                    File vParentFile = file.getParentFile();
                    if (null != vParentFile) {

                        vParentFile.mkdirs();
                    }
                    logger.debug(vDirParent + (files[i]).getPath());
                    // File entries keep the full path as passed in, so "src/a.txt" with parent
                    // "pkg/" becomes entry "pkg/src/a.txt".
                    zos.putNextEntry(new ZipEntry(vDirParent
                            + (files[i]).getPath()));
                    int len = 0;
                    // 读入需要压缩的文件的内容，打包到zip文件
                    while ((len = in.read(buf)) > 0) {
                        zos.write(buf, 0, len);
                    }
                    zos.closeEntry();
                    in.close();
                }
            }
        } finally {
            // Closes the last input stream if copying threw before the close inside the loop was
            // reached.
            if (in != null)
                in.close();
        }
    }

}
