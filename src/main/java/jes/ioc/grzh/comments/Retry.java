/*
 * Runs getObject up to a fixed number of attempts, sleeping between failures, and returns the
 * first successful result; callers supply the action as an anonymous subclass and call doRetry.
 */
package jes.ioc.grzh.comments;

import java.util.HashMap;
import java.util.Map;

import jes.utils.StringUtil;

import org.apache.log4j.Logger;

/**
 * 功能描述：重试机制
 */
public abstract class Retry {

	private static final Logger logger = Logger.getLogger(Retry.class);
	/**
	 * The no-argument constructor leaves this null, so getObject then receives null.
	 */
	private Map<String, Object> param;
	private int time = 10;
	private int interval = 10;
	
	/**
	 * 使用默认的重试次数和间隔，不带参数
	 */
	public Retry() {
	}
	
	/**
	 * @param param 参数
	 */
	public Retry(Map<String, Object> param) {
		this(param, 10, 10);
	}

	/**
	 * @param param 参数
	 * @param time 重试次数
	 * @param interval 重试次数间隔（单位为秒）
	 */
	public Retry(Map<String, Object> param, int time, int interval) {
		if(StringUtil.isEmpty(param)){
			param = new HashMap<>();
		}
		this.param = param;
		this.time = time;
		this.interval = interval;
	}
	
	/**
	 * 执行对象方法
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public abstract Object getObject(Map<String, Object> param) throws Exception;
	
	/**
	 * 执行
	 * @return
	 * @throws Exception
	 */
	public Object doRetry() throws Exception {
		Object object = null;
		// With time 0 or less the loop never runs and null is returned; the last failure is logged
		// and rethrown wrapped in a new Exception.
		for(int index=1; index<=time; index++){
			try {
				object = getObject(param);
				break;
			} catch (Exception e) {
				if(index == time){
					logger.error("系统已执行 " +time+" 次获取对象，获取对象失败：", e);
					throw new Exception(e);
				}
				logger.warn("第 " +index+" 次获取对象失败，系统将在 "+interval+" 秒后再次执行", e);
				Thread.sleep(1000*interval);
			} 
		}
		return object;
	}
	
}
