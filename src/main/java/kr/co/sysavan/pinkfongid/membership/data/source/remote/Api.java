/*
 * Builds the shared Retrofit setup for the membership and product services. It uses an OkHttp
 * client that logs full request and response bodies, applies the config source's timeout in
 * milliseconds to both connecting and reading, and adds a Gson converter for JSON bodies. The
 * returned builder has no base URL, so the caller must add one before build.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService;

import membership.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class Api {
    public static final Api INSTANCE = new Api();
    public static MembershipApiService MEMBERSHIP;
    public static ProductApiService PRODUCT;

    public static Retrofit.Builder createRetrofitBuilder(AppConfig appConfig) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);
        // getTimeout is read twice, and both timeouts get the same value. For example, 5000 gives
        // five seconds each.
        long timeout = appConfig.source.getTimeout();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        clientBuilder.connectTimeout(timeout, unit);
        clientBuilder.readTimeout(appConfig.source.getTimeout(), unit);
        retrofitBuilder.client(clientBuilder.build());
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        return retrofitBuilder;
    }
}
