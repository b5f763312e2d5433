/*
 * Retrofit description of the product list endpoint. The caller picks the method whose return type
 * matches the page it expects, and Retrofit parses the JSON body into that type.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product

import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

/** Both calls reach the same endpoint; only the declared page type differs. */
interface ProductApiService {
    /**
     * The access token goes out as the Authorization header and the refresh token as the rg_token
     * query parameter; Retrofit leaves either one out when it is null.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v2/products")
    suspend fun fetchInteractiveProducts(
        @Header("Authorization") accessToken: String?,
        @Query("rg_token") refreshToken: String?,
        @Query("status") stage: String,
        @Query("app_identifier") applicationId: String,
        @Query("market") market: String,
        @Query("lang") lang: String,
    ): ProductPageResponse.Interactive

    @Headers("Content-Type: application/json")
    @GET("/api/v2/products")
    suspend fun fetchPtvProducts(
        @Header("Authorization") accessToken: String?,
        @Query("rg_token") refreshToken: String?,
        @Query("status") stage: String,
        @Query("app_identifier") applicationId: String,
        @Query("market") market: String,
        @Query("lang") lang: String,
    ): ProductPageResponse.Ptv
}
