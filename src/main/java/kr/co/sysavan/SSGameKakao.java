/*
 * Static bridge between the game and the Kakao SDK. request packs a code and a parameter string
 * into a Message and posts it to a handler on the main looper, while responses are wrapped in
 * message objects and run through the queue given to setQueueMessage. Response data can also be
 * stored encrypted in mInfo under an int key and read back decrypted with getInfo. All state is
 * static: setActivity has to come before isAvailableKakao, which dereferences mAct, and before
 * init, which hands mAct to KakaoManager, and setQueueMessage has to come before any response is
 * sent.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.ad;
import com.kakao.api.at;
import com.kakao.api.d;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.KakaoManager;
import kr.co.sysavan.ssgamelib.SSCrypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSGameKakao
{
  static Activity mAct = null;
  static d mKakao = null;
  static ad mKakaoLeaderBoard = null;

  private static CommonGLQueueMessage mQueueMessage = null;

  /**
   * Maps an int key to the encrypted text of a stored value; setInfoAndCallkakaoResponse fills it
   * and getInfo reads it.
   */
  private static Hashtable<Integer, Object> mInfo = new Hashtable();

  static boolean mProgressLogin = false;
  static double mCurrentTime = 0.0D;
  static HeartInfo mHeartInfo = new HeartInfo();

  private static CountDownTimer mTimerUpdateHeartInfo = null;
  static CountDownTimer mTimerUpdateAllInfo = null;
  /**
   * SSCrypto uses this seed both to encrypt and to decrypt, so stored values only round-trip while
   * it stays the same.
   */
  private static String mDefaultSeed = "DEFAULT_SEED_KEY";
  static boolean mInitCompleteFirstTime = true;

  static Handler mInitCompletedHandler = new InitCompletedHandler();
  static at LoginCommonHandler = new LoginHandler(mAct);

  /**
   * Bound to the main looper, so request can be called from any thread while its messages are
   * handled on the UI thread.
   */
  static Handler mHandler = new MainThreadHandler(Looper.getMainLooper());

  private static void callKakaoResponse(final int responsecode, JSONObject jsondata)
  {
    // mQueueMessage must be set before this runs, or the call fails on a null queue.
    mQueueMessage.run(new KakaoResponseMessage(jsondata, responsecode));
  }

  static void callKakaoResponse(final int responsecode, final boolean isSuccessful, final int errorCode, final String errorMessage, final JSONObject jsondata)
  {
    // Carries the success flag, error code and message along with the data, matching the arguments
    // of onSSGameKakaoResponse.
    mQueueMessage.run(new KakaoResponseMessageWithStatus(responsecode, jsondata, isSuccessful, errorCode, errorMessage));
  }

  static HashMap<String, Object> createMetaInfoMap(String executeurl)
  {
    HashMap metaInfo = new HashMap();
    // A single-entry map whose only key is executeurl.
    metaInfo.put("executeurl", executeurl);
    return metaInfo;
  }

  // Rewrites numeric id fields of a response as strings
  static JSONObject fixKTJson(int type_ordinal, JSONObject jsondata)
  {
    // type_ordinal must lie between 0 and 25, the ordinals of PT; for example, 7 selects
    // LocalUser. Each branch replaces a value with its toString() text, so a user_id of 12345
    // becomes "12345".
    SSGameKakao$SSGameKakaoProtocol$PT type = SSGameKakao$SSGameKakaoProtocol$PT.values()[type_ordinal];

    try
    {
      // The JSONException catch wraps the whole switch, so the first missing key or non-object
      // element ends the conversion, and fields converted before it stay converted. Types without
      // a case return the data unchanged.
      switch (type) {
      case LocalUser:
      {
        String user_id = jsondata.get("user_id").toString();
        jsondata.put("user_id", user_id);
        break;
      }
      case Friends:
      {
        JSONArray jarArray = jsondata.getJSONArray("app_friends_info");

        if (jarArray != null)
        {
          for (int i = 0; i < jarArray.length(); i++) {
            JSONObject obj = jarArray.getJSONObject(i);

            if (obj != null) {
              String user_id = obj.get("user_id").toString();
              obj.put("user_id", user_id);
            }
          }

        }

        // If app_friends_info is missing, this list is never reached.
        JSONArray jarArray2 = jsondata.getJSONArray("friends_info");

        if (jarArray2 != null)
        {
          for (int i = 0; i < jarArray2.length(); i++) {
            JSONObject obj = jarArray2.getJSONObject(i);

            if (obj != null) {
              String user_id = obj.get("user_id").toString();
              obj.put("user_id", user_id);
            }
          }

        }
        break;
      }
      case LBLoadGameMe:
      {
        String user_id = jsondata.get("user_id").toString();
        jsondata.put("user_id", user_id);
        break;
      }
      case LBLoadGameFriends:
      {
        JSONArray jarArray = jsondata.getJSONArray("app_friends");

        if (jarArray != null)
        {
          for (int i = 0; i < jarArray.length(); i++) {
            JSONObject obj = jarArray.getJSONObject(i);

            if (obj != null)
            {
              String user_id = obj.get("user_id").toString();
              obj.put("user_id", user_id);

              Object sentDate = obj.get("last_message_sent_at");
              // A null or non-numeric value is left as it is.
              try {
                // A numeric string such as "1400000000" is stored as the double 1.4E9; a JSON null
                // gives "null", which fails to parse and is kept.
                obj.put("last_message_sent_at", Double.parseDouble(sentDate.toString()));
              } catch (NumberFormatException e) {
                // Keep the original value
              }
            }
          }

        }

        JSONArray jarArray2 = jsondata.getJSONArray("friends");

        if (jarArray2 != null)
        {
          for (int i = 0; i < jarArray2.length(); i++) {
            JSONObject obj = jarArray2.getJSONObject(i);

            if (obj != null) {
              String user_id = obj.get("user_id").toString();
              obj.put("user_id", user_id);
            }
          }

        }
        break;
      }
      case LBLoadLeaderBoard:
      {
        JSONArray jarArray = jsondata.getJSONArray("app_friends");

        if (jarArray != null)
        {
          for (int i = 0; i < jarArray.length(); i++)
          {
            JSONObject obj = jarArray.getJSONObject(i);

            if (obj != null) {
              String user_id = obj.get("user_id").toString();
              obj.put("user_id", user_id);
            }
          }
        }
        break;
      }
      case LBSendGameMessage:
      {
        String user_id = jsondata.get("receiver_id").toString();
        jsondata.put("receiver_id", user_id);
        break;
      }
      case LBLoadGameMessages:
      {
        JSONArray jarArray = jsondata.getJSONArray("messages");

        if (jarArray != null)
        {
          for (int i = 0; i < jarArray.length(); i++) {
            JSONObject obj = jarArray.getJSONObject(i);

            if (obj != null) {
              // Both message_id and sender_id are converted for each message.
              String user_id = obj.get("message_id").toString();
              obj.put("message_id", user_id);

              user_id = obj.get("sender_id").toString();
              obj.put("sender_id", user_id);
            }
          }
        }
        break;
      }
      case LBSendInviteMessage:
      {
        String user_id = jsondata.get("receiver_id").toString();
        jsondata.put("receiver_id", user_id);
        break;
      }
      default:
        break;
      }
    }
    catch (JSONException e)
    {
      // A missing field leaves the rest of the data as it is
    }
    return jsondata;
  }

  public static String getAccToken()
  {
    return KakaoManager.getAccToken();
  }

  public static double getCurrTime() {
    return mCurrentTime;
  }

  public static String getDecryptVal(int key, Hashtable<Integer, Object> ht)
  {
    // Returns "" when no value is stored under the key or decryption throws; the exception is only
    // printed.
    Object dataObj = ht.get(Integer.valueOf(key));
    String retStr = "";

    if (dataObj != null) {
      String strData = dataObj.toString();
      try
      {
        retStr = new SSCrypto().decryptText(mDefaultSeed, strData);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return retStr;
  }

  public static String getExcuteUri() {
    return "";
  }

  public static String getHeartInfo()
  {
    return mHeartInfo.a();
  }

  public static String getInfo(int key) {
    return getDecryptVal(key, mInfo);
  }

  public static String getSdkVer()
  {
    return "1.2.9";
  }

  public static void init(String projectID, String appID, String projectKey)
  {
    // Credentials go to KakaoManager before the Kakao instance is fetched for mAct, and the
    // leaderboard object comes from ad.a().
    KakaoManager.setInfo(projectID, appID, projectKey);

    mKakao = KakaoManager.getKakao(mAct);
    mKakaoLeaderBoard = ad.a();
  }

  public static void initCompleted() {
    // Sends an empty message with what 0 to the handler created at class load.
    mInitCompletedHandler.sendEmptyMessage(0);
  }

  public static boolean isAvailableKakao()
  {
    // Looks for activities that accept a SEND intent for a kakaolink URI, queried with flag 65536;
    // the result is true only when at least one matches.
    Uri uri = Uri.parse("kakaolink://sendurl");
    Intent intent = new Intent("android.intent.action.SEND", uri);
    List resolIneInfoList = mAct.getPackageManager().queryIntentActivities(intent, 65536);
    return (resolIneInfoList != null) && (resolIneInfoList.size() > 0);
  }

  public static boolean isLoggedIn() {
    // False before init sets mKakao; otherwise the answer comes from mKakao.a().
    return (mKakao != null) && (mKakao.a());
  }

  public static void onKakaoActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results arriving before init are dropped; otherwise they go to mKakao together with the
    // activity and LoginCommonHandler.
    if (mKakao != null) {
      mKakao.a(requestCode, resultCode, data, mAct, LoginCommonHandler);
    }
  }

  public static void onKakaoResume()
  {
  }

  /**
   * Implemented in native code; the JSON data travels as a string.
   */
  public static native void onSSGameKakaoResponse(int responseCode, boolean isSuccessful, int errorCode, String errorMessage, String jsonData);

  public static void request(int what, String strParam)
  {
    // The caller's code becomes msg.what, and the parameter string is stored under "params" for
    // the handler to read.
    Message msg = new Message();
    msg.what = what;

    Bundle bundle = new Bundle();
    bundle.putString("params", strParam);
    msg.setData(bundle);

    mHandler.sendMessage(msg);
  }

  public static void setActivity(Activity activity)
  {
    mAct = activity;
  }

  public static void setEncryptVal(int key, Object dataObj, Hashtable<Integer, Object> ht)
  {
    // If encryption throws, including when dataObj is null, "" is stored and replaces any earlier
    // value for the key.
    String strData = "";
    try
    {
      strData = new SSCrypto().encryptText(mDefaultSeed, dataObj.toString());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    ht.put(Integer.valueOf(key), strData);
  }

  static void setInfoAndCallkakaoResponse(int errCode, int msgCode, JSONObject result)
  {
    if (mInfo != null) {
      // Stores result under errCode, so getInfo(errCode) later returns its JSON text; for example,
      // errCode 3 makes getInfo(3) return the result's text.
      setEncryptVal(errCode, result, mInfo);
    }
    callKakaoResponse(errCode, result);
  }

  public static void setQueueMessage(CommonGLQueueMessage queueMsg)
  {
    mQueueMessage = queueMsg;
  }

  static void startKTTimer() {
    // Cancelling first keeps only one heart timer running. The new timer lasts 86400000 ms (24
    // hours) and ticks every 1000 ms.
    stopKTTimer();

    mTimerUpdateHeartInfo = new HeartTimer(86400000L, 1000L);
    mTimerUpdateHeartInfo.start();
  }

  private static void stopKTTimer() {
    // Does nothing when no timer has been started.
    if (mTimerUpdateHeartInfo != null) {
      mTimerUpdateHeartInfo.cancel();
      mTimerUpdateHeartInfo = null;
    }
  }
}
