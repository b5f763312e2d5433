/*
 * Contract for the remote membership source: deleting owned items, fetching membership, reading
 * owned items and registering a receipt. Each method returns Object and completes through the
 * continuation it receives, following the Kotlin suspend convention.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership;

import app.membership.repository.OwnedItemsContinuation;

import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest;

import coroutine.c_2;

public interface MembershipRemote {
    Object deleteOwnedItems(DeleteOwnedItemsRequest deleteOwnedItemsRequest, c_2 continuation);

    Object fetchMembership(Request request, c_2 continuation);

    Object getOwnedItems(OwnedItemRequest ownedItemRequest, OwnedItemsContinuation ownedItemsContinuation);

    Object registerReceipt(Request request, RegisterContinuation registerContinuation);
}
