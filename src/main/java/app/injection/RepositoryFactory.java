/*
 * Builds the membership, market and product objects by hand, picking each remote implementation
 * from the current Market value. The membership and market repositories can be built alone, or as
 * parts of the two product use cases. Each use case also adds a product gateway, made of a remote
 * plus a preference-backed cache, and an account session over the auth client from
 * MembershipInitializer. The product builds read MembershipInitializer's static config and client,
 * and every build reads Market.getCurrent(), so all of them depend on that static state. An
 * unsupported market or config throws instead of returning a value.
 */
package app.injection;

import android.content.Context;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCacheImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCacheImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.Api;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.AmazonMarketRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.GoogleMarketRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.MarketRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.amazon.AmazonMembershipRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.google.GoogleMembershipRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.interactive.InteractiveProductRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.pinkfongtv.PtvProductRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl;

import app.alvalin.PinkfongID;

import membership.AppConfig;
import membership.MembershipInitializer;

import app.product.ProductGatewayImpl;
import app.market.repository.MarketRepositoryImpl;
import app.membership.repository.OwnedItemRepositoryImpl;
import app.account.AccountSessionImpl;

import domain.MembershipApi;
import domain.amazon.InteractiveAmazonProductUseCaseImpl;
import membership.google.interactive.InteractiveGoogleProductUseCaseImpl;
import membership.google.pinkfongtv.PtvGoogleProductUseCaseImpl;

public final class RepositoryFactory {

    /**
     * Only GOOGLE_PLAY and AMAZON are supported; any other value of Market.getCurrent() throws
     * IllegalStateException before anything else is built.
     */
    public static OwnedItemRepositoryImpl createMembershipRepository(Context context) {
        // Assigned in each supported branch; the default throws, so no path leaves it unset.
        BaseMembershipRemote remote;
        MembershipApiService membershipService = Api.MEMBERSHIP;
        switch (Market.getCurrent()) {
            case GOOGLE_PLAY:
                remote = new GoogleMembershipRemoteImpl(membershipService);
                break;
            case AMAZON:
                remote = new AmazonMembershipRemoteImpl(membershipService);
                break;
            default:
                throw new IllegalStateException("Market not found when initialize membership remote");
        }
        // Storage is built on the application context, so the storage never receives the caller's
        // own context, such as an Activity.
        Context applicationContext = context.getApplicationContext();
        PreferenceStorage preferenceStorage = new PreferenceStorage(applicationContext);
        MembershipCacheImpl cacheImpl = new MembershipCacheImpl(preferenceStorage);
        // A new PreferenceStorage and cache are made on every call, so each caller gets a fresh
        // repository rather than a shared one.
        return new OwnedItemRepositoryImpl(remote, cacheImpl);
    }

    public static MembershipApi createProductUseCase(Context context) {
        ProductApiService productService = Api.PRODUCT;
        // Only the interactive product configuration is supported.
        if (!(MembershipInitializer.config.configSource instanceof AppConfig.ConfigSource.ProductConfigSource)) {
            // Thrown before any remote, cache or repository has been created.
            throw new IllegalArgumentException();
        }
        InteractiveProductRemoteImpl productRemote = new InteractiveProductRemoteImpl(productService);
        Context applicationContext = context.getApplicationContext();
        PreferenceStorage preferenceStorage = new PreferenceStorage(applicationContext);
        // The cache receives the same config source that was just checked to be a
        // ProductConfigSource.
        ProductCacheImpl productCacheImpl = new ProductCacheImpl(preferenceStorage, MembershipInitializer.config.configSource);
        ProductGatewayImpl productGatewayImpl = new ProductGatewayImpl(productRemote, productCacheImpl);
        // An unsupported market throws IllegalStateException here, from the membership factory,
        // before the switch below is reached. With AMAZON, for example, this yields
        // AmazonMembershipRemoteImpl, then AmazonMarketRemoteImpl, then
        // InteractiveAmazonProductUseCaseImpl.
        OwnedItemRepositoryImpl ownedItemRepository = createMembershipRepository(context);
        MarketRepositoryImpl marketRepository = createMarketRepository();
        PinkfongID authClient = MembershipInitializer.getPinkfongId();
        UserRemoteImpl userRemote = new UserRemoteImpl(authClient);
        // The account session wraps a user remote built over the auth client taken from
        // MembershipInitializer.
        AccountSessionImpl accountSession = new AccountSessionImpl(userRemote);
        if (!(MembershipInitializer.config.configSource instanceof AppConfig.ConfigSource.ProductConfigSource)) {
            throw new IllegalArgumentException();
        }
        MembershipApi result;
        // Market.getCurrent() is read here again, and separately inside both repository factories, so all
        // three must see the same market to get matching implementations.
        switch (Market.getCurrent()) {
            case GOOGLE_PLAY:
                result = new InteractiveGoogleProductUseCaseImpl(productGatewayImpl, ownedItemRepository, marketRepository, accountSession);
                break;
            case AMAZON:
                result = new InteractiveAmazonProductUseCaseImpl(productGatewayImpl, ownedItemRepository, marketRepository, accountSession);
                break;
            default:
                throw new IllegalStateException("Market not found when initialize product usecase");
        }
        return result;
    }

    /**
     * The PTV page's use case: built as the interactive one is, over the PTV remote (Google Play only).
     */
    public static MembershipApi createPtvProductUseCase(Context context) {
        // Uses the PTV remote and makes no ProductConfigSource check, unlike the interactive
        // builder; the cache still gets the current config source.
        ProductGatewayImpl productGatewayImpl = new ProductGatewayImpl(new PtvProductRemoteImpl(Api.PRODUCT),
                new ProductCacheImpl(new PreferenceStorage(context.getApplicationContext()), MembershipInitializer.config.configSource));
        AccountSessionImpl accountSession = new AccountSessionImpl(new UserRemoteImpl(MembershipInitializer.getPinkfongId()));
        // The use case is always the Google variant, but both repositories still switch on
        // Market.getCurrent(). Under AMAZON they come out as the Amazon implementations, and any
        // other market throws from createMembershipRepository.
        return new PtvGoogleProductUseCaseImpl(productGatewayImpl, createMembershipRepository(context), createMarketRepository(), accountSession);
    }

    public static MarketRepositoryImpl createMarketRepository() {
        MarketRemote remote;
        Market market = Market.getCurrent();
        switch (market) {
            case GOOGLE_PLAY:
                remote = new GoogleMarketRemoteImpl(Market.INSTANCE);
                break;
            case AMAZON:
                remote = new AmazonMarketRemoteImpl(Market.INSTANCE);
                break;
            default:
                throw new IllegalStateException("Market not found when initialize market remote");
        }
        // The repository only wraps the chosen remote, with no cache or storage, so this builder
        // needs no Context.
        return new MarketRepositoryImpl(remote);
    }
}
