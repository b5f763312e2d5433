/*
 * Retrofit suspend calls to the membership server: they delete, list and register a store's
 * receipts and owned items for one app. The store and the app enter as path segments, and an
 * account enters either through the header map or through an rg_token in the path or query. Each
 * call returns the parsed body, and an HTTP failure comes out as an HttpException, which
 * Result.fromException maps.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Leading "/" paths resolve from the host root and ignore any path in the base URL. */
interface MembershipApiService {
    /**
     * Both queries are nullable: Retrofit leaves a null query out of the URL, so the call can go
     * by rg_token, by owner_uid, or by both.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/iapreceipt/v1/delete_iapreceipts/{market_name}")
    suspend fun deleteOwnedItems(
        @Path("market_name") marketName: String,
        @Query("rg_token") rgToken: String?,
        @Query("owner_uid") ownerUid: Long?,
    ): DeleteOwnedItemsResponse

    /**
     * The account is named by the header map; show_all goes as the text "true" or "false".
     */
    @Headers("Content-Type: application/json")
    @GET("/api/appservice/v1/owned_items/{market_name}/{package_name}")
    suspend fun getOwnedItems(
        @HeaderMap headers: Map<String, String>,
        @Path("market_name") marketName: String,
        @Path("package_name") applicationId: String,
        @Query("show_all") showAll: Boolean,
    ): OwnedItemResponse

    /**
     * The same listing, with the account named by an rg_token path segment instead of headers.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/appservice/v1/owned_items/{market_name}/{package_name}/{rg_token}")
    suspend fun getOwnedItemsByToken(
        @Path("market_name") marketName: String,
        @Path("package_name") applicationId: String,
        @Path("rg_token") rgToken: String,
        @Query("show_all") showAll: Boolean,
    ): OwnedItemResponse

    /**
     * The same endpoint serves both stores; only the body type differs, so Amazon receipts
     * serialize as their own JSON shape.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    suspend fun registerAmazonReceipts(
        @HeaderMap headers: Map<String, String>,
        @Path("market_name") marketName: String,
        @Path("package_name") applicationId: String,
        @Body iapReceipts: IAPReceipts.Amazon,
    ): RegisterResponse

    /**
     * The Google variant of the same registration, with the Google receipt body.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    suspend fun registerGoogleReceipts(
        @HeaderMap headers: Map<String, String>,
        @Path("market_name") marketName: String,
        @Path("package_name") applicationId: String,
        @Body iapReceipts: IAPReceipts.Google,
    ): RegisterResponse
}
