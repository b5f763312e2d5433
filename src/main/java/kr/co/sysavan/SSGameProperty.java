/*
 * Typed key-value settings stored through SSPreferrence, with an optional mode in which every
 * value is kept as an encrypted string. In plain mode each type uses its own preference getter and
 * setter, with doubles narrowed to float. In encrypt mode every typed call goes through getString
 * or setString. Those encrypt the key with LegacySimpleCrypto and the value with the shared
 * SSCrypto, both under defaultSeed. encryptMode and defaultSeed are static shared state, so set
 * the seed and the mode before any read or write. A value written in one mode, or under another
 * seed, is stored under a different key and is not found.
 */
package kr.co.sysavan;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.ssgamelib.SSCrypto;
import kr.co.sysavan.ssgamelib.SSPreferrence;

public final class SSGameProperty {
    public static final SSGameProperty INSTANCE = new SSGameProperty();
    private static String defaultSeed = "PLACEHOLDER_SEED";
    /**
     * False by default, so values are stored in plain form until setEncryptMode(true) is called.
     */
    private static boolean encryptMode;
    private static final SSCrypto crypto;

    public static final void dump() {
        SSPreferrence.dump();
    }

    public static final boolean getBool(String key, boolean defVal) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (encryptMode) {
            try {
                // parseBoolean does not throw: any stored text other than "true", in any letter
                // case, reads as false.
                defVal = Boolean.parseBoolean(getString(key, String.valueOf(defVal)));
            } catch (Exception e) {
                ;
            }
        } else {
            defVal = SSPreferrence.getPrefBoolean(key, defVal);
        }

        return defVal;
    }

    public static final double getDouble(String key, double defVal) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (encryptMode) {
            try {
                // Non-numeric stored text makes parseDouble throw, which is caught, and the
                // caller's default is returned.
                defVal = Double.parseDouble(getString(key, String.valueOf(defVal)));
            } catch (Exception e) {
                ;
            }
        } else {
            // Plain mode keeps a float, so precision is lost; for example, 0.1 comes back as
            // 0.10000000149011612.
            defVal = (double)SSPreferrence.getPrefFloat(key, (float)defVal);
        }

        return defVal;
    }

    public static final int getInt(String key, int defVal) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (encryptMode) {
            try {
                // A stored value such as "1.5", or one outside the int range, throws
                // NumberFormatException, which is caught, and the default is kept.
                defVal = Integer.parseInt(getString(key, String.valueOf(defVal)));
            } catch (Exception e) {
                ;
            }
        } else {
            defVal = SSPreferrence.getPrefInt(key, defVal);
        }

        return defVal;
    }

    public static final String getString(String key, String defVal) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defVal, "defVal");
        if (encryptMode) {
            try {
                // In encrypt mode the stored key is the encrypted key without line breaks or spaces.
                String encryptedKey = SSCrypto.LegacySimpleCrypto.encrypt(defaultSeed, key).replace("\n", "").replace("\r", "").replace(" ", "");
                // The fallback passed in is the encrypted default, so a missing key decrypts back
                // to defVal.
                String storedVal = SSPreferrence.getPrefString(encryptedKey, crypto.encryptText(defaultSeed, defVal));
                defVal = crypto.decryptText(defaultSeed, storedVal);
            } catch (Exception e) {
                // On any crypto or storage error the trace is printed and the plain defVal is
                // returned.
                e.printStackTrace();
            }
        } else {
            defVal = SSPreferrence.getPrefString(key, defVal);
        }

        return defVal;
    }

    public static final void setBool(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (encryptMode) {
            setString(key, String.valueOf(value));
        } else {
            SSPreferrence.setPrefBoolean(key, value);
        }

    }

    public static final void setDouble(String key, double value) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (encryptMode) {
            setString(key, String.valueOf(value));
        } else {
            // Plain mode stores a float, so a double read back through getDouble may differ in its
            // low digits.
            SSPreferrence.setPrefFloat(key, (float)value);
        }

    }

    public static final void setEncryptMode(boolean mode) {
        encryptMode = mode;
    }

    public static final void setEncryptSeed(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        defaultSeed = s;
        // The seed is cut to its first 16 characters; for example, a 20-character seed keeps
        // characters 0 to 15.
        if (defaultSeed.length() > 16) {
            defaultSeed = defaultSeed.substring(0, 16);
            Intrinsics.checkNotNullExpressionValue(defaultSeed, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }

    }

    public static final void setInt(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (encryptMode) {
            setString(key, String.valueOf(value));
        } else {
            SSPreferrence.setPrefInt(key, value);
        }

    }

    public static final void setString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        if (encryptMode) {
            try {
                // The key must be encrypted and stripped exactly as in getString, or a later read
                // looks under a different key.
                String encryptedKey = SSCrypto.LegacySimpleCrypto.encrypt(defaultSeed, key).replace("\n", "").replace("\r", "").replace(" ", "");
                SSPreferrence.setPrefString(encryptedKey, crypto.encryptText(defaultSeed, value));
            } catch (Exception e) {
                // On failure the trace is printed and nothing is stored.
                e.printStackTrace();
            }
        } else {
            SSPreferrence.setPrefString(key, value);
        }

    }

    private SSGameProperty() {
    }

    static {
        // One SSCrypto instance serves every encrypted read and write.
        crypto = new SSCrypto();
    }
}
