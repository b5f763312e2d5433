/*
 * Sets up the membership stack once per process and publishes it through fields on a singleton.
 * initialize(context, config) stores config and builds an Installer, whose init block writes every
 * lateinit field. That init block creates the Retrofit services, finds the store by class lookup,
 * builds the billing manager by reflection, resets the default headers, creates the PinkfongID
 * instance and wraps a store-specific use case in MembershipHelperImpl. The no-argument initialize
 * and getUserId both depend on that call having already run.
 */
package membership

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import app.injection.RepositoryFactory
import app.membership2.MembershipHelper
import app.membership2.MembershipHelperImpl
import app.alvalin.PidConfig
import app.alvalin.PinkfongID
import amazon.product.AmazonMembershipUseCaseImpl
import app.account.AccountSessionImpl
import domain.google.GoogleMembershipUseCaseImpl
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.source.remote.Api
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object MembershipInitializer {

    /**
     * Set only by Installer's init, so reading it before initialize(context, config) throws
     * UninitializedPropertyAccessException.
     */
    lateinit var membershipUseCase: MembershipHelper
    lateinit var packageName: String
    lateinit var applicationId: String

    lateinit var config: AppConfig

    /**
     * Copied from config.source.isTestMode() during installation.
     */
    @JvmField
    var testMode = false

    /** For screens that may start first: the application has initialized already. */
    @JvmStatic
    fun initialize() {
        // Throws IllegalStateException if initialize(context, config) has not completed yet.
        checkNotNull(installer)
    }

    @JvmStatic
    fun initialize(context: Context, config: AppConfig) {
        // Repeat calls are ignored, so the config from the first successful call stays in effect.
        if (installer != null) return
        this.config = config
        installer = Installer(context, config)
    }

    /**
     * Stays null if Installer's init throws, so a later initialize(context, config) runs the whole
     * setup again.
     */
    private var installer: Installer? = null

    /**
     * The setter is private, and Installer's init is the only place that assigns it.
     */
    @JvmStatic
    lateinit var pinkfongId: PinkfongID
        private set

    /** The signed-in PinkfongID user id, or null when signed out. */
    @JvmStatic
    fun getUserId(): String? = if (pinkfongId.isLoggedIn) pinkfongId.userId.toString() else null

    /**
     * Does all its work in init by writing the outer object's fields, and no member is used
     * afterwards.
     */
    @Suppress("unused")
    private class Installer(context: Context, config: AppConfig) {
        private val packageInfo: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)

        init {
            packageName = packageInfo.packageName
            // Both fields receive the same package name.
            applicationId = packageInfo.packageName
            val source = config.source
            testMode = source.isTestMode()

            // Each service gets its own builder: membership uses config.api.baseUrl, and product
            // uses source.getProductUrl().
            Api.MEMBERSHIP = Api.createRetrofitBuilder(config)
                .baseUrl(config.api.baseUrl)
                .build().run { create(MembershipApiService::class.java) }

            Api.PRODUCT = Api.createRetrofitBuilder(config)
                .baseUrl(source.getProductUrl())
                .build().run { create(ProductApiService::class.java) }

            val marketContext = context.applicationContext
            val implClassName: String

            // Collect the store classes that are present on the classpath
            arrayOf(Market.AMAZON, Market.GOOGLE_PLAY).map { market ->
                try {
                    Class.forName(market.pkg).name.also {
                        Market.setCurrent(market)
                    }
                } catch (e: ClassNotFoundException) {
                    null
                }
            }.filter { it != null }
                .run {
                    // If no store class is present, installation stops here and installer stays
                    // null.
                    if (isEmpty()) {
                        throw ClassNotFoundException()
                    }
                    // Takes the earliest match in array order, which is non-null after the filter.
                    implClassName = first()!!
                }

            // The class needs a public no-argument constructor and must implement
            // BillingManagerProvider, and any failure becomes an IllegalStateException with no
            // message.
            val storeClass = try {
                Class.forName(implClassName)
                    .getConstructor()
                    .newInstance() as BillingManagerProvider
            } catch (e: Exception) {
                throw IllegalStateException()
            }.getBillingManagerClass()

            // The billing manager class must have a constructor that takes a Context, and it
            // receives the application context.
            Market.INSTANCE = with(storeClass) {
                getConstructor(Context::class.java)
                    .newInstance(marketContext.applicationContext) as BillingManager
            }

            // Clearing first leaves exactly these seven headers in place.
            Headers.defaultHeaders().run {
                clear()
                // The version name and SDK level are parsed as floats, so "3" gives "3.0" and 33
                // gives "33.0". The timezone offset is integer-divided into whole hours, so +9:00
                // gives "9" and +5:30 gives "5".
                putAll(
                    mapOf(
                        "pfm-app_ver" to packageInfo.versionName.toFloat().toString(),
                        "pfm-app_pkg_name" to packageInfo.packageName,
                        "pfm-lang" to Locale.getDefault().language,
                        "pfm-country" to Locale.getDefault().country,
                        "pfm-timezone" to TimeZone.getDefault().run {
                            (getOffset(Calendar.getInstance(this).timeInMillis) / (60 * 60 * 1000)).toString()
                        },
                        "pfm-os" to "android",
                        "pfm-os_ver" to Build.VERSION.SDK_INT.toFloat().toString()
                    )
                )
            }

            val pinkfongid = PinkfongID.getInstance(PidConfig(marketContext.applicationContext, source.getPidUrl()))
            pinkfongId = pinkfongid

            // The branch depends on the market recorded during class detection. Both branches use
            // the same repositories and session and differ only in the use-case class, and the
            // result is then wrapped with a product use case.
            membershipUseCase = when (Market.getCurrent()!!) {
                Market.GOOGLE_PLAY -> GoogleMembershipUseCaseImpl(
                    RepositoryFactory.createMembershipRepository(marketContext),
                    RepositoryFactory.createMarketRepository(),
                    AccountSessionImpl(UserRemoteImpl(pinkfongId)),
                )

                Market.AMAZON -> AmazonMembershipUseCaseImpl(
                    RepositoryFactory.createMembershipRepository(marketContext),
                    RepositoryFactory.createMarketRepository(),
                    AccountSessionImpl(UserRemoteImpl(pinkfongId)),
                )

                else -> throw IllegalStateException("Market not found when initialize membership usecase")
            }.run { MembershipHelperImpl(this, RepositoryFactory.createProductUseCase(marketContext)) }
        }
    }
}
