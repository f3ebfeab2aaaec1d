package jes.pub.vine;

import jes.vine.context.ActionContext;

/**
 * A bean the workflow engine calls when an action it is configured on is performed.
 */
public interface IActionTrigger {

	int trigger(ActionContext context) throws Exception;
}
