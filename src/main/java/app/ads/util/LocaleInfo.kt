package app.ads.util

import java.util.Locale

/** Language and country of the device's default locale. */
object LocaleInfo {
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getCountry(): String = Locale.getDefault().country

    /** The device's language, compared with a message's language. */
    @JvmStatic
    fun getDeviceLanguage(): String = Locale.getDefault().language
}
