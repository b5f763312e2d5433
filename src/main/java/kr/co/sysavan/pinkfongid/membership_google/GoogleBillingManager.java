/*
 * Google Play implementation of BillingManager. The constructor gets the process-wide
 * BillingClientLifecycle, creating it on first use and registering it with the process lifecycle,
 * and wraps it in a GoogleBillingHelper. Each query, restore and purchase method checks that its
 * params are the Google variant, throwing IllegalArgumentException otherwise, and then forwards
 * them to the matching helper launch method. consumePurchase already takes Google params and
 * forwards them without a check. Every instance shares the same lifecycle object, so several
 * managers drive one billing client.
 */
package kr.co.sysavan.pinkfongid.membership_google;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.billing.google.GoogleBillingHelper;

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams;

import membership.BillingManager;

import membership.UnknownMarketPurchaseException;

public final class GoogleBillingManager implements BillingManager {

    public final GoogleBillingHelper repository;

    public GoogleBillingManager(final Context context) {
        // The cast requires the application context itself; passing an Activity throws
        // ClassCastException.
        final Application application = (Application) context;
        BillingClientLifecycle billingClientLifeCycle;

        // Double-checked creation: the unlocked read skips locking once the singleton exists, and
        // the second read inside the lock keeps two threads from each building one.
        BillingClientLifecycle instance = BillingClientLifecycle.instance;
        if (instance != null) {
            billingClientLifeCycle = instance;
        } else {
            synchronized (BillingClientLifecycle.Companion) {
                billingClientLifeCycle = BillingClientLifecycle.instance;
                if (billingClientLifeCycle == null) {
                    final BillingClientLifecycle instance2 = new BillingClientLifecycle(application);
                    BillingClientLifecycle.instance = instance2;
                    // Registration happens only once, together with creation. AndroidX lifecycle
                    // registries require addObserver on the main thread, so the first construction
                    // should run there.
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(instance2);
                    billingClientLifeCycle = instance2;
                }
            }
        }

        repository = new GoogleBillingHelper(billingClientLifeCycle);
    }

    @Override
    public void querySkuDetails(final SkuDetailParams params) {
        if (!(params instanceof SkuDetailParams.Google))
            throw new IllegalArgumentException("Failed requirement.");

        final SkuDetailParams.Google typedParams = (SkuDetailParams.Google) params;
        repository.launchSkuDetails(typedParams);
    }

    @Override
    public void consumePurchase(final ConsumeParams.Google consumeParams) {
        repository.launchConsume(consumeParams);
    }

    @Override
    public void restorePurchases(final RestoreParams params) {
        if (!(params instanceof RestoreParams.Google))
            throw new IllegalArgumentException("Failed requirement.");

        final RestoreParams.Google typedParams = (RestoreParams.Google) params;
        // A full restore and an in-app-only restore go to separate helper calls, chosen by the
        // params' flag.
        if (typedParams.isFullRestore()) {
            repository.launchFullRestore(typedParams);
        } else {
            repository.launchRestoreInApp(typedParams);
        }
    }

    @Override
    public void purchase(final MarketPurchaseParams params) {
        if (!(params instanceof MarketPurchaseParams.Google))
            throw new IllegalArgumentException("Failed requirement.");

        final MarketPurchaseParams.Google typedParams = (MarketPurchaseParams.Google) params;
        // Subscription params launch a subscription flow and NonConsume params launch a
        // non-consumable purchase. Any other Google subtype throws UnknownMarketPurchaseException.
        if (typedParams instanceof MarketPurchaseParams.Google.Subs) {
            final MarketPurchaseParams.Google.Subs subs = (MarketPurchaseParams.Google.Subs) typedParams;
            repository.launchSubs(subs);
        } else {
            if (!(typedParams instanceof MarketPurchaseParams.Google.NonConsume))
                throw new UnknownMarketPurchaseException();

            final MarketPurchaseParams.Google.NonConsume nonConsume = (MarketPurchaseParams.Google.NonConsume) typedParams;
            repository.launchNonConsume(nonConsume);
        }
    }
}
