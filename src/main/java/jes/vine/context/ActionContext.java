package jes.vine.context;

import java.util.HashMap;

/**
 * The values of one workflow action: the row, its table, flow, step and action, and what the
 * engine adds for the triggers.
 */
public class ActionContext extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public static ActionContext getInstance() {
		return new ActionContext();
	}
}
