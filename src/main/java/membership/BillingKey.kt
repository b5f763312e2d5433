package membership

/**
 * The app's Play licence key (Base64 X.509 RSA public key) that purchase signatures are checked
 * against. Its value is not part of this source: left empty, every purchase fails the check.
 */
const val BASE_64_ENCODED_PUBLIC_KEY = ""
