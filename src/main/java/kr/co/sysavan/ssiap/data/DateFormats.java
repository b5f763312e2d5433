package kr.co.sysavan.ssiap.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Order ids start with the time as yyyyMMddHHmmss; items the stores grant keep no end date.
 */
public class DateFormats {
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	public static final SimpleDateFormat orderDateFormat = dateFormat;
	public static final Date itemState = LicenseRecorder.DEFAULT_EXPIRE;
}
