/*
 * Caches membership state in Storage: owned items as Gson JSON under one key, the rg token and
 * token hash as plain strings, and the offline expiry as a long. getOwnedItems returns the cached
 * list only while that expiry is ahead. It discards the list once expired or unreadable, then
 * drops unusable entries and writes the shorter list back. Saving items and setting the expiry are
 * separate calls, so a caller must also store a future expiry for the list to be returned.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local.membership;



import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.OwnedItemKt;
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.Storage;
import kr.co.sysavan.sscore.Logger;

public final class MembershipCacheImpl implements MembershipCache {
    /**
     * This is the same key PreferenceStorage uses for its long value, so both read one entry.
     */
    public static final String OFFLINE_EXPIRES_DATE = "offline_expires_date_v2";
    public static final String OWNED_ITEM = "owned_item_v2";
    public static final String RG_TOKEN = "rg_token_v2";
    public static final String TOKEN_HASH = "token_hash_v2";
    public static final Companion Companion = new Companion();
    private final Storage storage;
    private final Gson gson = new Gson();

    public MembershipCacheImpl(PreferenceStorage preferenceStorage) {
        this.storage = preferenceStorage;
    }

    @Override
    public final String getRgToken() {
        return this.storage.getString(RG_TOKEN);
    }

    @Override
    public final void setRgToken(String rgToken) {
        this.storage.putString2(RG_TOKEN, rgToken);
    }

    @Override
    public final void setTokenHash(String hash) {
        this.storage.putString2(TOKEN_HASH, hash);
    }

    @Override
    public final String getTokenHash() {
        return this.storage.getString(TOKEN_HASH);
    }

    @Override
    public final long getOfflineExpiresDate() {
        return this.storage.getOfflineExpiresDate();
    }

    @Override
    public final void clear() {
        // Gson writes a null list as the text "null" and does not remove the key. The expiry reset
        // to -1 below makes getOwnedItems treat the cache as expired and remove the entry on its
        // next read.
        setOwnedItems((ArrayList<OwnedItem>) null);
        setOfflineExpiresDate(-1L);
        setRgToken((String) null);
        setTokenHash((String) null);
    }

    @Override
    public final void setOwnedItems(ArrayList<OwnedItem> ownedItems) {
        this.storage.putString2(OWNED_ITEM, this.gson.toJson(ownedItems));
    }

    @Override
    public final void setOfflineExpiresDate(long expiresDate) {
        this.storage.setOfflineExpiresDate(expiresDate);
    }

    @Override
    public final ArrayList<OwnedItem> getOwnedItems() {
        boolean expired;
        long offlineExpiresDate = this.storage.getOfflineExpiresDate();
        // -1 is the unset marker from PreferenceStorage, so a missing expiry counts as expired.
        if (offlineExpiresDate == -1) {
            // A logging failure is caught and discarded so it never stops the expiry check.
            try {
                Logger.Registry.getLogger("Membership").debug("[Is expired owned] null", (Throwable) null);
            } catch (Throwable throwable) {
                kotlin.ResultKt.createFailure(throwable);
            }
            expired = true;
        } else {
            // The expiry is compared in seconds. With a stored value of 1000 and currentTimeMillis
            // at 1,000,500, now is 1000 seconds, so the items stay valid. At 1,001,000 ms now is
            // 1001 and they expire.
            if (offlineExpiresDate < System.currentTimeMillis() / ((long) 1000)) {
                expired = true;
            } else {
                expired = false;
            }
            try {
                Logger.Registry.getLogger("Membership").debug("[Is expired owned] owned item is expired? " + expired, (Throwable) null);
            } catch (Throwable throwable) {
                kotlin.ResultKt.createFailure(throwable);
            }
        }
        if (expired) {
            // Removing the entry means expired items stay unavailable, even if the expiry is moved
            // forward, until setOwnedItems stores a new list.
            this.storage.putString2(OWNED_ITEM, (String) null);
            return null;
        }
        String string = this.storage.getString(OWNED_ITEM);
        // A missing list is reported as null, not as an empty list.
        if (string == null) {
            try {
                Logger.Registry.getLogger("Membership").debug("[Local owned item] is null", (Throwable) null);
            } catch (Throwable throwable) {
                kotlin.ResultKt.createFailure(throwable);
            }
            return null;
        }
        // Gson type for List<OwnedItem>
        Type type = TypeToken.getParameterized(List.class, OwnedItem.class).getType();
        List ownedItems;
        try {
            // Malformed JSON falls to the catch below, which removes the entry so the same text is
            // not parsed again.
            ownedItems = (List) this.gson.fromJson(string, type);
            try {
                Logger.Registry.getLogger("Membership").debug("[Local owned item] " + ownedItems, (Throwable) null);
            } catch (Throwable throwable) {
                kotlin.ResultKt.createFailure(throwable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.storage.putString2(OWNED_ITEM, (String) null);
            return null;
        }
        // The list is rewritten only when the count changes. For example, if three items are
        // parsed and two are usable, those two are stored and returned.
        ArrayList<OwnedItem> filterUsable = OwnedItemKt.filterUsable(ownedItems);
        if (ownedItems.size() != filterUsable.size()) {
            this.storage.putString2(OWNED_ITEM, this.gson.toJson(filterUsable));
        }
        return filterUsable;
    }

    public static final class Companion {
    }
}
