/*
 * The base for Spring tests that run against the real database and the full application context.
 * Before each test it registers the context as the current web context, builds MockMvc, empties
 * the listed tables and inserts one institution with its path and admin's authority. Settings
 * changed through setting are JVM system properties, which JesConfig prefers over jes.properties,
 * and they are put back after each test. startFtpServer and ftpPort give tests a local FTP server.
 */
package jes.ioc;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

import jes.subsystem.s.JdbcSupportDAO;

/**
 * The application's context on the test database, emptied of the bank's data before each test,
 * with one institution (B01, PBOC code C1010211000012) that the user admin may see.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class GrzhTestBase {

	protected static final String INST = "B01";

	protected static final String CODE14 = "C1010211000012";

	/**
	 * Every one of these tables is emptied before each test, so no rows carry over from an earlier
	 * test. jes_dictionary is not in the list.
	 */
	private static final String[] TABLES = { "grzh_account_a", "grzh_account_a_history", "grzh_account_c", "grzh_account_c_history",
			"grzh_account_p", "grzh_account_p_history", "grzh_report", "grzh_feedback", "grzh_feedback_message",
			"grzh_feedback_month_message", "grzh_fb_bankcode_message", "grzh_fb_bankcode", "grzh_bankcode_mapping",
			"grzh_message_report_header", "jes_inst", "jes_inst_authority", "jes_inst_path" };

	@Autowired
	protected WebApplicationContext wac;

	protected MockMvc mvc;

	/**
	 * Shares the application's static JdbcTemplate, so test inserts and the code under test use
	 * the same pool.
	 */
	protected JdbcTemplate jdbc = JdbcSupportDAO.getJdbcTemplate();

	@Before
	public void resetData() {
		// The report flows look the context up as the web application's current one.
		if (ContextLoader.getCurrentWebApplicationContext() == null) {
			MockServletContext servletContext = new MockServletContext();
			// Happens once per JVM: after the first test a current context exists, so later tests
			// skip this step.
			new ContextLoader(wac).initWebApplicationContext(servletContext);
		}
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
		for (String table : TABLES) {
			// The deletes run before the inserts, and jes_inst is in the list, so inserting B01
			// below never meets an existing row.
			jdbc.update("delete from " + table);
		}
		jdbc.update("insert into jes_inst (INST_ID, INST_NAME, PBOC_INST_CODE14, IS_LEGAL_PERSON) values (?, '测试银行', ?, 'Y')", INST, CODE14);
		jdbc.update("insert into jes_inst_path (INST_ID, INST_PATH) values (?, '/B01')", INST);
		jdbc.update("insert into jes_inst_authority (INST_ID, SS_ID, USER_ID) values (?, 'GRZH', 'admin')", INST);
		// Dictionaries are cached when first read, so every test's entries are there from the start.
		jdbc.update("insert ignore into jes_dictionary (DICT_TYPE, DICT_CODE, DICT_VALUE, V1) values ('CHECK_CODE', 'T0001', '账号不能为空', 'rf'),"
				+ " ('CHECK_CODE', 'T0002', '证件号码有误', 'rl'), ('ACCOUNT_VARIETY', '1', '个人银行结算账户', null), ('INFO_TYPE', '01', '开户', null),"
				+ " ('DEPOSIT_SEX', '1', '男', null)");
	}

	/**
	 * An FTP server on 127.0.0.1 at a free port, user grzh with password grzh at the home folder.
	 */
	private final Map<String, String> saved = new HashMap<String, String>();

	/** A setting for this test only; the value from before comes back after it. */
	protected void setting(String key, String value) {
		// Only the first value for each key is saved, so calling setting several times for one key
		// still restores the value from before the test.
		if (!saved.containsKey(key)) {
			saved.put(key, System.getProperty(key));
		}
		System.setProperty(key, value);
	}

	@After
	public void restoreSettings() {
		for (Map.Entry<String, String> e : saved.entrySet()) {
			// A key that had no property before is cleared rather than set, so JesConfig falls
			// back to jes.properties again.
			if (e.getValue() == null) {
				System.clearProperty(e.getKey());
			} else {
				System.setProperty(e.getKey(), e.getValue());
			}
		}
	}

	protected static FtpServer startFtpServer(File home) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, and ftpPort reads the port actually bound after
		// start.
		listener.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("grzh");
		user.setPassword("grzh");
		user.setHomeDirectory(home.getAbsolutePath());
		// WritePermission lets the user write into the home folder.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}

	protected static String ftpPort(FtpServer server) {
		// Casts to DefaultFtpServer to reach the listener named default and its bound port, which
		// is known only after start.
		return String.valueOf(((DefaultFtpServer) server).getListener("default").getPort());
	}
}
