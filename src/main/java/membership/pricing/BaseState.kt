package membership.pricing

/**
 * A product row whose purchase can be locked.
 */
abstract class BaseState : ProductItem() {
    abstract val isRestricted: Boolean
    abstract val isPremiumLocked: Boolean
    abstract val isTrialLocked: Boolean
}
