/*
 * Contract for cached membership state: the owned-item list, an rg token, a token hash and the
 * offline expiry timestamp, all kept in Storage by MembershipCacheImpl.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local.membership;

import java.util.ArrayList;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

public interface MembershipCache {
    void clear();

    ArrayList<OwnedItem> getOwnedItems();

    String getRgToken();

    void setOfflineExpiresDate(long expiresDate);

    void setOwnedItems(ArrayList<OwnedItem> ownedItems);

    void setRgToken(String rgToken);

    void setTokenHash(String hash);

    String getTokenHash();

    long getOfflineExpiresDate();
}
