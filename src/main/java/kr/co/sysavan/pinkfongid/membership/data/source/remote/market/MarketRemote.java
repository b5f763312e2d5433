/*
 * Contract for talking to an app store: fetching SKU details, purchasing, completing a purchase,
 * consuming an item and reading receipts. Each method follows the Kotlin suspend convention. It
 * returns either its result or a suspension marker and resumes through the passed continuation.
 * Where the continuation is typed, results arrive wrapped in Result.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market;

import java.util.List;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult;
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;

import coroutine.c_2;

public interface MarketRemote {
    Object completePurchase(PurchaseParams purchaseParams, c_2 continuation);

    Object consume(String itemId, Continuation<? super Result<? extends ConsumeResult>> continuation);

    Object getReceipts(Continuation<? super Result<? extends IAPReceipts>> continuation);

    <T extends Request> Object getSkuDetails(T request, Continuation<? super Result<? extends List<? extends SkuDetail>>> continuation);

    Object purchase(PurchaseParams purchaseParams, PurchaseContinuation purchaseContinuation);
}
