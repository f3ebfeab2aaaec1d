/*
 * Spring MVC controller with three ajax endpoints that return comparison data as the JSON body,
 * built from request parameters by the injected ComparerService. The current and audit endpoints
 * pass five required parameters straight through. The history endpoint packs two sets of six
 * parameters into two string maps with identical keys and passes both sides to the service in one
 * call. The controller keeps no state beyond the injected service.
 */
package jes.ioc.web.c.grzh;

import java.util.HashMap;
import java.util.Map;

import jes.ioc.s.grzh.ComparerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ComparerController
{
	/**
	 * Injected service that every endpoint here delegates to. The controller only collects and
	 * forwards arguments.
	 */
	@Autowired
	private ComparerService	comparerService;

	/**
	 * @param bankId
	 * @param dataDate
	 * @param accountId
	 * @param accountVariety
	 * @param infoType
	 * @return
	 */
	@RequestMapping("getCurrentComparedData.ajax")
	public @ResponseBody Map<String, Object> getCurrentComparedData(@RequestParam("BANK_ID") String bankId, @RequestParam("DATA_DATE") String dataDate,
			@RequestParam("ACCOUNT_ID") String accountId, @RequestParam("ACCOUNT_VARIETY") String accountVariety, @RequestParam("INFO_TYPE") String infoType)
	{
		// All five parameters are required by the @RequestParam default, so Spring rejects a
		// request missing any of them before this method runs.
		return comparerService.getCurrentComparedData(bankId, dataDate, accountId, accountVariety, infoType);
	}

	/**
	 * @param bankId
	 * @param dataDate
	 * @param accountId
	 * @param accountVariety
	 * @param infoType
	 * @return
	 */
	@RequestMapping("getAuditComparedData.ajax")
	public @ResponseBody Map<String, Object> getAuditComparedData(@RequestParam("BANK_ID") String bankId, @RequestParam("DATA_DATE") String dataDate,
			@RequestParam("ACCOUNT_ID") String accountId, @RequestParam("ACCOUNT_VARIETY") String accountVariety, @RequestParam("INFO_TYPE") String infoType)
	{
		// Takes the same five parameters as the current-data endpoint but calls the audit variant
		// of the service.
		return comparerService.getAuditComparedData(bankId, dataDate, accountId, accountVariety, infoType);
	}

	/**
	 * @param versionV1
	 * @param bankIdV1
	 * @param dataDateV1
	 * @param accountIdV1
	 * @param accountVarietyV1
	 * @param infoTypeV1
	 * @param versionV2
	 * @param bankIdV2
	 * @param dataDateV2
	 * @param accountIdV2
	 * @param accountVarietyV2
	 * @param infoTypeV2
	 * @return
	 */
	@RequestMapping("getHistoryComparedData.ajax")
	public @ResponseBody Map<String, Map<String, Object>> getHistoryComparedData(@RequestParam("VERSION_V1") String versionV1,
			@RequestParam("BANK_ID_V1") String bankIdV1, @RequestParam("DATA_DATE_V1") String dataDateV1, @RequestParam("ACCOUNT_ID_V1") String accountIdV1,
			@RequestParam("ACCOUNT_VARIETY_V1") String accountVarietyV1, @RequestParam("INFO_TYPE_V1") String infoTypeV1, @RequestParam("VERSION_V2") String versionV2,
			@RequestParam("ACCOUNT_VARIETY_V2") String accountVarietyV2, @RequestParam("INFO_TYPE_V2") String infoTypeV2,
			@RequestParam("BANK_ID_V2") String bankIdV2, @RequestParam("DATA_DATE_V2") String dataDateV2, @RequestParam("ACCOUNT_ID_V2") String accountIdV2)
	{
		// Each map describes one side of the comparison. Both use the same six keys, so the two
		// sides differ only in their values.
		Map<String, String> mapV1 = new HashMap<String, String>();
		Map<String, String> mapV2 = new HashMap<String, String>();
		
		mapV1.put("version", versionV1);
		mapV1.put("bankId", bankIdV1);
		mapV1.put("dataDate", dataDateV1);
		mapV1.put("accountId", accountIdV1);
		mapV1.put("accountVariety", accountVarietyV1);
		mapV1.put("infoType", infoTypeV1);
		
		// Spring binds parameters by name. The V2 parameters are declared in a different order in
		// the signature, but that does not change which value lands under which key.
		mapV2.put("version", versionV2);
		mapV2.put("bankId", bankIdV2);
		mapV2.put("dataDate", dataDateV2);
		mapV2.put("accountId", accountIdV2);
		mapV2.put("accountVariety", accountVarietyV2);
		mapV2.put("infoType", infoTypeV2);
		
		// The returned outer map is serialized as is, so its keys come from the service.
		return comparerService.getHistoryComparedData(mapV1, mapV2);
	}
}
