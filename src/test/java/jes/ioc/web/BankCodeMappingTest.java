/*
 * Walks one bank code mapping through the endpoints: add, duplicate add, list, edit, single lookup
 * and removal, each checked by its JSON or text answer. Every request passes f, set to remove for
 * removal and to *.0901 otherwise.
 */
package jes.ioc.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;

import jes.ioc.GrzhTestBase;

public class BankCodeMappingTest extends GrzhTestBase {

	@Test
	public void addListGetEditRemove() throws Exception {
		mvc.perform(get("/addBankCodeMapping.ajax").param("f", "*.0901").param("bankcode12", "102100099996").param("bankcode14", "C1021000999960"))
				.andExpect(jsonPath("$.success").value("true"));
		// A second add with the same 12-character code answers isExitId, even with a different
		// 14-character code.
		mvc.perform(get("/addBankCodeMapping.ajax").param("f", "*.0901").param("bankcode12", "102100099996").param("bankcode14", ""))
				.andExpect(jsonPath("$.success").value("isExitId"));
		mvc.perform(get("/getBankCodeMappingList.ajax").param("f", "*.0901").param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.list[0].status").value("手工补录"));

		mvc.perform(get("/editBankCodeMapping.ajax").param("f", "*.0901").param("bankcode12", "102100099996").param("bankcode14", "C10210"))
				.andExpect(jsonPath("$.success").value("true"));
		// After the edit the record shows status 待报送; success here is the boolean true, not the
		// string.
		mvc.perform(get("/getInfoBybankcode12.ajax").param("f", "*.0901").param("bankcode12", "102100099996"))
				.andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.data.bankcode14").value("C10210"))
				.andExpect(jsonPath("$.data.status").value("待报送"));

		// Remove answers the affected count, 1, as plain text.
		mvc.perform(get("/removeBankCodeMapping.ajax").param("f", "remove").param("bankcode12", "102100099996")).andExpect(content().string("1"));
		mvc.perform(get("/getBankCodeMappingList.ajax").param("f", "*.0901").param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.total").value(0));
	}

	@Test
	public void editWithoutBankcode14IsAnException() throws Exception {
		// Without bankcode14 the edit answers exception instead of failing the request.
		mvc.perform(get("/editBankCodeMapping.ajax").param("f", "*.0901").param("bankcode12", "102100099996"))
				.andExpect(jsonPath("$.success").value("exception"));
	}

	@Test
	public void feedbackCodeTextOrTheCodeItself() throws Exception {
		mvc.perform(get("/getFeedBackMessageCode.ajax").param("exceptionCode", "T0001")).andExpect(content().string("账号不能为空"));
		// An unknown code comes back unchanged.
		mvc.perform(get("/getFeedBackMessageCode.ajax").param("exceptionCode", "T9999")).andExpect(content().string("T9999"));
	}
}
