/*
 * Helpers over lists of owned items. One gathers every id the items cover, and the other keeps the
 * items that can be used now, relying on OwnedItem.isActive and isNcItem.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class OwnedItemKt {
    // Collects every item's id together with its included ids, without duplicates
    public static final List<String> flattenSkuGroups(List<OwnedItem> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        ArrayList groups = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<OwnedItem> it = list.iterator();
        while (it.hasNext()) {
            OwnedItem ownedItem = (OwnedItem) it.next();
            List<String> included = ownedItem.getIncluded();
            List<String> emptyList = CollectionsKt.emptyList();
            if (included == null) {
                included = emptyList;
            }
            String id = ownedItem.getId();
            // Each group lists the included ids first and the item's own id last. For example,
            // item A including [B] gives [B, A].
            ArrayList group = new ArrayList(included.size() + 1);
            group.addAll(included);
            group.add(id);
            groups.add(group);
        }
        // Flattening keeps group order and toSet keeps first occurrences. So items A (including
        // [B]) and C (no included ids) yield [B, A, C], and an id that repeats appears only where
        // it was first seen.
        return CollectionsKt.toList(CollectionsKt.toSet(CollectionsKt.flatten(groups)));
    }

    /**
     * Returns a new list, in input order, of every item that is active or an nc-item. An empty
     * input gives an empty list.
     */
    public static final ArrayList<OwnedItem> filterUsable(List<OwnedItem> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        ArrayList arrayList = new ArrayList();
        for (Object next : list) {
            OwnedItem ownedItem = (OwnedItem) next;
            if (ownedItem.isActive() || ownedItem.isNcItem()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
