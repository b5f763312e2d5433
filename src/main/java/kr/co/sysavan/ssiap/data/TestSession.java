/*
 * The test store's record, in the ssiap_teststore preferences file.
 */
package kr.co.sysavan.ssiap.data;

import android.content.Context;

public class TestSession extends PurchaseRecorder {
	public TestSession(Context context) {
		super(context, "teststore");
	}
}
