package app.push

import org.json.JSONObject

/** Puts each pair into [json]. */
fun putPairs(json: JSONObject, vararg pairs: Pair<String, Any?>): JSONObject {
    pairs.forEach { json.put(it.first, it.second) }
    return json
}
