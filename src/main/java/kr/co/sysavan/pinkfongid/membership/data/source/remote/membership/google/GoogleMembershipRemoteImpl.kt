/*
 * Registers Google in-app purchase receipts by implementing fetchMembership; the owned-item calls
 * are inherited from BaseMembershipRemote. The ReceiptRequest's headers, market name, application
 * id and Google receipts go to registerGoogleReceipts inside loadRemote.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.google

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import kr.co.sysavan.sscore.Logger

class GoogleMembershipRemoteImpl(
    private val apiService: MembershipApiService
) : BaseMembershipRemote(apiService) {

    override suspend fun fetchMembership(request: Request): Result<RegisterResponse> {
        // A request that is not a ReceiptRequest throws IllegalArgumentException here. This
        // happens outside loadRemote, so it is not turned into a Result.
        require(request is ReceiptRequest)
        runCatching { Logger.getLogger("Membership").debug("[Receipts register] $request", null) }
        return loadRemote {
            apiService.registerGoogleReceipts(
                headers = request.header.headerMap,
                marketName = request.marketName,
                applicationId = request.applicationId,
                iapReceipts = request.body as IAPReceipts.Google
            )
        }
    }
}
