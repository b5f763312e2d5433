package kr.co.sysavan.ssiap.data;

import android.content.Context;

import java.util.Date;

/**
 * The Naver store's licences. A licence without an end date gets DEFAULT_EXPIRE.
 */
public class LicenseRecorder extends PurchaseRecorder {
	public static final Date DEFAULT_EXPIRE = new Date(Long.MAX_VALUE);

	public LicenseRecorder(Context context) {
		super(context, "nstore");
	}
}
