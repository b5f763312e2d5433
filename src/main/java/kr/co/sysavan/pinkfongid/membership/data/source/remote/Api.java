package kr.co.sysavan.pinkfongid.membership.data.source.remote;

import com.google.gson.Gson;

import de.c_2;

import java.util.concurrent.TimeUnit;

import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService;

import membership.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import converter.gson.GsonConverterFactory;

/**
 * MEMBERSHIP and PRODUCT stay null until something assigns them.
 */
public final class Api {
    public static final Api INSTANCE = new Api();
    public static MembershipApiService MEMBERSHIP;
    public static ProductApiService PRODUCT;

    public static Retrofit.Builder createRetrofitBuilder(AppConfig appConfig) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level = 4;
        clientBuilder.interceptors.add(loggingInterceptor);
        // The configured timeout is read as milliseconds, and the same value goes into both client
        // settings below.
        long timeout = appConfig.source.getTimeout();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        clientBuilder.s = c_2.d(timeout, unit);
        clientBuilder.t = c_2.d(appConfig.source.getTimeout(), unit);
        // The logging interceptor must be added before this point, because the client is built
        // from the builder here.
        retrofitBuilder.callFactory = new OkHttpClient(clientBuilder);
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
        retrofitBuilder.converterFactories.add(converterFactory);
        // No base URL is set. Retrofit's build() requires one, so the caller has to add it.
        return retrofitBuilder;
    }
}
