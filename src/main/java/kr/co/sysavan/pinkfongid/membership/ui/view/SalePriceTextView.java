/*
 * Sets the text and colors of a membership product's price button. setProduct first picks one of
 * two color and background pairs from the product's subscription flags, then chooses a label.
 * Labels come from string resources for purchased, scheduled or other-store states, or from the
 * store's SkuDetail, which the inner PriceLabelBuilder formats and, for subscriptions, follows
 * with a localized billing period. With MembershipInitializer.testMode on, several failure paths
 * show literal diagnostic strings instead of a resource label. The language field is read by
 * PriceLabelBuilder when it localizes periods.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads.util.ContextUtils;

import membership.pricing.ProductState;

import java.util.Locale;
import java.util.Objects;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.ssgamelib.R;

import membership.MembershipInitializer;


import kotlin.NoWhenBranchMatchedException;

import androidx.core.content.ContextCompat;

/**
 * TextView for sale price
 */
public final class SalePriceTextView extends AppCompatTextView {

    /**
     * Read once when the view is built, so a later change of the default locale does not reach an
     * existing view.
     */
    public final String language = Locale.getDefault().getLanguage();

    public SalePriceTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * The store's formatted price of either market's detail.
     */
    public static String priceOf(final SkuDetail detail) {
        // Anything that is not a Google detail is cast to Amazon, so callers must pass a non-null
        // detail of one of the two markets.
        return detail instanceof SkuDetail.Google ? ((SkuDetail.Google) detail).getPrice() : ((SkuDetail.Amazon) detail).getPrice();
    }

    /**
     * The pair for products that can still be bought: white text on the default rounded
     * background.
     */
    public static final void setDefaultStyle(final SalePriceTextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
        textView.setBackgroundResource(R.drawable.product_price_btn_default_rounded);
    }

