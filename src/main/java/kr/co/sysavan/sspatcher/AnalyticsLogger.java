package kr.co.sysavan.sspatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Purchase button events of the stores (JSON lines with a time), written to the log.
 */
public class AnalyticsLogger {
	private static final AnalyticsLogger instance = new AnalyticsLogger();

	public static AnalyticsLogger getInstance() {
		return instance;
	}

	public static String currentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String now() {
		return currentTime();
	}

	public void send(String event) {
		AppLog.info("AnalyticsLogger", event);
	}
}
