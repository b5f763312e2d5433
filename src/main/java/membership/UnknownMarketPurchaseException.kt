package membership

/**
 * Thrown for purchase params of a market variant the billing manager cannot buy.
 */
class UnknownMarketPurchaseException : RuntimeException()
