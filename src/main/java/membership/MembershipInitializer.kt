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
import session.AccountSessionImpl
import domain.google.GoogleMembershipUseCaseImpl
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.source.remote.Api
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl
import schedule.PackageInfoCompat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object MembershipInitializer {

    /**
     * Filled by initialize; reading these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var membershipUseCase: MembershipHelper
    lateinit var packageName: String

    lateinit var config: AppConfig

    /**
     * Stays false until initialize runs.
     */
    var testMode = false

    fun initialize(context: Context, config: AppConfig) {
        // Only the first call takes effect; later calls keep the first config and leave services
        // untouched.
        if (installer != null) return
        this.config = config
        installer = Installer(context, config)
    }

    private var installer: Installer? = null

    lateinit var pinkfongId: PinkfongID
        private set

    @Suppress("unused")
    private class Installer(context: Context, config: AppConfig) {
        private val packageInfo: PackageInfo =
            PackageInfoCompat.getPackageInfo(context.packageManager, context.packageName, 0)

        init {
            packageName = packageInfo.packageName
            val source = config.source
            testMode = source.isTestMode()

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
                    // Keeps the class name only for markets whose class loads; each one found also
                    // becomes Market.current.
                    Class.forName(market.pkg).name.also {
                        Market.current = market
                    }
                } catch (e: ClassNotFoundException) {
                    null
                }
            }.filter { it != null }
                .run {
                    // Neither store class is on the classpath, so startup fails here.
                    if (isEmpty()) {
                        throw ClassNotFoundException()
                    }
                    implClassName = first()!!
                }

            // The class needs a public no-argument constructor and must be an AppStore; any
            // failure becomes IllegalStateException.
            val storeClass = try {
                Class.forName(implClassName)
                    .getConstructor()
                    .newInstance() as AppStore
            } catch (e: Exception) {
                throw IllegalStateException()
            }.getMarketManagerClass()

            // The manager class must expose a constructor taking a Context.
            Market.INSTANCE = with(storeClass) {
                getConstructor(Context::class.java)
                    .newInstance(marketContext.applicationContext) as MarketManager
            }

            // versionName must parse as a float: "3.2" stays "3.2", "3.10" becomes "3.1", "3.2.1"
            // throws NumberFormatException. Timezone is whole hours truncated toward zero at the
            // current instant, so +5:30 sends "5". SDK 33 is sent as "33.0".
            Headers.defaultHeaders.run {
                // Replaces all earlier defaults rather than merging.
                clear()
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

            // Test-mode sources log in against the staging host.
            val pinkfongid = PinkfongID.getInstance(
                when (source.isTestMode()) {
                    true -> PidConfig(marketContext.applicationContext, "https://login-staging.example")
                    false -> PidConfig(marketContext.applicationContext, "https://login.example")
                }
            )
            pinkfongId = pinkfongid

            // Set by the classpath scan above; any market other than these two fails startup.
            membershipUseCase = when (Market.current!!) {
                Market.GOOGLE_PLAY -> GoogleMembershipUseCaseImpl(
                    RepositoryFactory.createMembershipRepository(marketContext),
                    RepositoryFactory.createMarketRepository(),
                    AccountSessionImpl(UserRemoteImpl(pinkfongId = pinkfongId)),
                )

                Market.AMAZON -> AmazonMembershipUseCaseImpl(
                    RepositoryFactory.createMembershipRepository(marketContext),
                    RepositoryFactory.createMarketRepository(),
                    AccountSessionImpl(UserRemoteImpl(pinkfongId = pinkfongId)),
                )

                else -> throw IllegalStateException("Market not found when initialize membership usecase")
            }.run { MembershipHelperImpl(this, RepositoryFactory.createProductUseCase(marketContext)) }
        }
    }
}
