/*
 * Remote source of product pages: fetchProducts accepts any Request subtype and, as a suspend
 * call, yields a Result wrapping some ProductPageResponse.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse;

import kotlin.coroutines.Continuation;

public interface ProductRemote {
    <T extends Request> Object fetchProducts(T request, Continuation<? super Result<? extends ProductPageResponse>> continuation);
}
