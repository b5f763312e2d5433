package kr.co.sysavan;

import org.json.JSONObject;

/** Hears how a story post ended. */
interface PostStoryCallback {
  void onResult(int status, JSONObject result);
}
