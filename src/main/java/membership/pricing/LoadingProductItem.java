package membership.pricing;

/**
 * Model class for the placeholder view displayed when product information has not been fetched yet.
 */
public final class LoadingProductItem extends ProductItem {
}
