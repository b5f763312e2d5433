/*
 * Lays out a centred row of an original-price text, a discount-rate text and a down-arrow icon,
 * all created in code and starting hidden. setProduct decides whether the row is shown for a
 * product state. Only when the row is shown does setChild pass the state on to each child's own
 * setProduct.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import membership.pricing.ProductState;

import kotlin.NoWhenBranchMatchedException;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads.util.ContextUtils;

import views.ArrowIconView;
import views.DiscountRateTextView;
import views.OriginalPriceTextView;

public final class OriginalPriceArea extends LinearLayout {
   @NotNull
   public final OriginalPriceTextView originalPriceView;
   @NotNull
   public final DiscountRateTextView discountRateView;
   @NotNull
   public final ArrowIconView arrowIconView;

   public OriginalPriceArea(@NotNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs, 0);
      OriginalPriceTextView priceView = new OriginalPriceTextView(context);
      // -2 is WRAP_CONTENT; the end margin spaces the price from the discount rate.
      ViewGroup.MarginLayoutParams priceParams = new LinearLayout.LayoutParams(-2, -2);
      priceParams.setMarginEnd((int) ContextUtils.getDimension(priceView, R.dimen.product_item_original_price_margin_end));
      priceView.setLayoutParams(priceParams);
      priceView.setIncludeFontPadding(false);
      priceView.setTextColor(ContextCompat.getColor(context, R.color.colorSteel));
      // getDimension returns pixels, and dividing by density turns them into dp, which setTextSize
      // reads as sp. The text therefore matches the dimen resource at the default font scale; for
      // example, 24px at density 2.0 gives 12.
      priceView.setTextSize(priceView.getResources().getDimension(R.dimen.product_item_original_price_text_size) / priceView.getResources().getDisplayMetrics().density);
      // 17 is Gravity.CENTER; 8 hides the view so it takes no space.
      priceView.setGravity(17);
      priceView.setVisibility(8);
      this.originalPriceView = priceView;
      DiscountRateTextView rateView = new DiscountRateTextView(context);
      ViewGroup.MarginLayoutParams rateParams = new LinearLayout.LayoutParams(-2, -2);
      rateParams.setMarginEnd((int) ContextUtils.getDimension(rateView, R.dimen.product_item_discount_rate_margin_end));
      rateView.setLayoutParams(rateParams);
      rateView.setIncludeFontPadding(false);
      rateView.setTextColor(ContextCompat.getColor(context, R.color.colorHotPink2));
      rateView.setTextSize(rateView.getResources().getDimension(R.dimen.product_item_discount_rate_text_size) / rateView.getResources().getDisplayMetrics().density);
      // Style 1 is Typeface.BOLD, keeping the current font family.
      rateView.setTypeface(rateView.getTypeface(), 1);
      rateView.setGravity(17);
      rateView.setVisibility(8);
      this.discountRateView = rateView;
      ArrowIconView arrowView = new ArrowIconView(context);
      arrowView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      this.setGravity(17);
      arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
      arrowView.setImageResource(R.drawable.icon_down);
      arrowView.setVisibility(8);
      this.arrowIconView = arrowView;
      // 0 is HORIZONTAL. Children are added in price, rate, arrow order, which is their
      // start-to-end order in the row.
      this.setOrientation(0);
      this.addView(this.originalPriceView);
      this.addView(this.discountRateView);
      this.addView(this.arrowIconView);
   }

   /**
    * Forwards the same state to all three children; it is called only while the row is visible.
    */
   private final void setChild(ProductState<?> bundle) {
      this.originalPriceView.setProduct(bundle);
      this.discountRateView.setProduct(bundle);
      this.arrowIconView.setProduct(bundle);
   }

   /**
    * Only InteractiveState is handled. A PTV state hides the row, and any other
    * state throws NoWhenBranchMatchedException.
    */
   public <T extends Product> void setProduct(@NotNull ProductState<T> bundle) {
      if (bundle instanceof ProductState.InteractiveState) {
         Product.Interactive product = ((ProductState.InteractiveState) bundle).getProduct();
         // 4 is INVISIBLE, so the row keeps its height when the country is unsupported or there is
         // no original detail. The children are left untouched while the row is hidden and keep
         // whatever they showed last.
         this.setVisibility(product.isNotSupportedCountry() || product.getOriginalDetail() == null ? 4 : 0);
         if (this.getVisibility() == 0) {
            this.setChild(bundle);
         }
         return;
      }
      if (bundle instanceof ProductState.Ptv) {
         // a PTV card shows no original price
         this.setVisibility(4);
         return;
      }
      throw new NoWhenBranchMatchedException();
   }
}
