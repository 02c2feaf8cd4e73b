/*
 * Calls ChemicalApi and ChemicalHttp against the API host the tests point at, checking status
 * parsing, paging, detail lookup and what a failed or non-JSON reply gives. Expected values follow
 * that server's data; for example, eleven chemicals match 酸.
 */
package com.fenlario.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.TestSupport;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.http.ChemicalHttp;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/** ChemicalApi against the running API server stand-in. */
public class ChemicalApiTest extends TestSupport {

	@Test
	public void statusIsOkOnlyForCodeZeroAndSuccessMessage() {
		// Both ret_code "0" and ret_message "Success." are needed; either one alone, or a null
		// object, is not OK.
		assertTrue(ChemicalApi.isStatusOK(JSONObject.parseObject("{\"ret_code\":\"0\",\"ret_message\":\"Success.\"}")));
		assertFalse(ChemicalApi.isStatusOK(JSONObject.parseObject("{\"ret_code\":\"0\",\"ret_message\":\"Failed.\"}")));
		assertFalse(ChemicalApi.isStatusOK(JSONObject.parseObject("{\"ret_code\":\"1001\",\"ret_message\":\"Success.\"}")));
		assertFalse(ChemicalApi.isStatusOK(null));
	}

	@Test
	public void searchPagesByTenAndGivesNothingPastTheLastPage() {
		// Eleven matches give ten on page 1 and one on page 2. Page 3, and a query with no match,
		// give an empty list rather than null.
		List<ChemicalBean> first = ChemicalApi.searchChemicalList("酸", 1);
		List<ChemicalBean> second = ChemicalApi.searchChemicalList("酸", 2);
		assertEquals(10, first.size());
		assertEquals(1, second.size());
		assertEquals("水杨酸", second.get(0).getCname());
		assertEquals(0, ChemicalApi.searchChemicalList("酸", 3).size());
		assertEquals(0, ChemicalApi.searchChemicalList("no such chemical").size());
	}

	@Test
	public void detailIsFoundByIdOrCasAndNullWhenUnknown() {
		// The first argument looks a chemical up by id and the third by CAS; an unknown CAS gives
		// null.
		ChemicalBean byId = ChemicalApi.getDetailChemicalData("12", "", "");
		assertEquals("乙醇", byId.getCname());
		assertEquals("C2H6O", byId.getFormula());
		assertEquals("12", ChemicalApi.getDetailChemicalData("", "", "64-17-5").getChemicalId());
		assertNull(ChemicalApi.getDetailChemicalData("", "", "0-00-0"));
	}

	@Test
	public void loginGivesNullForAReplyThatIsNotJson() throws Exception {
		// Pointing the host at the ad pages makes the login reply an HTML page, so login returns
		// null instead of a parsed result.
		apiHost(com.fenlario.android.model.http.ApiModel.getApiHost() + "ad/"); // an HTML page answers
		assertNull(ChemicalApi.login("13700000001", "123456"));
	}

	@Test
	public void aFailedRequestGivesNull() {
		// An address with nothing answering gives null, while the same GET against the API host
		// gives a reply.
		assertNull(new ChemicalHttp().getMethodUseSign("http://127.0.0.1:9/mobile/cmlist", new HashMap<String, String>(), false, true));
		assertNotNull(new ChemicalHttp().getMethodUseSign(com.fenlario.android.model.http.ApiModel.getApiHost() + "mobile/cmlist",
				new HashMap<String, String>(), false, true));
	}
}
