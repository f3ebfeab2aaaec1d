/*
 * Filters a file listing; getScopes names the directories it applies to.
 */
package jes.ioc.grzh.comments;

import java.util.List;

public interface FileFilter
{
	public List<FileBean> doFilter(List<FileBean> fileList);

	public List<String> getScopes();
}
