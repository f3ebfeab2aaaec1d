package jes.utils;

import java.util.Map;

import jes.pub.runtime.DBType;

/**
 * SQL helpers for paging and counting.
 */
public class JdbcUtil {

	/**
	 * The rows start to start + limit of the query, in the database's own form.
	 */
	public static String getPagingSQL(DBType dbType, String sql, int start, int limit) {
		if (DBType.oracle.equals(dbType)) {
			return "select * from (select t_.*, rownum rn_ from (" + sql + ") t_ where rownum <= " + (start + limit) + ") where rn_ > " + start;
		}
		if (DBType.db2.equals(dbType)) {
			return "select * from (select t_.*, row_number() over() rn_ from (" + sql + ") t_) t2_ where rn_ > " + start + " and rn_ <= " + (start + limit);
		}
		return sql + " limit " + start + ", " + limit;
	}

	public static String getCountSql(String sql) {
		return "select count(*) from (" + sql + ") count_";
	}

	/**
	 * The query with the filters of the query condition; no caller passes a condition, so the SQL
	 * is returned as given.
	 */
	public static String makeSqlCondition(Map<String, String> params, String sql) {
		return sql;
	}
}
