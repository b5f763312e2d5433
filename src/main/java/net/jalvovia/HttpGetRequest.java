/*
 * Sends a single HTTPS GET and returns a co1 built from the status code and the body text. The
 * query string is built from params by buildUrl, then every entry in headers is added as a request
 * property. headers starts empty, so callers must fill it before calling execute. The URL must be
 * https, since the connection is cast to HttpsURLConnection; an http URL throws
 * ClassCastException.
 */
package net.jalvovia;

import a1.g_2;

import android.util.Log;

import androidx.fragment.app.e1_2;

import com.google.android.gms.internal.ads.co1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP GET request
 */
public final class HttpGetRequest {
    /**
     * Base URL; it may already contain a query, which buildUrl extends.
     */
    public final String url;
    public final Map<String, String> params;
    /**
     * Raw map whose keys and values are cast to String when the request is sent.
     */
    public final HashMap headers;

    /**
     * Joins params as key=value pairs separated by &, in the map's iteration order. Values are
     * URL-encoded as UTF-8, a null value becomes empty and keys are not encoded. Example: {a: "x
     * y", b: null} gives the query "a=x+y&b=".
     */
    public static String buildUrl(String url, Map<String, String> params ) throws UnsupportedEncodingException {
        StringBuilder urlBuilder = new StringBuilder();

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // With no params, the url is returned unchanged.
        if (!iterator.hasNext()) {
            return url;
        }
        Map.Entry<String, String> param = iterator.next();
        urlBuilder.append(param.getKey()).append("=").append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));

        while (iterator.hasNext()) {
            param = iterator.next();
            urlBuilder.append("&").append(param.getKey()).append("=").append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
        }

        String query = urlBuilder.toString();

        if (query.isEmpty()) {
            return url;
        } else {
            if (url.contains("?")) {
                // Prefixing & keeps the new pairs separate from an existing query. For "h?a=1" and
                // query "b=2" the query becomes "&b=2", but it stays "b=2" when the url already
                // ends with &.
                if (!url.endsWith("&")) query = "&" + query;
                return e1_2.a(url, query);
            } else {
                return g_2.e(url, "?", query);
            }
        }
    }

    public final co1 execute() throws IOException {

        InputStream is = null;
        HttpsURLConnection connection = null;

        try {
            final String requestUrl = buildUrl(this.url, this.params);
            String message = "GET Request URL: " + requestUrl;
            // 2 is Log.VERBOSE, so the full URL, values included, is logged only when verbose
            // logging is on for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }

            connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            // 10000 ms limits for both reading and connecting; when one is exceeded an IOException
            // propagates after cleanup.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            connection.connect();

            // For an error status, getInputStream below throws instead of returning, so the body
            // is read only for non-error responses.
            final int responseCode = connection.getResponseCode();

            is = connection.getInputStream();

            String response = null;
            if (null != is) {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                // Reads 8192-char chunks until end of stream and decodes the body as UTF-8
                // whatever charset the response declares.
                char[] rawBuffer = new char[8192];
                StringBuilder buffer = new StringBuilder();
                int read;
                while ((read = reader.read(rawBuffer)) != -1) {
                    buffer.append(rawBuffer, 0, read);
                }
                response = buffer.toString();
            }

            return new co1(responseCode, response);
        } finally {
            if (null != is) {
                is.close();
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * params is stored as given, not copied, so changes made before execute show up in the
     * request.
     */
    public HttpGetRequest(String url, HashMap params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }
}
