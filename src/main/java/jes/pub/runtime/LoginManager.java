package jes.pub.runtime;

import org.springframework.web.context.request.RequestContextHolder;

/**
 * Stand-in for the platform's sign-in: inside an HTTP request the user is the one named by the
 * setting JES.LOGIN_USER; outside a request (scheduled tasks) the user id is empty.
 */
public class LoginManager {

	public static Login getLogin() {
		if (RequestContextHolder.getRequestAttributes() == null) {
			return new Login("");
		}
		return new Login(JesConfig.getConfigValue("JES.LOGIN_USER", "admin"));
	}

	public static String getUserId() {
		return getLogin().getUserId();
	}
}
