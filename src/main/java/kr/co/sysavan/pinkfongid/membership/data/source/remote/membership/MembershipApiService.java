/*
 * Declares the Retrofit endpoints for membership: listing owned items, deleting stored receipts
 * and registering store receipts. Each method is a Kotlin suspend function seen from Java, taking
 * a continuation and returning either the decoded response or a suspension marker. Path values
 * fill the braces in each URL and query parameters are appended. Because the paths begin with a
 * slash, they resolve against the host of the base URL.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse;
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse;
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MembershipApiService {

    public static final class DefaultImpls {
    }

    @Headers({"Content-Type: application/json"})
    @GET("/api/iapreceipt/v1/delete_iapreceipts/{market_name}")
    Object deleteOwnedItems(@Path("market_name") String marketName, @Query("rg_token") String rgToken, @Query("owner_uid") Long ownerUid, Continuation<? super DeleteOwnedItemsResponse> continuation);

    @Headers({"Content-Type: application/json"})
    @GET("/api/appservice/v1/owned_items/{market_name}/{package_name}")
    Object getOwnedItems(@HeaderMap Map<String, String> headers, @Path("market_name") String marketName, @Path("package_name") String packageName, @Query("show_all") boolean showAll, Continuation<? super OwnedItemResponse> continuation);

    @Headers({"Content-Type: application/json"})
    @GET("/api/appservice/v1/owned_items/{market_name}/{package_name}/{rg_token}")
    Object getOwnedItemsByToken(@Path("market_name") String marketName, @Path("package_name") String packageName, @Path("rg_token") String rgToken, @Query("show_all") boolean showAll, Continuation<? super OwnedItemResponse> continuation);

    @Headers({"Content-Type: application/json"})
    @POST("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    Object registerAmazonReceipts(@HeaderMap Map<String, String> headers, @Path("market_name") String marketName, @Path("package_name") String packageName, @Body IAPReceipts.Amazon amazon, Continuation<? super RegisterResponse> continuation);

    @Headers({"Content-Type: application/json"})
    @POST("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    Object registerGoogleReceipts(@HeaderMap Map<String, String> headers, @Path("market_name") String marketName, @Path("package_name") String packageName, @Body IAPReceipts.Google google, Continuation<? super RegisterResponse> continuation);
}
