package jes.pub.runtime;

/**
 * Database dialects the SQL of the application is written for.
 */
public enum DBType {
	oracle, db2, mysql, teradata
}
