/*
 * Returns the description for a feedback code from the cached CHECK_CODE dictionary as plain
 * response text, falling back to the code itself when the dictionary has no entry for it.
 */
package jes.ioc.web.c.grzh;

import java.util.Map;

import jes.ioc.s.grzh.FeedBackMessageService;
import jes.subsystem.s.DictionaryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class FeedBackMessageController
{

	@Autowired
	private FeedBackMessageService	feedBackMessageService;

	@Autowired
	private DictionaryService dictionaryService;
	
	/**
	 * The cached dictionary maps each key to an entry map whose "value" holds the display text.
	 */
	private String getDictValue(String dictType, String key)
	{
		Map<String, String> dict = dictionaryService.getDictMapFromCache(dictType).get(key);
		
		// An unknown key is echoed back, so a code missing from the dictionary is shown as the raw
		// code rather than as an empty string.
		if (null == dict)
		{
			return key;
		}
		
		return dict.get("value");
	}
	
	/**
	 * 根据反馈代码查询反馈信息描述，在反馈管理界面
	 * @param exceptionCode
	 * @return
	 */
	@RequestMapping("getFeedBackMessageCode.ajax")
	public @ResponseBody String getFeedBackMessageCode(@RequestParam("exceptionCode") String exceptionCode)
	{
		
		// The code comes straight from the request and is used as the dictionary key.
		return   getDictValue("CHECK_CODE", exceptionCode) ;	
	}

}
