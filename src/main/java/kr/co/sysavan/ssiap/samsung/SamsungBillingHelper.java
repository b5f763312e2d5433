package kr.co.sysavan.ssiap.samsung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The Samsung IAP package (com.sec.android.iap) that SamsungStore buys through: whether it is
 * installed and new enough, its store page, and its service.
 */
public class SamsungBillingHelper {
	public static final String IAP_PACKAGE = "com.sec.android.iap";
	static final int MIN_VERSION_CODE = 400000000;
	static final String SERVICE_ACTION = "com.sec.android.iap.service.iapService";

	private final Context context;
	private int mode;

	public SamsungBillingHelper(Context context) {
		this.context = context;
	}

	private PackageInfo iapPackage(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(IAP_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public boolean isPackageInstalled(Context context) {
		return iapPackage(context) != null;
	}

	public boolean needsUpdate(Context context) {
		PackageInfo info = iapPackage(context);
		return info != null && info.versionCode < MIN_VERSION_CODE;
	}

	public void requestUpdate(Activity activity) {
		openStorePage(activity);
	}

	/**
	 * Opens the package's store page; the purchase is asked again once it is installed.
	 */
	public void installPackage(Activity activity, Runnable afterInstall) {
		openStorePage(activity);
	}

	private void openStorePage(Activity activity) {
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + IAP_PACKAGE))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (page.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(page);
		}
	}

	/**
	 * 0 is the commercial server, 1 the test server.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Runs onBound once the IAP service can be reached; without the package nothing runs.
	 */
	public void bindService(Runnable onBound) {
		Intent service = new Intent(SERVICE_ACTION).setPackage(IAP_PACKAGE);
		if (!context.getPackageManager().queryIntentServices(service, 0).isEmpty()) {
			onBound.run();
		}
	}

	public void dispose() {
	}
}
