package kr.co.sysavan.ssiap.samsung;

import org.json.JSONObject;

/**
 * The RESULT_OBJECT JSON of a Samsung IAP purchase: item id and purchase id.
 */
public class BillingResultParser {
	private final JSONObject json;

	public BillingResultParser(String resultObject) {
		JSONObject parsed;
		try {
			parsed = new JSONObject(resultObject == null ? "{}" : resultObject);
		} catch (Exception e) {
			parsed = new JSONObject();
		}
		json = parsed;
	}

	public String getItemId() {
		return json.optString("mItemId");
	}

	public String getPurchaseId() {
		return json.optString("mPurchaseId");
	}
}
