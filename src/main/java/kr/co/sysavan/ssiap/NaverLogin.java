package kr.co.sysavan.ssiap;

/**
 * Naver account login for NStore, off unless enabled. The Naver login SDK is not part of this
 * source: there is no account on the device, and a login request is answered as not logged in.
 */
public class NaverLogin {
	public static boolean enabled = false;
	public static RequestType requestType = RequestType.NONE;

	public interface Callback {
		void onResult(boolean loggedIn);
	}

	public static boolean isLoggedIn() {
		return false;
	}

	public static boolean hasAccount() {
		return false;
	}

	public static void refresh() {
	}

	public static void request(Callback callback) {
		callback.onResult(isLoggedIn());
	}
}
