/*
 * Static helpers over lists of products. One collects the SKUs to query from the store. Several
 * report whether any item in a list is in a given subscription state. One copies fetched SKU
 * details back onto the matching products. The has-checks each scan the list and stop at the first
 * matching element, casting every element they reach to Product or to its Ptv or Interactive
 * variant, so the list must hold that type. attachSkuDetails changes products in place, matching
 * on the same two SKU fields that getProductIds reads.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ProductKt {
    // SKUs of the original-price items come first, followed by those of the in-app items.
    public static final List<String> getProductIds(List<? extends Product> list) {
        // An empty input returns an empty list at once, without running either pass.
        if (list.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        // The first pass takes each product's in-app SKU and skips products with no in-app item or
        // no SKU; duplicates are kept. For A (in-app "a", original "a0") and B (in-app "b" only),
        // the final result is ["a0", "a", "b"].
        ArrayList<String> inAppSkus = new ArrayList<>();
        for (Product product : list) {
            InApp inApp = product.getInApp();
            String sku = inApp != null ? inApp.getSku() : null;
            if (sku != null) {
                inAppSkus.add(sku);
            }
        }
        ArrayList<String> originalSkus = new ArrayList<>();
        for (Product product : list) {
            InApp originalPriceInApp = product.getOriginalPriceInApp();
            String sku = originalPriceInApp != null ? originalPriceInApp.getSku() : null;
            if (sku != null) {
                originalSkus.add(sku);
            }
        }
        return CollectionsKt.plus(originalSkus, inAppSkus);
    }

    /**
     * The loop leaves obj null when no element matches, so a non-null obj means a Ptv product
     * subscribed by another id was found.
     */
    public static final boolean hasPtvSubscribedByOtherId(ArrayList list) {
        Object obj;
        if (list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            // Every element reached is cast to Product.Ptv, so the list must come from Ptv
            // products.
            if (((Product.Ptv) obj).isPtvSubscribedByOtherId()) {
                break;
            }
        }
        return obj != null;
    }

    public static final boolean hasPtvSubscribedByCurrentId(ArrayList list) {
        Object obj;
        if (list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Product.Ptv) obj).isPtvSubscribedByCurrentId()) {
                break;
            }
        }
        return obj != null;
    }

    /**
     * Unlike the neighbouring checks, this one also accepts a null list and returns false for it.
     */
    public static final boolean hasTotalSubscribedByOtherId(ArrayList list) {
        Object obj;
        if (list == null || list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Product) obj).isTotalSubscribedByOtherId()) {
                break;
            }
        }
        return obj != null;
    }

    public static final boolean hasTotalSubscribedByCurrentId(ArrayList list) {
        Object obj;
        if (list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Product) obj).isTotalSubscribedByCurrentId()) {
                break;
            }
        }
        return obj != null;
    }

    public static final boolean hasTotalSubscribed(ArrayList list) {
        Object obj;
        if (list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Product) obj).isTotalSubscribed()) {
                break;
            }
        }
        return obj != null;
    }

    /**
     * Elements are cast to Product.Interactive, so only interactive product lists fit here.
     */
    public static final boolean hasNcItemSubscribedByOtherId(ArrayList list) {
        Object obj;
        if (list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Product.Interactive) obj).isNcItemSubscribedByOtherId()) {
                break;
            }
        }
        return obj != null;
    }

    /**
     * Short-circuits: the total check runs only when no Ptv product matched, and the Ptv check
     * casts every element it reaches to Product.Ptv.
     */
    public static final boolean hasPtvOrTotalSubscribedByOtherId(ArrayList list) {
        return list != null && !list.isEmpty() && (hasPtvSubscribedByOtherId(list) || hasTotalSubscribedByOtherId(list));
    }

    /**
     * Does nothing for a null or empty product list or an empty detail list. Each product is
     * compared with every detail. A detail whose SKU equals the in-app SKU fills saleDetail;
     * otherwise one equal to the original-price SKU fills originalDetail. The null checks let the
     * first matching detail win, so a later detail with the same SKU never overwrites it.
     */
    public static final void attachSkuDetails(List<? extends Product> list, List<? extends SkuDetail> items) {
        if (list != null && !list.isEmpty()) {
            if (!items.isEmpty()) {
                for (Product product : list) {
                    for (SkuDetail skuDetail : items) {
                        InApp inApp = product.getInApp();
                        if (Intrinsics.areEqual(inApp != null ? inApp.getSku() : null, skuDetail.getSku()) && product.getSaleDetail() == null) {
                            product.setSaleDetail(skuDetail);
                        } else {
                            InApp originalPriceInApp = product.getOriginalPriceInApp();
                            if (Intrinsics.areEqual(originalPriceInApp != null ? originalPriceInApp.getSku() : null, skuDetail.getSku()) && product.getOriginalDetail() == null) {
                                product.setOriginalDetail(skuDetail);
                            }
                        }
                    }
                }
            }
        }
    }
}
