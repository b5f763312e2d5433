/*
 * Holds the version configuration read from a JSON object: cache settings from "listdata", app
 * version, forced-update flag and notice from "app_info", and promo events from the optional
 * "event" array.
 */
package app.promo

import patcher.SSPatcher
import org.json.JSONException
import org.json.JSONObject

data class VersionConfig(
    val listDataConfig : CacheEntry? = null,
    val appInfoVer: Double = -1.0,
    val appInfoForceUpdate : Boolean = false,
    val appInfoNotice : String = "",
    val eventList: List<PromoEvent> = emptyList()
) {

    object VersionConfigParser {
        /**
         * The "listdata" and "app_info" objects are required, and a missing one throws. Any
         * JSONException raised during parsing is logged and turns the whole result into null.
         */
        fun parse(jo: JSONObject): VersionConfig? {
            return try {
                val listDataJson = jo.getJSONObject("listdata")
                val cacheEntry = CacheEntry.CacheEntryParser.fromJson(listDataJson)
                val appInfoJson = jo.getJSONObject("app_info")
                val eventArray = jo.optJSONArray("event")
                val patcherEventList = mutableListOf<PromoEvent>()
                // A missing "event" array leaves the list empty. Events whose parser returns null
                // are skipped, not counted as failures.
                if (eventArray != null) {
                    // every item is cast before any of them is parsed
                    val itemJsons = Array(eventArray.length()) { i -> eventArray.get(i) as JSONObject }
                    for (itemJson in itemJsons) {
                        val patcherEvent = PromoEvent.PromoEventParser.parse(itemJson)
                        if (patcherEvent != null) {
                            patcherEventList.add(patcherEvent)
                        }
                    }
                }
                // Absent fields fall back to defaults: an empty notice and version -1.0.
                val notice = appInfoJson.optString("notice","")
                val version = appInfoJson.optDouble("version", -1.0)
                // Only the value 1 means a forced update, so for example 2 or a missing field
                // gives false.
                val forceUpdate = appInfoJson.optInt("force_update",0) == 1

                VersionConfig(
                    listDataConfig = cacheEntry,
                    appInfoVer = version,
                    appInfoForceUpdate = forceUpdate,
                    appInfoNotice = notice,
                    eventList = patcherEventList)
            } catch (e: JSONException) {
                SSPatcher.logger.error( "", e)
                null
            }
        }
    }
}
