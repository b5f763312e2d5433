package kr.co.sysavan.sspush;

import java.util.Hashtable;
import java.util.Map;

import kr.co.sysavan.sspatcher.DownloadTask;
import okhttp3.FormBody;
import okhttp3.Request;

/** A form POST to the legacy push server; the callback hears of the answer on the main thread. */
final class PushRequestTask extends DownloadTask {
    private Hashtable<String, String> params;

    void setRequest(String url, Hashtable<String, String> params, Callback callback) {
        setRequest(url, 10_000, 10_000);
        this.params = params;
        setCallback(callback);
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) form.add(param.getKey(), param.getValue());
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
