package kr.co.sysavan.ssiap.tstore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T store command requests (JSON): the details of one product, and the products the user bought.
 */
public class RequestBuilder {
	public String buildItemRequest(String appId, String productId) {
		return build("request_product_info", appId, new JSONArray().put(productId));
	}

	public String buildRestoreRequest(String appId) {
		return build("request_purchase_history", appId, new JSONArray());
	}

	private String build(String method, String appId, JSONArray productIds) {
		try {
			JSONObject param = new JSONObject().put("appid", appId).put("product_id", productIds);
			return new JSONObject().put("method", method).put("param", param).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
