/*
 * Decides whether an interactive product may be bought, returning Valid, Warning, Impossible or
 * Unverified. check first applies product-level blocks and then requires in-app data. It then
 * splits on whether the purchase list holds a total subscription, and within each side on whether
 * the product is a total subscription or an isNcItem product; a product that is neither ends as
 * Unverified. Login state and which id owns a subscription choose the status, which is either the
 * product's own purchase status text or a fixed Interactive status enum value.
 */
package membership.product;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Product.Interactive;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;

import membership.pricing.ProductState;
import membership.pricing.PurchaseChecker;
import membership.pricing.PurchaseChecker.PurchaseCheckResult;
import membership.pricing.PurchaseChecker.PurchaseCheckResult.Impossible;
import membership.pricing.PurchaseChecker.PurchaseCheckResult.Unverified;
import membership.pricing.PurchaseChecker.PurchaseCheckResult.Valid;
import membership.pricing.PurchaseChecker.PurchaseCheckResult.Warning;

public final class InteractiveProductResolver implements PurchaseChecker<Interactive> {

    public final InteractiveProductResolver.StatusFactory unpurchasableHelper = new InteractiveProductResolver.StatusFactory();
    public final InteractiveProductResolver.StatusCache purchasableHelper = new InteractiveProductResolver.StatusCache();

