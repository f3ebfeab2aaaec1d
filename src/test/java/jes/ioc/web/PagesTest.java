/*
 * Requests each page URL through the base class's mvc and checks the view it picks and the script
 * text it puts in the model. The page helper makes three checks on one model attribute at once:
 * both given fragments must appear and no '$' may be left.
 */
package jes.ioc.web;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;

import jes.ioc.GrzhTestBase;

public class PagesTest extends GrzhTestBase {

	/**
	 * Each page renders its script with its model (no Velocity reference left) into its view.
	 */
	@Test
	public void pagesRenderTheirScripts() throws Exception {
		// Fragment of the organization list that three of the pages embed; it must appear in the
		// rendered script of each.
		String org = "['B01', '测试银行']";
		page("/grzhMsgGeneration.do?f=*.0301&ssId=GRZH&stepId=generate&flowId=F1", "nojsp4jsDownload", "jsContent", org, "'04' : '已下载'");
		page("/feedbackManage.do?f=*.0802&ssId=GRZH", "nojsp", "content", "var ssId = 'GRZH'", "getFeedBackTable.ajax");
		page("/integratedDataSearch.do?f=*.0901&ssId=GRZH", "nojsp4jsDownload", "jsContent", org, "exportIntegratedDataExcel.do");
		page("/taskCount.do?f=*.0901&ssId=GRZH", "nojsp4js", "jsContent", "var ssId = 'GRZH'", "getOverdueRowCount.ajax");
		page("/feedbackDataSearch.do?f=*.0901&ssId=GRZH", "nojspHighcarts", "content", org, "getFeedbackDataSearch.ajax");
		page("/submittedDataSearch.do?f=*.0901&ssId=GRZH", "nojspHighcarts", "content", org, "getSubmittedDataSearch.ajax");
		page("/bankCodeMapping.do?f=*.0901&ssId=GRZH", "nojsp4js", "jsContent", "getInfoBybankcode12.ajax", "removeBankCodeMapping.ajax");
	}

	/**
	 * viewName must match exactly; key names the attribute holding the rendered text, which is
	 * content or jsContent depending on the view.
	 */
	private void page(String url, String viewName, String key, String piece, String otherPiece) throws Exception {
		mvc.perform(get(url)).andExpect(view().name(viewName))
				.andExpect(model().attribute(key, allOf(containsString(piece), containsString(otherPiece), not(containsString("$")))));
	}
}
