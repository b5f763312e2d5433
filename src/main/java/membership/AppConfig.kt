package membership

/**
 * Membership set-up: where the membership and product servers are (source) and which product page
 * is shown (configSource). Built once by the application and handed to MembershipInitializer.
 */
class AppConfig private constructor(
    @JvmField val source: Source,
    @JvmField val configSource: ConfigSource,
) {
    @JvmField
    val api = Api(source.getMembershipUrl())

    class Api(@JvmField val baseUrl: String)

    /** Where the servers are; tests hand in their own Source pointing at the stand-in server. */
    abstract class Source {
        abstract fun isTestMode(): Boolean
        abstract fun getProductUrl(): String
        abstract fun getMembershipUrl(): String
        abstract fun getPidUrl(): String
        fun getTimeout(): Long = timeout

        /** The store build's servers; test mode (from the product config) picks the staging hosts. */
        object Store : Source() {
            override fun isTestMode() = testMode
            override fun getProductUrl() =
                if (testMode) "https://product-staging.example" else "https://product.example"

            override fun getMembershipUrl() =
                if (testMode) "https://membership-staging.example" else "https://membership.example"

            // Test-mode sources log in against the staging host.
            override fun getPidUrl() = if (testMode) "https://login-staging.example" else "https://login.example"
        }
    }

    sealed class ConfigSource {
        class ProductConfigSource(@JvmField val testMode: Boolean) : ConfigSource()
    }

    class Builder {
        private var source: Source = Source.Store
        private var configSource: ConfigSource = ConfigSource.ProductConfigSource(false)

        fun setSource(source: Source) = apply { this.source = source }
        fun setConfigSource(configSource: ConfigSource) = apply { this.configSource = configSource }

        fun build(): AppConfig {
            testMode = (configSource as? ConfigSource.ProductConfigSource)?.testMode ?: false
            return AppConfig(source, configSource)
        }
    }

    companion object {
        /** Milliseconds, for the membership and product clients and the store calls. */
        @JvmStatic
        var timeout = 30_000L

        private var testMode = false

        @JvmStatic
        fun builder() = Builder()
    }
}
