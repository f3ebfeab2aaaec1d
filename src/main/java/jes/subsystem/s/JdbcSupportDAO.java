/*
 * Lazily builds one MariaDB connection pool and one JdbcTemplate on it. Both sit in static fields
 * and are created under the class lock, so every caller in the process shares them. JES.DB.TYPE
 * only selects the paging dialect; the driver stays the same.
 */
package jes.subsystem.s;

import java.sql.SQLException;

import javax.sql.DataSource;

import jes.pub.runtime.DBType;
import jes.pub.runtime.JesConfig;

import org.mariadb.jdbc.MariaDbPoolDataSource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The application's datasource, made from the settings JES.DB.URL, JES.DB.USER, JES.DB.PASSWORD
 * and JES.DB.TYPE; the web application and the command-line tools share it.
 */
public class JdbcSupportDAO {

	private static DataSource dataSource;

	private static JdbcTemplate jdbcTemplate;

	public static synchronized DataSource getDataSource() throws SQLException {
		if (dataSource == null) {
			MariaDbPoolDataSource pool = new MariaDbPoolDataSource();
			pool.setUrl(JesConfig.getConfigValue("JES.DB.URL"));
			pool.setUser(JesConfig.getConfigValue("JES.DB.USER"));
			// A missing password becomes an empty string, while a missing URL or user is passed on
			// as null.
			pool.setPassword(JesConfig.getConfigValue("JES.DB.PASSWORD", ""));
			dataSource = pool;
		}
		return dataSource;
	}

	public static synchronized JdbcTemplate getJdbcTemplate() {
		if (jdbcTemplate == null) {
			try {
				jdbcTemplate = new JdbcTemplate(getDataSource());
			} catch (SQLException e) {
				throw new IllegalStateException("the datasource cannot be made from the settings", e);
			}
		}
		return jdbcTemplate;
	}

	public static DBType getDbType() {
		// The setting must match an enum constant exactly, in lower case such as mysql. Any other
		// text makes valueOf throw IllegalArgumentException.
		return DBType.valueOf(JesConfig.getConfigValue("JES.DB.TYPE", "mysql"));
	}
}
