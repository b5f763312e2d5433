/*
 * Decides whether the product in a ProductState may be bought, returning Warning, Impossible,
 * Valid or Unverified. The product's own flags are checked first, and any of them ends the
 * decision with its status string, or with Unverified when that status is null. Otherwise the
 * outcome depends on the other products. Any total subscription in targetProducts is checked
 * first, then any PTV subscription. After that, the product's kind and the login state decide.
 * Warning and Impossible carry the status value that explains them. Unverified covers a product
 * with no in-app entry and every case no rule matches.
 */
package legacy.pinkfongtv;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;

import membership.pricing.ProductState;
import membership.pricing.PurchaseChecker;

public final class PurchaseStatusResolver implements PurchaseChecker<Product.Ptv> {
    public final PtvSubsHelper ptvSubsHelper = new PtvSubsHelper();
    public final PtvPurchaseHelper ptvPurchaseHelper = new PtvPurchaseHelper();
    public final PtvCheckHelper ptvCheckHelper = new PtvCheckHelper();

    @Override
    public PurchaseCheckResult check(ProductState bundle, ArrayList targetProducts) {
        PurchaseCheckResult result;
        Intrinsics.checkNotNullParameter(bundle,"bundle");
        // Cast without a check, so a bundle holding another product type throws
        // ClassCastException.
        Product.Ptv product  = (Product.Ptv)bundle.getProduct();
        boolean diff = ((Product.Ptv) product).isDifferentMarketPurchase();
        // The first branch takes precedence. A different-market or duplicate purchase gives a
        // Warning even if the product also matches the next branch. The non-short-circuit |
        // evaluates every flag getter in both conditions.
        if (diff | ((Product.Ptv) product).isDuplicateSubscribe()) {
            String status = ((Product.Ptv) product).getPurchaseStatus();
            if(status != null) result = new PurchaseCheckResult.Warning(status);
            else result = PurchaseCheckResult.Unverified.INSTANCE;
        }
        else if (((Product.Ptv) product).isScheduledSale() | ((Product.Ptv) product).isReadyForDownUpGrade() | ((Product.Ptv) product).isReadyForDownUpGradeFromOtherStore() | ((Product.Ptv) product).isSubscribedFromOtherStores() | ((Product.Ptv) product).isNotSupportedCountry()) {
            // A scheduled sale, a pending up- or downgrade (here or from another store), a
            // subscription from another store or an unsupported country makes the purchase
            // Impossible, again with the product's own status.
            String status = ((Product.Ptv)product).getPurchaseStatus();
            if(status != null) result = new PurchaseCheckResult.Impossible(status);
            else result = PurchaseCheckResult.Unverified.INSTANCE;
        }
        else result = null;
        if (result != null) return result;

        // Without an in-app entry no list-based rule is tried.
        if (product.getInApp() == null) { //인앱 상품 null
            result = PurchaseCheckResult.Unverified.INSTANCE;
        } else {
            // Total subscriptions are checked before PTV ones, so a list holding both kinds always
            // takes this branch.
            if (ProductKt.hasTotalSubscribed(targetProducts)) {
                ptvSubsHelper.getClass();
                Product.Ptv productSelf = (Product.Ptv)bundle.getProduct();
                // For a PTV subscription product the rules live in ptvSubsHecker.
                if(productSelf.isPtvSubs()) result = ptvSubsHecker(bundle, targetProducts);
                else if(productSelf.isTotalSubs()) {
                    // For a total subscription product, when logged in: an already subscribed
                    // product is Impossible. The status is AlreadySubsSubscribed when it is bound
                    // to the current id, and the other-id status otherwise. An unsubscribed
                    // product is Valid only when the current id holds the total subscription. When
                    // logged out it is always Impossible, with the login-required status.
                    boolean loggedId = bundle.isLoggedIn();
                    if(loggedId) {
                        if(productSelf.isSubscribed()){
                            if(productSelf.isBindingCurrentId()) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                            else result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        } else if(ProductKt.hasTotalSubscribedByCurrentId(targetProducts)) result = PurchaseCheckResult.Valid.INSTANCE;
                        else result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                    }
                    else result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
                }else result = PurchaseCheckResult.Unverified.INSTANCE;
            } else {
                // PTV 구독 중인 상품이 있는지 여부
                int i = 0;
                // Sets i to 1 on the first PTV-subscribed product and stops; an empty list leaves
                // i at 0.
                if (!targetProducts.isEmpty()) {
                    Iterator it = targetProducts.iterator();
                    while (it.hasNext()) {
                        if(((Product.Ptv)it.next()).isPtvSubscribed()) {
                            i = 1;
                            break;
                        }
                    }
                }
                if(i !=0) {
                    ptvPurchaseHelper.getClass();
                    Product.Ptv productSelf = (Product.Ptv)bundle.getProduct();
                    // For a PTV subscription product, when logged in: another id's PTV
                    // subscription blocks it, and this is checked first. The current id's
                    // subscription allows it unless this product is itself subscribed. With
                    // neither, the result is Unverified.
                    if (productSelf.isPtvSubs()){
                        if (bundle.isLoggedIn()) {
                            if (ProductKt.hasPtvSubscribedByOtherId(targetProducts))
                                result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
                            else if(ProductKt.hasPtvSubscribedByCurrentId(targetProducts)) {
                                if(productSelf.isSubscribed()) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                                else result = PurchaseCheckResult.Valid.INSTANCE;
                            }else result = PurchaseCheckResult.Unverified.INSTANCE;
                        }
                        else {    //미로그인 계정으로 구매시
                            // When logged out: a subscribed product is Impossible, with
                            // AlreadySubsSubscribed if the current id owns it and the
                            // login-required status otherwise. An unsubscribed product is Valid
                            // unless another id holds a PTV subscription.
                            if(productSelf.isSubscribed()) {
                                if(productSelf.isPtvSubscribedByCurrentId()) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                                else result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
                            }else {
                                if(ProductKt.hasPtvSubscribedByOtherId(targetProducts)) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
                                else result = PurchaseCheckResult.Valid.INSTANCE;
                            }
                        }
                    } else if(productSelf.isTotalSubs()) {
                        // For a total subscription product, when logged in: a subscribed product
                        // is judged by its id binding, and an unsubscribed one by which id holds
                        // the PTV subscription. When logged out: a subscribed product is
                        // Impossible, and an unsubscribed one gets a Warning that login is
                        // required.
                        if(bundle.isLoggedIn()) {
                            if(productSelf.isSubscribed()){
                                if(productSelf.isBindingCurrentId()) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                                else result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                            }else {
                                if(ProductKt.hasPtvSubscribedByOtherId(targetProducts)) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
                                else if(ProductKt.hasPtvSubscribedByCurrentId(targetProducts)) result = PurchaseCheckResult.Valid.INSTANCE;
                                else result = PurchaseCheckResult.Unverified.INSTANCE;
                            }
                        }
                        else {
                            if(productSelf.isSubscribed()) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
                            else result = new PurchaseCheckResult.Warning(Product.Ptv.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
                        }
                    } else result = PurchaseCheckResult.Unverified.INSTANCE;
                } else {
                    // No subscription anywhere in the list. A PTV subscription product is Valid. A
                    // total subscription product is Valid when logged in and gets a login Warning
                    // otherwise. Any other kind returns Unverified immediately.
                    ptvCheckHelper.getClass();
                    Product.Ptv productSelf = (Product.Ptv) bundle.getProduct();
                    if (productSelf.isPtvSubs()) result = PurchaseCheckResult.Valid.INSTANCE;
                    else if(productSelf.isTotalSubs()) {
                        if(bundle.isLoggedIn()) result = PurchaseCheckResult.Valid.INSTANCE;
                        else result = new PurchaseCheckResult.Warning(Product.Ptv.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
                    } else return PurchaseCheckResult.Unverified.INSTANCE;
                }
            }
        }

        return result;
    }

    /**
     * Rules for a PTV subscription product when the list holds a total subscription. When logged
     * in with the total subscription on the current id, the product is Impossible if it is
     * PTV-subscribed by either id, and otherwise gets a Warning that it can still be bought. When
     * logged in with the total subscription only on another id, it is Impossible. In any other
     * logged-in case it is Unverified. When logged out, it is Impossible with the login-required
     * status. Example: logged in, current id holds the total plan, product unsubscribed gives
     * Warning(SubscribedTotalSubsByCurrentPidButCanPurchase).
     */
    private PurchaseCheckResult ptvSubsHecker(ProductState bundle, ArrayList targetProducts) {
        PurchaseCheckResult result;
        Product.Ptv productSelf = (Product.Ptv)bundle.getProduct();
        boolean loggedIn = bundle.isLoggedIn();
        if(loggedIn) {
            if(ProductKt.hasTotalSubscribedByCurrentId(targetProducts)){
                if(productSelf.isPtvSubscribedByCurrentId()) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                else if(productSelf.isPtvSubscribedByOtherId()) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
                else result = new PurchaseCheckResult.Warning(Product.Ptv.PurchasableStatus.SubscribedTotalSubsByCurrentPidButCanPurchase.getValue());
            }else {
                if(ProductKt.hasTotalSubscribedByOtherId(targetProducts)) result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                else result = PurchaseCheckResult.Unverified.INSTANCE;
            }
        }else
            if(loggedIn) throw new NoWhenBranchMatchedException();
            else result = new PurchaseCheckResult.Impossible(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
        return result;
    }

    public static final class PtvSubsHelper{
    }
    public final class PtvPurchaseHelper {
    }
    public final class PtvCheckHelper  {
    }
}
