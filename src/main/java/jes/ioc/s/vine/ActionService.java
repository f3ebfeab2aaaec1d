package jes.ioc.s.vine;

import java.util.Map;

import jes.dis.tools.DisCommonHelper;
import jes.pub.runtime.LoginManager;
import jes.pub.vine.IActionTrigger;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.utils.StringUtil;
import jes.vine.context.ActionContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Service;

/**
 * The workflow engine: performs the actions of the flows of table jes_flow_action.
 */
@Service
public class ActionService {

	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * Performs action actionId of flow flowId at step stepId on the row of tableName selected by
	 * pkParams: fires the action's triggers with the context (holding the table's template as
	 * templateInfo), then moves the row to the action's next step.
	 */
	public void processSwitch(ActionContext ac) {
		String tableName = (String) ac.get("tableName");
		String stepId = (String) ac.get("stepId");
		Map<String, Object> action;
		try {
			action = JdbcSupportDAO.getJdbcTemplate().queryForMap(
					"select NEXT_STEP, FLOW_STATUS, TRIGGERS from jes_flow_action where FLOW_ID = ? and STEP_ID = ? and ACTION_ID = ?",
					ac.get("flowId"), stepId, ac.get("actionId"));
		} catch (EmptyResultDataAccessException e) {
			throw new IllegalStateException("flow " + ac.get("flowId") + " has no action " + ac.get("actionId") + " at step " + stepId, e);
		}
		ac.put("templateInfo", DisCommonHelper.getTemplateInfo(tableName));
		String triggers = (String) action.get("TRIGGERS");
		if (!StringUtil.isBlank(triggers)) {
			for (String trigger : triggers.split(",")) {
				try {
					applicationContext.getBean(trigger.trim(), IActionTrigger.class).trigger(ac);
				} catch (Exception e) {
					throw new IllegalStateException("trigger " + trigger + " failed", e);
				}
			}
		}
		String user = LoginManager.getUserId();
		JdbcSupportDAO.getJdbcTemplate().update("update " + tableName + " set DIS_PRE_STEP = ?, DIS_CURR_STEP = ?, DIS_FLOW_STATUS = ?,"
				+ " DIS_PRE_OPT_USER = ?, DIS_PRE_OPT_DATE = ? where " + ac.get("pkParams"), stepId, action.get("NEXT_STEP"),
				action.get("FLOW_STATUS"), StringUtil.isEmpty(user) ? "SYSTEM" : user, DateUtil.getNowTime());
	}
}
