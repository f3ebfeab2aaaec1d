/*
 * Single-method contract taking named parameters and returning any result.
 */
package jes.ioc.grzh.comments;

import java.util.Map;

public interface Callable
{
	public Object call(Map<String, Object> params) throws Exception;
}
