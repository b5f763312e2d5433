package membership.pricing;

/**
 * A row of the product list: a product state, or a loading or failed placeholder.
 */
public abstract class ProductItem {
}
