/*
 * Returns one page of feedback records with their status code replaced by its dictionary display
 * value, plus a count of all records matching the same filter parameters.
 */
package jes.ioc.s.grzh;

import java.util.List;
import java.util.Map;

import jes.ioc.dao.grzh.FeedBackInfoMapper;
import jes.ioc.entity.grzh.FeedBackInfo;
import jes.subsystem.s.DictionaryService;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeedBackInfoService {
	@Autowired
	private FeedBackInfoMapper feedbackInfoMapper;
	@Autowired
	private DictionaryService dictionaryService;
    private String getDictValue(String type,String code){
        Map<String,String> dict =dictionaryService.getDictMapFromCache(type).get(code);
        if (null == dict)
            return code;
        return dict.get("value");
    }
	/**
	 * offset and limit arrive as strings and are parsed with Integer.parseInt, so a non-numeric
	 * value throws NumberFormatException; RowBounds then skips offset rows and returns at most
	 * limit.
	 */
	public List<FeedBackInfo> getFeedBackInfo(String offset, String limit, Map<String, String> params) {
		List<FeedBackInfo> info = feedbackInfoMapper.getFeedBackInfo(
				new RowBounds(Integer.parseInt(offset), Integer.parseInt(limit)), params);
		for (FeedBackInfo feedBackInfo : info) {
			feedBackInfo.setFbStatus(getDictValue("FB_STATUS",feedBackInfo.getFbStatus()));
		}
		return info;
	}

	public Integer getFeedBackInfoCount(Map<String, String> params) {
		return feedbackInfoMapper.getFeedBackInfoCount(params);
	}
}
