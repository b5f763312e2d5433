package kr.co.sysavan.ssiap.tstore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a T store payment request, written as name=value pairs joined with '&'.
 */
public class ParamMap extends LinkedHashMap<String, String> {
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : entrySet()) {
			if (b.length() > 0) {
				b.append('&');
			}
			b.append(e.getKey()).append('=').append(e.getValue());
		}
		return b.toString();
	}
}
