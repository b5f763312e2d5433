// Stand-in for DSBridge's DWebView (DSBridge-Android, JitPack only, not served): the plain part the
// more-apps page needs. The page's script calls window._dsbridge.call(method, '{"data": arg}'); the call
// goes to the @JavascriptInterface method of that name, taking one Object (a JSONObject, a String or
// null), on the object added for the method's namespace ("ns.method", or "" for none), and its result
// comes back as '{"code": 0, "data": result}'. callHandler runs window._handleMessageFromNative(callInfo)
// in the page.
package wendu.dsbridge.clone;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private int callID;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new InnerJavascriptInterface(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public synchronized void callHandler(String method, Object[] args) {
        try {
            JSONObject callInfo = new JSONObject();
            callInfo.put("method", method);
            callInfo.put("callbackId", ++callID);
            callInfo.put("data", new JSONArray(Arrays.asList(args)).toString());
            String script = "window._handleMessageFromNative(" + callInfo + ")";
            post(() -> evaluateJavascript(script, null));
        } catch (JSONException e) {
            Log.e("DWebView", "callHandler " + method, e);
        }
    }

    public final class InnerJavascriptInterface {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                if (target == null) {
                    return ret.toString();
                }
                Method method = target.getClass().getMethod(methodName.substring(dot + 1), Object.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    return ret.toString();
                }
                Object arg = argStr == null ? null : new JSONObject(argStr).opt("data");
                Object data = method.invoke(target, arg == JSONObject.NULL ? null : arg);
                ret.put("code", 0);
                ret.put("data", data);
            } catch (Exception e) {
                Log.e("DWebView", "call " + methodName, e);
            }
            return ret.toString();
        }
    }
}
