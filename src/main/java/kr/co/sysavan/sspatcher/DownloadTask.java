package kr.co.sysavan.sspatcher;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sscore.SSAppHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP request run on an executor; its body is kept in memory and the callback hears of the end on
 * the main thread (no data when the request failed).
 */
public class DownloadTask {
    public interface Callback {
        void onComplete(DownloadTask task);
    }

    protected String url;
    private int connectTimeoutMs;
    private int readTimeoutMs;
    private Callback callback;
    private byte[] data;

    public void setRequest(String url, int connectTimeoutMs, int readTimeoutMs) {
        this.url = url;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The response body, or null when the request failed. */
    public byte[] getData() {
        return data;
    }

    protected Request buildRequest() {
        return new Request.Builder().url(url).build();
    }

    public void execute(Executor executor, Long... params) {
        executor.execute(() -> {
            OkHttpClient client = SSAppHolder.getSharedWorker().newBuilder()
                    .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .build();
            try (Response response = client.newCall(buildRequest()).execute()) {
                data = response.isSuccessful() ? response.body().bytes() : null;
            } catch (IOException | RuntimeException e) {
                AppLog.error("DownloadTask", "download failed: " + url, e);
            }
            if (callback != null) SSAppHolder.getMainHandler().post(() -> callback.onComplete(this));
        });
    }
}