    /**
     * The pair for products already owned or due for a plan change: hot pink text on the alternate
     * rounded background.
     */
    public static final void setAlternateStyle(final SalePriceTextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorHotPink2));
        textView.setBackgroundResource(R.drawable.product_price_btn_another_rounded);
    }

    /**
     * Sets the style first, then the text. Only the NcItem and TotalSubs types are handled; any
     * other type leaves both style and text as they were. A PTV state shows its price.
     */
    public <T extends Product> void setProduct(final ProductState<T> bundle) {
        if (bundle instanceof ProductState.InteractiveState) {
            final PriceLabelBuilder priceLabelBuilder = new PriceLabelBuilder();

            final ProductState.InteractiveState interactiveBundle = (ProductState.InteractiveState) bundle;
            final Product.Interactive product = interactiveBundle.getProduct();
            if (Objects.equals(product.getType(), Product.Interactive.Type.NcItem.getValue())) {
                // When logged in, an item owned by another id also counts as not owned. If the
                // first test fails the product is subscribed, so the else branch always applies
                // the alternate style.
                if (interactiveBundle.isLoggedIn()) {
                    if (!product.isSubscribed() || product.isScheduledSale() || product.isNcItemSubscribedByOtherId()) {
                        setDefaultStyle(this);
                    } else if (product.isSubscribed() || product.isSubscribedFromOtherStores()) {
                        setAlternateStyle(this);
                    }
                } else {
                    // Logged out, only the subscribed and scheduled-sale flags decide.
                    if (!product.isSubscribed() || product.isScheduledSale()) {
                        setDefaultStyle(this);
                    } else if (product.isSubscribed()) {
                        setAlternateStyle(this);
                    }
                }
            } else if (Objects.equals(product.getType(), Product.Interactive.Type.TotalSubs.getValue())) {
                // Reads as (other-store subscription, or a pending down/upgrade here or elsewhere)
                // or (subscribed here with no scheduled sale, a supported country and no other id
                // holding it). For example, a subscribed product in an unsupported country with no
                // other-store flags gets the default style.
                if (product.isSubscribedFromOtherStores() | product.isReadyForDownUpGrade() | product.isReadyForDownUpGradeFromOtherStore() ||
                        !product.isScheduledSale() && !product.isNotSupportedCountry() && !product.isTotalSubscribedByOtherId() && product.isSubscribed()) {
                    setAlternateStyle(this);
                } else {
                    setDefaultStyle(this);
                }
            }

            if (Objects.equals(product.getType(), Product.Interactive.Type.NcItem.getValue())) {

                // Placeholder that remains only when no branch below replaces it, such as a
                // missing InApp while testMode is on.
                String text = "InApp Error";
                if (product.isSubscribedFromOtherStores()) {
                    text = ContextUtils.getString(getContext(), R.string.purchased_from_other_store_btn);
                } else {
                    if (product.isScheduledSale()) {
                        text = ContextUtils.getString(getContext(), R.string.schedule_for_sale_btn);
                    } else {
                        // With no InApp to price, the label shows ownership instead: purchased or
                        // the generic purchase label.
                        if (product.getInApp() == null) {
                            if (!MembershipInitializer.testMode) {
                                text = product.isSubscribed()
                                        ? ContextUtils.getString(getContext(), R.string.purchased_nc_item_btn)
                                        : ContextUtils.getString(getContext(), R.string.membership_purchase);
                            }

                        } else {
                            final SkuDetail detail = product.getSaleDetail();
                            if (detail != null) {
                                String priceLabel;
                                // An empty store price is not formatted: test mode shows "Price
                                // Null", otherwise the generic purchase label.
                                if (priceOf(detail).length() > 0) {
                                    priceLabel = priceLabelBuilder.formatPrice(product, detail);
                                } else {
                                    priceLabel = (MembershipInitializer.testMode)
                                            ? "Price Null"
                                            : ContextUtils.getString(getContext(), R.string.membership_purchase);
                                }

                                // Covers a null from formatPrice, which can happen when an Amazon
                                // detail has a null price.
                                if (priceLabel != null) {
                                    text = priceLabel;
                                } else {
                                    text = (MembershipInitializer.testMode)
                                            ? "DETAIL_ERROR"
                                            : ContextUtils.getString(getContext(), R.string.membership_purchase);
                                }
                            } else {
                                text = (MembershipInitializer.testMode)
                                        ? "DETAIL_ERROR"
                                        : ContextUtils.getString(getContext(), R.string.membership_purchase);
                            }
                        }
                    }
                }

                setText(text);
            } else if (Objects.equals(product.getType(), Product.Interactive.Type.TotalSubs.getValue())) {

                String text = "InApp Error";
                // Checks run in this order: other-store ownership, then scheduled sale or an
                // unsupported country, then the store price, then the plain subscribed or
                // unsubscribed label.
                if (product.isSubscribedFromOtherStores() || product.isReadyForDownUpGradeFromOtherStore()) {
                    text = ContextUtils.getString(getContext(), R.string.purchased_from_other_store_btn);
                } else {
                    if (product.isScheduledSale() || product.isNotSupportedCountry()) {
                        text = ContextUtils.getString(getContext(), R.string.schedule_for_sale_btn);
                    } else if (product.getInApp() != null) {
                        final SkuDetail detail = product.getSaleDetail();
                        if (detail != null) {
                            String priceLabel;
                            if (priceOf(detail).length() > 0) {
                                priceLabel = priceLabelBuilder.formatPrice(product, detail);
                            } else {
                                // Unlike the NcItem path, an empty price falls back to the
                                // unpurchased subscription label.
                                priceLabel = (MembershipInitializer.testMode)
                                        ? "Price Null"
                                        : ContextUtils.getString(getContext(), R.string.un_purchased_subs_btn);
                            }

                            if (priceLabel != null) {
                                text = priceLabel;
                            } else {
                                text = priceLabelBuilder.fallbackText();
                            }
                        } else {
                            text = priceLabelBuilder.fallbackText();
                        }
                    } else if (!MembershipInitializer.testMode) {
                        if (!product.isSubscribed()) {
                            text = ContextUtils.getString(getContext(), R.string.un_purchased_subs_btn);
                        } else {
                            text = ContextUtils.getString(getContext(), R.string.purchased_subs_btn);
                        }
                    }
                }

                setText(text);
            }
        } else if (bundle instanceof ProductState.Ptv) {
            // A PTV card: the subscribed label, else the store's price.
            final Product.Ptv product = ((ProductState.Ptv) bundle).getProduct();
            // The PTV path always uses the default style. The subscribed label wins over the
            // price, and the unpurchased label is shown only when there is no detail.
            final SkuDetail detail = product.getSaleDetail();
            setDefaultStyle(this);
            setText(product.isSubscribed() ? ContextUtils.getString(getContext(), R.string.purchased_subs_btn)
                    : detail != null ? priceOf(detail) : ContextUtils.getString(getContext(), R.string.un_purchased_subs_btn));
        }
    }

    /**
     * An inner, non-static class, so it formats with the enclosing view's context and its captured
     * language.
     */
    public final class PriceLabelBuilder {
        public final String formatPrice(final Product.Interactive product, final SkuDetail detail) {
            String result;
            if (detail instanceof SkuDetail.Google) {
                final SkuDetail.Google googleDetail = (SkuDetail.Google) detail;
                // A Google one-time product shows the bare price. A subscription shows the price
                // followed by "/ " and the localized period. For example, a price of "$4.99" with
                // period P1M gives "$4.99 / " plus the localized text for P1M.
                if (Objects.equals(googleDetail.getType(), InApp.GoogleType.InApp.getValue())) {
                    result = String.valueOf(googleDetail.getPrice());
                } else if (Objects.equals(googleDetail.getType(), InApp.GoogleType.Subs.getValue())) {
                    final SkuDetail.Google.SubscriptionPeriod period = googleDetail.getSubscriptionPeriod() != null
                            ? SkuDetail.Google.SubscriptionPeriod.valueOf(googleDetail.getSubscriptionPeriod())
                            : null;

                    if (period != null) {
                        final String periodString = "/ " + period.getLocalizedPeriod(getContext(), SalePriceTextView.this.language);
                        result = googleDetail.getPrice() + " " + periodString;
                    } else {
                        // A subscription detail without a period cannot be labelled with its
                        // price. Test mode shows "Period Null"; otherwise the unpurchased
                        // subscription label is shown.
                        result = (MembershipInitializer.testMode)
                                ? "Period Null"
                                : ContextUtils.getString(getContext(), R.string.un_purchased_subs_btn);
                    }
                } else {
                    result = fallbackText();
                }
            } else if (detail instanceof SkuDetail.Amazon) {
                final SkuDetail.Amazon amazonDetail = (SkuDetail.Amazon) detail;
                // For Amazon the choice rests on the product's own flags and subscription period,
                // not on fields of the detail.
                if (product.isNcItem()) {
                    result = amazonDetail.getPrice();
                } else if (product.isTotalSubs()) {
                    // Only P1M and P1Y get a suffix; any other period leaves the price bare.
                    String periodStr = "";
                    if (SkuDetail.Amazon.SubscriptionPeriod.P1M.getValue().equals(product.getSubscriptionPeriod())) {
                        periodStr = " / " + SkuDetail.Amazon.SubscriptionPeriod.P1M.getLocalizedPeriod(getContext(), SalePriceTextView.this.language);
                    } else if (SkuDetail.Amazon.SubscriptionPeriod.P1Y.getValue().equals(product.getSubscriptionPeriod())) {
                        periodStr = " / " + SkuDetail.Amazon.SubscriptionPeriod.P1Y.getLocalizedPeriod(getContext(), SalePriceTextView.this.language);
                    }
                    result = amazonDetail.getPrice() + periodStr;
                } else {
                    result = fallbackText();
                }
            } else {
                // Reached by a detail of neither market, including null.
                throw new NoWhenBranchMatchedException();
            }

            return result;
        }

        /**
         * Shared label for any detail that cannot be turned into a price.
         */
        public final String fallbackText() {
            return MembershipInitializer.testMode
                    ? "DETAIL_ERROR"
                    : ContextUtils.getString(getContext(), R.string.un_purchased_subs_btn);
        }
    }
}
