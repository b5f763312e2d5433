/* Stand-in for the Naver in-app SDK: the signature check of the store's answers (SHA1withRSA, Base64 X.509 key). */
package com.nhn.android.appstore.iap.g;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class b {
	public static boolean a(String publicKey, String content, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			sig.update(content.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
