/*
 * Retrofit definitions for the product list endpoint GET /api/v2/products, sent with an
 * Authorization header and the rg_token, status, app_identifier, market and lang query parameters.
 * Both methods call the same path with the same parameters and differ only in the response type
 * they decode into, Interactive or Ptv. Each takes a Continuation, so it is used as a Kotlin
 * suspend call.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product;

import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ProductApiService {
    @Headers({"Content-Type: application/json"})
    @GET("/api/v2/products")
    Object fetchInteractiveProducts(@Header("Authorization") String str, @Query("rg_token") String str2, @Query("status") String str3, @Query("app_identifier") String str4, @Query("market") String str5, @Query("lang") String str6, Continuation<? super ProductPageResponse.Interactive> continuation);

    @Headers({"Content-Type: application/json"})
    @GET("/api/v2/products")
    Object fetchPtvProducts(@Header("Authorization") String str, @Query("rg_token") String str2, @Query("status") String str3, @Query("app_identifier") String str4, @Query("market") String str5, @Query("lang") String str6, Continuation<? super ProductPageResponse.Ptv> continuation);
}
