package jes.pub.runtime;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the application: the classpath file jes.properties, where a JVM system property of
 * the same key wins.
 */
public class JesConfig {

	private static final Properties settings = new Properties();

	static {
		try (InputStream in = JesConfig.class.getClassLoader().getResourceAsStream("jes.properties")) {
			if (in != null) {
				settings.load(new java.io.InputStreamReader(in, "UTF-8"));
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("jes.properties cannot be read", e);
		}
	}

	public static String getConfigValue(String key) {
		String value = System.getProperty(key, settings.getProperty(key));
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}

	public static String getConfigValue(String key, String defaultValue) {
		String value = getConfigValue(key);
		return value == null ? defaultValue : value;
	}
}