    @Override
    public final PurchaseChecker.PurchaseCheckResult check(ProductState bundle, ArrayList list) {
        PurchaseCheckResult result;
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Interactive product = (Interactive) bundle.getProduct();
        String status;
        // Products bought in another market only get a warning, not a block. Without a status text
        // the answer is Unverified.
        if (product.isDifferentMarketPurchase()) {
            status = product.getPurchaseStatus();
            if (status != null) {
                result = new Warning(status);
            } else {
                result = Unverified.INSTANCE;
            }
        } else {
            // The non-short-circuit | evaluates all five flags. If any one is true, the product is
            // Impossible with its own status text, or Unverified when that text is null.
            boolean blocked = product.isScheduledSale() | product.isReadyForDownUpGrade() | product.isReadyForDownUpGradeFromOtherStore() | product.isSubscribedFromOtherStores() | product.isNotSupportedCountry();
            if (blocked) {
                status = product.getPurchaseStatus();
                if (status != null) {
                    result = new Impossible(status);
                } else {
                    result = Unverified.INSTANCE;
                }
            } else {
                result = null;
            }
        }

        if (result != null) {
            return result;
        }

        // Reached only when neither early case applied. Without in-app data there is nothing to
        // verify against.
        if (((Interactive) bundle.getProduct()).getInApp() == null) {
            return Unverified.INSTANCE;
        }

        // Every path below returns directly. This split asks whether some total subscription is
        // already recorded in the list.
        if (ProductKt.hasTotalSubscribed(list)) {
            unpurchasableHelper.getClass();
            if (((Interactive) bundle.getProduct()).isTotalSubs()) {
                boolean subscribed = ((Interactive) bundle.getProduct()).isSubscribed();
                // A subscribed total-subscription product is never purchasable. Login and whether
                // the current id is bound only choose the reason.
                if (subscribed) {
                    if (bundle.isLoggedIn()) {
                        if (!((Interactive) bundle.getProduct()).isBindingCurrentId()) {
                            return new Impossible(Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }

                        return new Impossible(Interactive.UnPurchasableStatus.AlreadySubscribed.getValue());
                    }

                    return new Impossible(Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
                }

                if (!subscribed) {
                    // Order matters: another id's total subscription outranks a
                    // duplicate-subscribe warning, and that warning outranks Valid.
                    if (bundle.isLoggedIn()) {
                        if (ProductKt.hasTotalSubscribedByOtherId(list)) {
                            return new Impossible(Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }

                        if (((Interactive) bundle.getProduct()).isDuplicateSubscribe()) {
                            status = ((Interactive) bundle.getProduct()).getPurchaseStatus();
                            if (status != null) {
                                return new Warning(status);
                            }

                            return Unverified.INSTANCE;
                        }

                        return Valid.INSTANCE;
                    }

                    return new Warning(Interactive.PurchasableStatus.UnSubscribedSubsRequireLogin.getValue());
                }

                throw new NoWhenBranchMatchedException();
            }

            if (((Interactive) bundle.getProduct()).isNcItem()) {
                boolean subscribed = ((Interactive) bundle.getProduct()).isSubscribed();
                // Example: the user is logged in, the list shows a total subscription by another
                // id, and the current id owns this item. The result is AlreadyPurchased, not the
                // other-id status, because ownership is checked first.
                if (subscribed) {
                    if (bundle.isLoggedIn()) {
                        if (ProductKt.hasTotalSubscribedByOtherId(list)) {
                            if (((Interactive) bundle.getProduct()).isNcItemSubscribedByCurrentId()) {
                                return new Impossible(Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                            }

                            return new Impossible(Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }

                        if (((Interactive) bundle.getProduct()).isNcItemSubscribedByCurrentId()) {
                            return new Impossible(Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                        }

                        if (((Interactive) bundle.getProduct()).isNcItemSubscribedByOtherId()) {
                            return new Impossible(Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }

                        // The item is subscribed, but the product flags show no owner, neither the
                        // current id nor another, so no status can be given.
                        return Unverified.INSTANCE;
                    }

                    // A logged-out user sees a subscribed item as already purchased.
                    return new Impossible(Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                }

                if (!subscribed) {
                    // An unowned item stays purchasable with a warning, whose text depends on
                    // whether the total subscription belongs to the current id. A logged-out user
                    // is blocked until login.
                    if (bundle.isLoggedIn()) {
                        if (ProductKt.hasTotalSubscribedByCurrentId(list)) {
                            return new Warning(Interactive.PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue());
                        }

                        return new Warning(Interactive.PurchasableStatus.SubscribedTotalSubsByOtherPidButCanPurchase.getValue());
                    }

                    return new Impossible(Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
                }

                throw new NoWhenBranchMatchedException();
            }

            return Unverified.INSTANCE;
        } else {
            purchasableHelper.getClass();
            // There is no total subscription in the list here. A total-subscription product needs
            // login, and an item bought by another id only adds a warning.
            if (((Interactive) bundle.getProduct()).isTotalSubs()) {
                if (!bundle.isLoggedIn()) {
                    return new Warning(Interactive.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
                }

                if (ProductKt.hasNcItemSubscribedByOtherId(list)) {
                    return new Warning(Interactive.PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue());
                }

                return Valid.INSTANCE;
            }

            if (!((Interactive) bundle.getProduct()).isNcItem()) {
                return Unverified.INSTANCE;
            }

            // When another id bought some item in the list, this product's own ownership flags
            // pick Impossible; otherwise it stays purchasable with a warning.
            if (bundle.isLoggedIn()) {
                if (ProductKt.hasNcItemSubscribedByOtherId(list)) {
                    if (((Interactive) bundle.getProduct()).isNcItemSubscribedByOtherId()) {
                        return new Impossible(Interactive.UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue());
                    }

                    if (((Interactive) bundle.getProduct()).isNcItemSubscribedByCurrentId()) {
                        return new Impossible(Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                    }

                    return new Warning(Interactive.PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue());
                }

                if (((Interactive) bundle.getProduct()).isNcItemSubscribedByCurrentId()) {
                    return new Impossible(Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                }

                if (((Interactive) bundle.getProduct()).isNcItemSubscribedByOtherId()) {
                    return new Impossible(Interactive.UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue());
                }
            } else if (((Interactive) bundle.getProduct()).isSubscribed()) {
                return new Impossible(Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
            }

            // Also reached when the user is logged in and no ownership flag matched.
            return Valid.INSTANCE;
        }
    }

    public static final class StatusFactory {
    }

    public static final class StatusCache {
    }
}
