/*
 * Action trigger that builds a key from the first sublist column of the context's template and
 * passes it to MessageReportService.syncDisKey, then returns 0.
 */
package jes.ioc.s.grzh.vine.trigger;

import java.util.List;

import jes.dis.tools.DisCommonHelper;
import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.s.grzh.MessageReportService;
import jes.pub.vine.IActionTrigger;
import jes.vine.context.ActionContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GrzhSyncDisKey implements IActionTrigger{
	@Autowired
	private MessageReportService messageReportService;
	//触发方法,生成DisKey并同步
	@Override
	public int trigger(ActionContext context) throws Exception {
		
		// The context must hold a DisTemplateInfo under templateInfo, because its sublist columns
		// are read right away.
		DisTemplateInfo ti = (DisTemplateInfo) context.get("templateInfo");
		// 子列表列信息
		List<DisTemplateColumn> cl = ti.getSublistCols();
		// When the sublist columns are null or empty, nothing is synced and the trigger still
		// returns 0.
		if (null != cl && cl.size() != 0) {
			// 列信息
			DisTemplateColumn col = cl.get(0);
			// 生成KEY
			String disKey = DisCommonHelper.buildSublistKey(col, context);
			//同步dis回执主键
			messageReportService.syncDisKey(disKey);
		}
		
		return 0;
	}

}
