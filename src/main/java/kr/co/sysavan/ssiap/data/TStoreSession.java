/*
 * The T store's record, in the ssiap_tstore preferences file.
 */
package kr.co.sysavan.ssiap.data;

import android.content.Context;

public class TStoreSession extends PurchaseRecorder {
	public TStoreSession(Context context) {
		super(context, "tstore");
	}
}
