/*
 * Marks the newest version of one account history record so that its previous step is 'generate'.
 * trigger reads the data date, bank, account, account variety and info type from the action
 * context, using an empty string for any absent key, and runs one update on
 * GRZH_ACCOUNT_A_HISTORY. The newest version is found by joining version and those five columns
 * with '_' into one value. That value is matched against the top row when matching rows are
 * ordered by version descending. The SQL text is chosen by the database type reported by
 * JdbcSupportDAO.
 */
package jes.ioc.s.grzh;

import jes.pub.runtime.DBType;
import jes.pub.vine.IActionTrigger;
import jes.subsystem.s.JdbcSupportDAO;
import jes.vine.context.ActionContext;

import org.springframework.stereotype.Service;

@Service
public class UpdateGrzhDataHistoryService implements IActionTrigger {
	
	@Override
	public int trigger(ActionContext ac) throws Exception {
		String dataDate = ac.get("DATA_DATE") == null ? "" : ac.get("DATA_DATE").toString();
		String bankId = ac.get("BANK_ID") == null ? "" : ac.get("BANK_ID").toString();
		String accountId = ac.get("ACCOUNT_ID") == null ? "" : ac.get("ACCOUNT_ID").toString();
		String accountVariety = ac.get("ACCOUNT_VARIETY") == null ? "" : ac.get("ACCOUNT_VARIETY").toString();
		String infoType = ac.get("INFO_TYPE") == null ? "" : ac.get("INFO_TYPE").toString();
		
		DBType dbType = JdbcSupportDAO.getDbType();
		String sql = "";
		if (dbType.equals(DBType.oracle)) { //oracle
			// rownum is taken over an already ordered subquery, so rn 1 is the row with the
			// highest version.
			sql = new StringBuffer()
				.append("update GRZH_ACCOUNT_A_HISTORY ah set ah.dis_pre_step = 'generate' ")
				.append("where ah.version || '_' || ah.data_date || '_' || ah.bank_id || '_' || ah.account_id || '_' || ah.account_variety || '_' || ah.info_type in (")
				.append("\tselect val from (select val, rownum rn from (")
				.append("\t\tselect ")
				.append("\t\t\tt.version || '_' || t.data_date || '_' || t.bank_id || '_' || t.account_id || '_' || t.account_variety || '_' || t.info_type val ")
				.append("\t\tfrom GRZH_ACCOUNT_A_HISTORY t ")
				.append("\t\twhere t.data_date = ? and t.bank_id = ? and t.account_id = ? and t.account_variety = ? and t.info_type = ?")
				.append("\t\torder by t.version desc ")
				.append("\t)) tah where tah.rn = 1 ")
				.append(")").toString();
		} else if (dbType.equals(DBType.db2)) { //db2
			
		} else if (dbType.equals(DBType.mysql)) { //mysql
			// limit 1 sits inside a derived table because MySQL rejects LIMIT directly inside an
			// IN subquery.
			sql = new StringBuffer()
				.append("update GRZH_ACCOUNT_A_HISTORY ah set ah.dis_pre_step = 'generate' ")
				.append("where concat(ah.version , '_' , ah.data_date , '_' , ah.bank_id , '_' , ah.account_id , '_' , ah.account_variety , '_' , ah.info_type) in (")
				.append("\tselect val from (")
				.append("\t\tselect ")
				.append("\t\t\tconcat(t.version , '_' , t.data_date , '_' , t.bank_id , '_' , t.account_id , '_' , t.account_variety , '_' , t.info_type) val ")
				.append("\t\tfrom GRZH_ACCOUNT_A_HISTORY t ")
				.append("\t\twhere t.data_date = ? and t.bank_id = ? and t.account_id = ? and t.account_variety = ? and t.info_type = ?")
				.append("\t\torder by t.version desc limit 1")
				.append("\t) tah ")
				.append(")").toString();
		} else if (dbType.equals(DBType.teradata)) { //teradata
			
		} 
		// The five bind values follow the placeholder order: date, bank, account, variety, info
		// type.
		JdbcSupportDAO.getJdbcTemplate().update(sql, dataDate, bankId, accountId, accountVariety, infoType);
		
		// Returns 0 whatever number of rows the update changed.
		return 0;
	}

}
